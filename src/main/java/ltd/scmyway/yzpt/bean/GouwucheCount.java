/*
 * Plain holder of an Integer count, a Double jiage and an Integer reslut. All three are null until
 * set, and nothing ties them together.
 */
package ltd.scmyway.yzpt.bean;

public class GouwucheCount {
    private Integer count;
    private Double jiage;
    private Integer reslut;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getJiage() {
        return jiage;
    }

    public void setJiage(Double jiage) {
        this.jiage = jiage;
    }

    public Integer getReslut() {
        return reslut;
    }

    public void setReslut(Integer reslut) {
        this.reslut = reslut;
    }
}
