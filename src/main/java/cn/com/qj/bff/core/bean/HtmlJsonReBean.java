/*
 * Result bean for write calls, holding a status code string, an error message and optional data.
 * It is filled from the gateway's JSON reply, or built locally when a call fails.
 */
package cn.com.qj.bff.core.bean;

/**
 * 操作结果
 */
public class HtmlJsonReBean {

	public static final String ERRORCODE = "error";
	public static final String SUCCESSCODE = "success";

	/**
	 * Defaults to success, so a bean made with the no-arg constructor counts as successful.
	 */
	private String sysRecode = SUCCESSCODE;
	private String errorMsg;
	private Object dataObj;

	public HtmlJsonReBean() {
	}

	public HtmlJsonReBean(String sysRecode, String errorMsg) {
		this.sysRecode = sysRecode;
		this.errorMsg = errorMsg;
	}

	public HtmlJsonReBean(String sysRecode, String errorMsg, Object dataObj) {
		this(sysRecode, errorMsg);
		this.dataObj = dataObj;
	}

	/**
	 * Only the exact "success" code counts; any other code, including null, is failure.
	 */
	public boolean isSuccess() {
		return SUCCESSCODE.equals(sysRecode);
	}

	public String getSysRecode() {
		return sysRecode;
	}

	public void setSysRecode(String sysRecode) {
		this.sysRecode = sysRecode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getDataObj() {
		return dataObj;
	}

	public void setDataObj(Object dataObj) {
		this.dataObj = dataObj;
	}
}
