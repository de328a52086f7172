/*
 * Stand-in for the platform library's QueryResult (com.yqbsoft.laser.service.esb.core.transformer), which no registry serves.
 * A page: the list of its SupQueryResult and the PageTools with the record count.
 */
package com.yqbsoft.laser.service.esb.core.transformer;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

public class QueryResult<T> extends SupQueryResult<T> {

	private PageTools pageTools;

	public PageTools getPageTools() {
		return pageTools;
	}

	public void setPageTools(PageTools pageTools) {
		this.pageTools = pageTools;
	}
}
