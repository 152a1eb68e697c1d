/*
 * Holds one points-redemption record as a plain data carrier; every field is null until its setter
 * runs, and no value is validated or derived.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpJfdh {

	//编号
	private String counter;

    //关联编号
    private String masterId;

    //兑换时间
    private Long czsj;

    //剩余积分
    private Double syjf;

    //总计积分
    private Double zjjf;

    //积分变更原因
    private String jfbgyy;

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public Long getCzsj() {
		return czsj;
	}

	public void setCzsj(Long czsj) {
		this.czsj = czsj;
	}

	/**
	 * Remaining and total points are stored independently, and no getter derives one from the
	 * other.
	 */
	public Double getSyjf() {
		return syjf;
	}

	public void setSyjf(Double syjf) {
		this.syjf = syjf;
	}

	public Double getZjjf() {
		return zjjf;
	}

	public void setZjjf(Double zjjf) {
		this.zjjf = zjjf;
	}

	public String getJfbgyy() {
		return jfbgyy;
	}

	public void setJfbgyy(String jfbgyy) {
		this.jfbgyy = jfbgyy;
	}

	
    
}
