/*
 * Adds a WyQianfeimx list to everything WyGlfeiyong holds; the list stays null until setQflist is
 * called.
 */
package ltd.scmyway.wyfw.common.bean;

import java.util.List;

public class QianFeiList extends WyGlfeiyong {
    private List<WyQianfeimx> qflist;
    public List<WyQianfeimx> getQflist() {
        return qflist;
    }

    public void setQflist(List<WyQianfeimx> qflist) {
        this.qflist = qflist;
    }
}
