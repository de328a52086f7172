/*
 * User-info extension record bound to and from gateway JSON. It ties a key field and two value
 * fields, all strings, to a user-info code within a tenant, and is saved through
 * UmUserinfoQuaService.
 */
package cn.com.qj.bff.domain.um;

/**
 * 用户信息拓展
 */
public class UmUserinfoQuaDomain {

	/**
	 * Id that deleteUserinfoQua sends on its own to remove a record.
	 */
	private Integer userinfoQuaId;
	private String userinfoCode;
	private String userinfoQuaKey;
	/**
	 * The two value fields are plain strings; this class puts no format on their content.
	 */
	private String userinfoQuaVaule;
	private String userinfoQuaVaule2;
	/**
	 * Sent as part of the record's JSON on save, like every other field.
	 */
	private String tenantCode;

	public Integer getUserinfoQuaId() {
		return userinfoQuaId;
	}

	public void setUserinfoQuaId(Integer userinfoQuaId) {
		this.userinfoQuaId = userinfoQuaId;
	}

	public String getUserinfoCode() {
		return userinfoCode;
	}

	public void setUserinfoCode(String userinfoCode) {
		this.userinfoCode = userinfoCode;
	}

	public String getUserinfoQuaKey() {
		return userinfoQuaKey;
	}

	public void setUserinfoQuaKey(String userinfoQuaKey) {
		this.userinfoQuaKey = userinfoQuaKey;
	}

	public String getUserinfoQuaVaule() {
		return userinfoQuaVaule;
	}

	public void setUserinfoQuaVaule(String userinfoQuaVaule) {
		this.userinfoQuaVaule = userinfoQuaVaule;
	}

	public String getUserinfoQuaVaule2() {
		return userinfoQuaVaule2;
	}

	public void setUserinfoQuaVaule2(String userinfoQuaVaule2) {
		this.userinfoQuaVaule2 = userinfoQuaVaule2;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
