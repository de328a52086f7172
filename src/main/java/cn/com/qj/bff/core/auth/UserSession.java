/*
 * Serializable holder for the logged-in user's codes, real name and tenant. It is stored in the
 * HTTP session under its class name and read through SpringmvnNewController.
 */
package cn.com.qj.bff.core.auth;

import java.io.Serializable;

/**
 * 登录用户，保存在HTTP会话中
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the owner code of price settings of type "user".
	 */
	private String userCode;
	/**
	 * Parent code, used as the owner code of price settings of type "bus".
	 */
	private String userPcode;
	private String roleCode;
	private String userRelname;
	/**
	 * Stamped onto saved price settings and added to every price-setting page query.
	 */
	private String tenantCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserPcode() {
		return userPcode;
	}

	public void setUserPcode(String userPcode) {
		this.userPcode = userPcode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getUserRelname() {
		return userRelname;
	}

	public void setUserRelname(String userRelname) {
		this.userRelname = userRelname;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
