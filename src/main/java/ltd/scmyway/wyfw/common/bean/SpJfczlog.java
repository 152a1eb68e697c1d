/*
 * Holds one points-change log entry as a plain data carrier. Each getter returns exactly what its
 * setter stored, and no field is checked or computed from another.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpJfczlog {
    //编号
    private String counter;

    //小区编号
    private String xqbs;

    //人员编号
    private String rybs;

    //人员名称（微信名）；
    private String name;

    //操作时间
    private Long czsj;

    //关联编号 如订单号
    private String masterId;

    //操作前积分
    private Double czqjf;

    //操作积分
    private Double czjf;

    //操作后积分
    private Double czhjf;

    //操作方式:1订单抵换，2积分充值，3积分扣减
    private String czfs;

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCzsj() {
		return czsj;
	}

	public void setCzsj(Long czsj) {
		this.czsj = czsj;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * The before, change and after amounts are three separate Double fields. Nothing here keeps
	 * the after value equal to the before value adjusted by the change, so whoever builds the
	 * entry must set all three to agree.
	 */
	public Double getCzqjf() {
		return czqjf;
	}

	public void setCzqjf(Double czqjf) {
		this.czqjf = czqjf;
	}

	public Double getCzjf() {
		return czjf;
	}

	public void setCzjf(Double czjf) {
		this.czjf = czjf;
	}

	public Double getCzhjf() {
		return czhjf;
	}

	public void setCzhjf(Double czhjf) {
		this.czhjf = czhjf;
	}

	/**
	 * The operation type is stored as a String, so the codes listed on the field are compared as
	 * text.
	 */
	public String getCzfs() {
		return czfs;
	}

	public void setCzfs(String czfs) {
		this.czfs = czfs;
	}

    
    
}
