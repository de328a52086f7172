/*
 * Stand-in for the platform library's PageTools (com.yqbsoft.laser.service.esb.core.transformer), which no registry serves.
 * Carries a page's record count.
 */
package com.yqbsoft.laser.service.esb.core.transformer;

public class PageTools {

	private int recordCount;

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
