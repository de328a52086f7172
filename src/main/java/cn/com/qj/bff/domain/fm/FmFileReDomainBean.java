/*
 * File result bean: the parent's file fields plus a file URL.
 */
package cn.com.qj.bff.domain.fm;

/**
 * 文件（保存结果）
 */
public class FmFileReDomainBean extends FmFileDomainBean {

	private String fileUrl;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
