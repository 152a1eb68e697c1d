/*
 * Extends SpJszb with a list of OrderShxx groups. Each OrderShxx extends SpOrderJs and adds shmc,
 * address, lxdh and its own list of OrderSpXx rows, which gives two levels of nesting from
 * ItemOrder down to OrderSpXx.
 */
package ltd.scmyway.yzpt.bean;

import java.util.List;

import ltd.scmyway.wyfw.common.bean.SpJszb;
import ltd.scmyway.wyfw.common.bean.SpOrderJs;

public class ItemOrder extends SpJszb {
    public List<OrderShxx> getList() {
        return list;
    }

    public void setList(List<OrderShxx> list) {
        this.list = list;
    }

    /**
     * Package-private and null until setList runs. getList returns this same reference, so changes
     * made through it show here.
     */
    List<OrderShxx> list;

    /**
     * Its list field is separate from the outer list and also starts null.
     */
    public static class OrderShxx extends SpOrderJs{
        private String shmc;
        private String address;
        private String lxdh;
        List<OrderSpXx> list;

        public String getShmc() {
            return shmc;
        }

        public void setShmc(String shmc) {
            this.shmc = shmc;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLxdh() {
            return lxdh;
        }

        public void setLxdh(String lxdh) {
            this.lxdh = lxdh;
        }

        public List<OrderSpXx> getList() {
            return list;
        }

        public void setList(List<OrderSpXx> list) {
            this.list = list;
        }
    }
}
