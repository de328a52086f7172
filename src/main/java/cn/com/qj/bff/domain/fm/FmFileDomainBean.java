/*
 * A mutable holder for one file: its name, owner, type, sort, raw content bytes, root path and
 * tenant code, each read and written through a plain getter and setter with no checks.
 */
package cn.com.qj.bff.domain.fm;

/**
 * 文件
 */
public class FmFileDomainBean {

	private String fileName;
	private String fileOwner;
	private String fileType;
	private String fileSort;
	/**
	 * The setter keeps the caller's array and the getter hands back that same array, so changing
	 * the array afterwards changes this bean's content too.
	 */
	private byte[] fileContext;
	private String rootPath;
	private String tenantCode;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileOwner() {
		return fileOwner;
	}

	public void setFileOwner(String fileOwner) {
		this.fileOwner = fileOwner;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSort() {
		return fileSort;
	}

	public void setFileSort(String fileSort) {
		this.fileSort = fileSort;
	}

	public byte[] getFileContext() {
		return fileContext;
	}

	public void setFileContext(byte[] fileContext) {
		this.fileContext = fileContext;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
