/*
 * Extends SpJszb with one list of OrderSpXx rows. The list is held by reference and stays null
 * until setList runs.
 */
package ltd.scmyway.yzpt.bean;

import java.util.List;

import ltd.scmyway.wyfw.common.bean.SpJszb;

public class UserOrder extends SpJszb{
    private List<OrderSpXx> list;

    public List<OrderSpXx> getList() {
        return list;
    }

    public void setList(List<OrderSpXx> list) {
        this.list = list;
    }
}
