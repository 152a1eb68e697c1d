/*
 * Pairs a java.util.Date with two Boolean flags, ljsc and check. Both flags start false so they
 * can be tested before any setter runs, while the Date stays null until setTime.
 */
package ltd.scmyway.yzpt.bean;

import java.util.Date;

public class PssjTime {
    private Date time;
    private Boolean ljsc=false;
    private Boolean check=false;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Boolean getLjsc() {
        return ljsc;
    }

    public void setLjsc(Boolean ljsc) {
        this.ljsc = ljsc;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
