/*
 * Extends the fee record with one extra text field and nothing else.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 物业管理费+小区名
 */
public class WyGlfeiyongAndXqmc extends WyGlfeiyong {
	private String xqmc;

	public String getXqmc() {
		return xqmc;
	}

	public void setXqmc(String xqmc) {
		this.xqmc = xqmc;
	}
	
}
