/*
 * Carries one user-scope item of a price setting (id, type, term, value and tenant code) through
 * plain getters and setters.
 */
package cn.com.qj.bff.domain.mpr;

/**
 * 价格设置用户范围
 */
public class MpMpriceMemDomain {

	private Integer mpriceMemId;
	private String mpriceMemType;
	private String mpriceMemTerm;
	/**
	 * The tests put a customer code here, such as U002 in the userPcode-type items posted with
	 * per-customer prices.
	 */
	private String mpriceMemValue;
	private String tenantCode;

	public Integer getMpriceMemId() {
		return mpriceMemId;
	}

	public void setMpriceMemId(Integer mpriceMemId) {
		this.mpriceMemId = mpriceMemId;
	}

	public String getMpriceMemType() {
		return mpriceMemType;
	}

	public void setMpriceMemType(String mpriceMemType) {
		this.mpriceMemType = mpriceMemType;
	}

	public String getMpriceMemTerm() {
		return mpriceMemTerm;
	}

	public void setMpriceMemTerm(String mpriceMemTerm) {
		this.mpriceMemTerm = mpriceMemTerm;
	}

	public String getMpriceMemValue() {
		return mpriceMemValue;
	}

	public void setMpriceMemValue(String mpriceMemValue) {
		this.mpriceMemValue = mpriceMemValue;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
