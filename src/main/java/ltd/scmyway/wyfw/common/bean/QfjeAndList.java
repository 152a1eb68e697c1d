/*
 * Pairs an amount with a list that starts empty, so addQflist works without a prior setQflist
 * call. Adding an item never updates qfje, and after setQflist(null) a call to addQflist throws
 * NullPointerException.
 */
package ltd.scmyway.wyfw.common.bean;

import java.util.ArrayList;

public class QfjeAndList {
    private Double qfje;
    private ArrayList<WyQianfeimx> qflist = new ArrayList<>();

    public Double getQfje() {
        return qfje;
    }

    public void setQfje(Double qfje) {
        this.qfje = qfje;
    }

    public ArrayList<WyQianfeimx> getQflist() {
        return qflist;
    }

    public void setQflist(ArrayList<WyQianfeimx> qflist) {
        this.qflist = qflist;
    }

    public void addQflist(WyQianfeimx wyQianfeimx) {
        qflist.add(wyQianfeimx);
    }

}
