/*
 * Mutable holder for an order-creation request: top-level string, Double and Integer fields, plus
 * a list of nested Shxx entries that each carry their own id, flags, a Long, a string and their
 * own yhqid. Callers fill it through setters and append Shxx entries one at a time with addShxxs.
 * The list starts empty, so addShxxs works on a new instance without any setup.
 */
package ltd.scmyway.yzpt.bean;

import java.util.ArrayList;

public class CreateOrder {
    private String xqbs;
    private String masterId;
    private String shdzId;
    private Double spje;
    private Double pay;
    private Integer sfsyjf;
    private String yhqid;
    /**
     * sfddgm starts at 0 rather than null, so a request that never calls setSfddgm still carries
     * 0.
     */
    private Integer sfddgm=0;
    private String gmspbs;
    /**
     * Starts at 1L. setDdgmsl accepts null and would replace that default.
     */
    private Long ddgmsl=1L;
    /**
     * Created eagerly, so addShxxs only meets a null list if setShxxs has been given null.
     */
    private ArrayList<Shxx> shxxs=new ArrayList<>();

    public String getXqbs() {
        return xqbs;
    }

    public void setXqbs(String xqbs) {
        this.xqbs = xqbs;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getShdzId() {
        return shdzId;
    }

    public void setShdzId(String shdzId) {
        this.shdzId = shdzId;
    }

    public Double getSpje() {
        return spje;
    }

    public void setSpje(Double spje) {
        this.spje = spje;
    }

    public Double getPay() {
        return pay;
    }

    public void setPay(Double pay) {
        this.pay = pay;
    }

    public Integer getSfsyjf() {
        return sfsyjf;
    }

    public void setSfsyjf(Integer sfsyjf) {
        this.sfsyjf = sfsyjf;
    }

    public String getYhqid() {
        return yhqid;
    }

    public void setYhqid(String yhqid) {
        this.yhqid = yhqid;
    }

    public ArrayList<Shxx> getShxxs() {
        return shxxs;
    }

    /**
     * Replaces the list reference itself, so later addShxxs calls append to the caller's list and
     * both sides see the same entries.
     */
    public void setShxxs(ArrayList<Shxx> shxxs) {
        this.shxxs = shxxs;
    }

    /**
     * Appends without any duplicate or null check; the same Shxx added twice appears twice.
     */
    public void addShxxs(Shxx shxx){
        this.shxxs.add(shxx);
    }

    public Integer getSfddgm() {
        return sfddgm;
    }

    public void setSfddgm(Integer sfddgm) {
        this.sfddgm = sfddgm;
    }

    public String getGmspbs() {
        return gmspbs;
    }

    public void setGmspbs(String gmspbs) {
        this.gmspbs = gmspbs;
    }

    public Long getDdgmsl() {
        return ddgmsl;
    }

    public void setDdgmsl(Long ddgmsl) {
        this.ddgmsl = ddgmsl;
    }

    /**
     * Static nested class, so entries can be built without an outer CreateOrder. Its yhqid is
     * separate from the outer yhqid, and neither value is copied into the other here.
     */
    public static class Shxx{
        private String shid;
        private Boolean ljsc;
        private Long pssj;
        private String psfs;
        private String yhqid;

        public String getShid() {
            return shid;
        }

        public void setShid(String shid) {
            this.shid = shid;
        }

        public Boolean getLjsc() {
            return ljsc;
        }

        public void setLjsc(Boolean ljsc) {
            this.ljsc = ljsc;
        }

        public Long getPssj() {
            return pssj;
        }

        public void setPssj(Long pssj) {
            this.pssj = pssj;
        }

        public String getPsfs() {
            return psfs;
        }

        public void setPsfs(String psfs) {
            this.psfs = psfs;
        }

        public String getYhqid() {
            return yhqid;
        }

        public void setYhqid(String yhqid) {
            this.yhqid = yhqid;
        }
    }
}
