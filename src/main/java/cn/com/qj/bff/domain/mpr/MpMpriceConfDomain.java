/*
 * Carries one product-scope item of a price setting: an id, type, term, four value slots and the
 * tenant code, each with a plain getter and setter and no validation, defaults or checks between
 * fields.
 */
package cn.com.qj.bff.domain.mpr;

/**
 * 价格设置商品范围
 */
public class MpMpriceConfDomain {

	/**
	 * An Integer, so it stays null until set; nothing here assigns an id.
	 */
	private Integer mpriceConfId;
	private String mpriceConfType;
	private String mpriceConfTerm;
	/**
	 * The tests put a product code in this slot, such as SKU001 when saving a price, and read
	 * SKU004 back from it on a price made by batch import; the other three slots are stored as
	 * given and nothing ties them together.
	 */
	private String mpriceConfValue;
	private String mpriceConfValue1;
	private String mpriceConfValuen;
	private String mpriceConfValueno;
	private String tenantCode;

	public Integer getMpriceConfId() {
		return mpriceConfId;
	}

	public void setMpriceConfId(Integer mpriceConfId) {
		this.mpriceConfId = mpriceConfId;
	}

	public String getMpriceConfType() {
		return mpriceConfType;
	}

	public void setMpriceConfType(String mpriceConfType) {
		this.mpriceConfType = mpriceConfType;
	}

	public String getMpriceConfTerm() {
		return mpriceConfTerm;
	}

	public void setMpriceConfTerm(String mpriceConfTerm) {
		this.mpriceConfTerm = mpriceConfTerm;
	}

	public String getMpriceConfValue() {
		return mpriceConfValue;
	}

	public void setMpriceConfValue(String mpriceConfValue) {
		this.mpriceConfValue = mpriceConfValue;
	}

	public String getMpriceConfValue1() {
		return mpriceConfValue1;
	}

	public void setMpriceConfValue1(String mpriceConfValue1) {
		this.mpriceConfValue1 = mpriceConfValue1;
	}

	public String getMpriceConfValuen() {
		return mpriceConfValuen;
	}

	public void setMpriceConfValuen(String mpriceConfValuen) {
		this.mpriceConfValuen = mpriceConfValuen;
	}

	public String getMpriceConfValueno() {
		return mpriceConfValueno;
	}

	public void setMpriceConfValueno(String mpriceConfValueno) {
		this.mpriceConfValueno = mpriceConfValueno;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
