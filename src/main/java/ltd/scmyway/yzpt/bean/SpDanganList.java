/*
 * Extends SpDangan with one shMc string. GouwucheList builds on this type.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.SpDangan;

public class SpDanganList extends SpDangan {
    private String shMc;

    public String getShMc() {
        return shMc;
    }

    public void setShMc(String shMc) {
        this.shMc = shMc;
    }
}
