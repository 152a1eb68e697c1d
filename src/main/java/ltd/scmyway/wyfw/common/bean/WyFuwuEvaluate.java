/*
 * A plain, non-serializable holder for four values, each read and written directly through its
 * getter and setter. The setters enforce neither the documented score values nor the attachment
 * format.
 */
package ltd.scmyway.wyfw.common.bean;

public class WyFuwuEvaluate {
	private String sxbs;
	private Integer pjfz;//评价分值：1：差评，2：中评，3：好评
	private String pjnr;//评价描述
	private String pjfj;//评价附件：多个附件用;隔开
	
	public Integer getPjfz() {
		return pjfz;
	}
	/**
	 * This accepts any Integer, including 0, 4 or null, without checking against the documented
	 * values.
	 */
	public void setPjfz(Integer pjfz) {
		this.pjfz = pjfz;
	}
	public String getPjnr() {
		return pjnr;
	}
	public void setPjnr(String pjnr) {
		this.pjnr = pjnr;
	}
	public String getPjfj() {
		return pjfj;
	}
	/**
	 * The whole string is stored unsplit and unchecked. Callers split it themselves, and an empty
	 * or null value means no attachments are listed.
	 */
	public void setPjfj(String pjfj) {
		this.pjfj = pjfj;
	}
	public String getSxbs() {
		return sxbs;
	}
	public void setSxbs(String sxbs) {
		this.sxbs = sxbs;
	}
	
}
