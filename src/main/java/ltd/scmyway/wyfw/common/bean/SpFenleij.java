/*
 * Holds one product category entry as a plain data carrier whose getters and setters store and
 * return values with no checks; apart from the checked flag, which starts as false, every field is
 * null until set.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpFenleij {
    
    /**
     * Because this is a Boolean and not a boolean, setChecked(null) can still make it null, after
     * which unboxing it throws NullPointerException.
     */
    private Boolean checked = false;
    //栏目柄
    private String lmbs;
    
    //小区编号
    private String xqbs;

    //分类名称
    private String lm1;
    
  //二级栏目
    private String lmbs1;
    

    //分类名称
    private String lm2;

    //是否有效
    private String sfyx;

    //排序
    private Integer ord;

	public String getLmbs() {
		return lmbs;
	}

	public void setLmbs(String lmbs) {
		this.lmbs = lmbs;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getLm1() {
		return lm1;
	}

	public void setLm1(String lm1) {
		this.lm1 = lm1;
	}

	public String getLmbs1() {
		return lmbs1;
	}

	public void setLmbs1(String lmbs1) {
		this.lmbs1 = lmbs1;
	}

	public String getLm2() {
		return lm2;
	}

	public void setLm2(String lm2) {
		this.lm2 = lm2;
	}

	public String getSfyx() {
		return sfyx;
	}

	public void setSfyx(String sfyx) {
		this.sfyx = sfyx;
	}

	public Integer getOrd() {
		return ord;
	}

	public void setOrd(Integer ord) {
		this.ord = ord;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

    
    

}
