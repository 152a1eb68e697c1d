/*
 * Serializable working state for an order before it is created. It holds an overall jiage, running
 * Double totals sjyhje, ptyhje and psfy, a Long jifen, a flag, lists of SpYouhuiquanplan and
 * SpYouhuiquan, and a list of PreOrderShxx groups. Each group carries its own amounts, delivery
 * settings, the same two list types and a list of GouwucheList rows, so data runs from the outer
 * object through groups down to rows. sjyhje can be adjusted in place, while other amounts are
 * replaced through setters. Java serialization of an instance also needs every element type held
 * in its lists to be serializable.
 */
package ltd.scmyway.yzpt.bean;

import java.io.Serializable;
import java.util.ArrayList;

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan;
import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan;

public class PreOrderSpData implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Double jiage;
    /**
     * sjyhje, ptyhje and psfy start at 0.0 so add and reduce arithmetic has a base. jiage and
     * jifen stay null until set.
     */
    private Double sjyhje=0.0;
    private Double ptyhje=0.0;
    private Double psfy=0.0;
    private Long jifen;
    private Boolean sfsyJifen=false;
    /**
     * Has no setter. The same instance is refilled with clearList and addList, and getList hands
     * out the live list.
     */
    private ArrayList<PreOrderShxx> list=new ArrayList<>();
    private ArrayList<SpYouhuiquanplan> wlqyhq;
    private ArrayList<SpYouhuiquan> ylqyhq;

    public Double getJiage() {
        return jiage;
    }

    public void setJiage(Double jiage) {
        this.jiage = jiage;
    }

    public ArrayList<SpYouhuiquanplan> getWlqyhq() {
        return wlqyhq;
    }

    public void setWlqyhq(ArrayList<SpYouhuiquanplan> wlqyhq) {
        this.wlqyhq = wlqyhq;
    }

    public ArrayList<SpYouhuiquan> getYlqyhq() {
        return ylqyhq;
    }

    public void setYlqyhq(ArrayList<SpYouhuiquan> ylqyhq) {
        this.ylqyhq = ylqyhq;
    }

    public Long getJifen() {
        return jifen;
    }

    public void setJifen(Long jifen) {
        this.jifen = jifen;
    }

    public Double getSjyhje() {
        return sjyhje;
    }

    /**
     * Unboxes both operands, so a null argument, or a null left by setSjyhje(null), throws
     * NullPointerException. Example: from 0.0, addSjyhje(5.0) then reduceSjyhje(2.0) leaves 3.0.
     * Double arithmetic can leave residues, as 0.1 plus 0.2 gives 0.30000000000000004.
     */
    public void addSjyhje(Double yhje) {
        this.sjyhje = this.sjyhje+yhje;
    }

    /**
     * No floor is applied: from 3.0, reduceSjyhje(5.0) leaves -2.0.
     */
    public void reduceSjyhje(Double yhje) {
        this.sjyhje = this.sjyhje-yhje;
    }

    public void setSjyhje(Double sjyhje) {
        this.sjyhje = sjyhje;
    }

    public Double getPtyhje() {
        return ptyhje;
    }

    public Double getPsfy() {
        return psfy;
    }

    public void setPsfy(Double psfy) {
        this.psfy = psfy;
    }

    public Boolean getSfsyJifen() {
        return sfsyJifen;
    }

    public void setSfsyJifen(Boolean sfsyJifen) {
        this.sfsyJifen = sfsyJifen;
    }

    public void setPtyhje(Double ptyhje) {
        this.ptyhje = ptyhje;
    }

    public ArrayList<PreOrderShxx> getList() {
        return list;
    }

    public void addList(PreOrderShxx shxx) {
        this.list.add(shxx);
    }
    /**
     * Empties the same list object, so any reference obtained earlier from getList also becomes
     * empty.
     */
    public void clearList() {
        this.list.clear();
    }

    /**
     * Static nested class, serializable on its own with its own serialVersionUID.
     */
    public static class PreOrderShxx implements Serializable {
        private static final long serialVersionUID = 1L;
        private String shid;
        private String shmc;
        private Double mpsfje;
        private Double psfje;
        private Double jiage;
        /**
         * Defaults to a fixed non-ASCII string literal, so a new group already has a psfs value.
         * ljsc likewise starts true.
         */
        private String psfs="\u5546\u5bb6\u914d\u9001";
        private Boolean ljsc=true;
        private Long pssj;
        /**
         * yhje and zspsfy start at 0.0, while mpsfje, psfje and jiage start null, so unboxing
         * those three before their setters run throws NullPointerException.
         */
        private Double yhje=0.0;
        private Double zspsfy=0.0;
        private ArrayList<SpYouhuiquanplan> wlqyhq;
        private ArrayList<SpYouhuiquan> ylqyhq;
        /**
         * Created eagerly like the outer list. clearList empties it in place rather than replacing
         * it.
         */
        private ArrayList<GouwucheList> list=new ArrayList<>();

        public String getShid() {
            return shid;
        }

        public void setShid(String shid) {
            this.shid = shid;
        }

        public String getShmc() {
            return shmc;
        }

        public void setShmc(String shmc) {
            this.shmc = shmc;
        }

        public Double getMpsfje() {
            return mpsfje;
        }

        public void setMpsfje(Double mpsfje) {
            this.mpsfje = mpsfje;
        }

        public Double getPsfje() {
            return psfje;
        }

        public void setPsfje(Double psfje) {
            this.psfje = psfje;
        }

        public Double getJiage() {
            return jiage;
        }

        public void setJiage(Double jiage) {
            this.jiage = jiage;
        }

        public ArrayList<SpYouhuiquanplan> getWlqyhq() {
            return wlqyhq;
        }

        public void setWlqyhq(ArrayList<SpYouhuiquanplan> wlqyhq) {
            this.wlqyhq = wlqyhq;
        }

        public ArrayList<SpYouhuiquan> getYlqyhq() {
            return ylqyhq;
        }

        public void setYlqyhq(ArrayList<SpYouhuiquan> ylqyhq) {
            this.ylqyhq = ylqyhq;
        }

        public ArrayList<GouwucheList> getList() {
            return list;
        }

        public void addList(GouwucheList gouwucheList) {
            this.list.add(gouwucheList);
        }
        public void clearList() {
            this.list.clear();
        }
        public Double getYhje() {
            return yhje;
        }

        public void setYhje(Double yhje) {
            this.yhje = yhje;
        }

        public Double getZspsfy() {
            return zspsfy;
        }

        public void setZspsfy(Double zspsfy) {
            this.zspsfy = zspsfy;
        }

        public String getPsfs() {
            return psfs;
        }

        public void setPsfs(String psfs) {
            this.psfs = psfs;
        }

        public Long getPssj() {
            return pssj;
        }

        public void setPssj(Long pssj) {
            this.pssj = pssj;
        }

        public Boolean getLjsc() {
            return ljsc;
        }

        public void setLjsc(Boolean ljsc) {
            this.ljsc = ljsc;
        }
    }
}
