/*
 * Customer row bound from the paged query in UserService: one entry per customer, with its code,
 * SAP code, short name and channel code.
 */
package cn.com.qj.bff.domain.um;

/**
 * 客户
 */
public class UmUserinfoReDomainBean {

	/**
	 * Plain string code with no format check in this class.
	 */
	private String userinfoCode;
	private String userinfoOcode;// sap编码
	private String userinfoCompname;// 简称
	private String userinfoDischannelcode;// 渠道编码

	public String getUserinfoCode() {
		return userinfoCode;
	}

	public void setUserinfoCode(String userinfoCode) {
		this.userinfoCode = userinfoCode;
	}

	public String getUserinfoOcode() {
		return userinfoOcode;
	}

	public void setUserinfoOcode(String userinfoOcode) {
		this.userinfoOcode = userinfoOcode;
	}

	public String getUserinfoCompname() {
		return userinfoCompname;
	}

	public void setUserinfoCompname(String userinfoCompname) {
		this.userinfoCompname = userinfoCompname;
	}

	public String getUserinfoDischannelcode() {
		return userinfoDischannelcode;
	}

	public void setUserinfoDischannelcode(String userinfoDischannelcode) {
		this.userinfoDischannelcode = userinfoDischannelcode;
	}
}
