/*
 * Stand-in for the platform library's SupQueryResult (com.yqbsoft.laser.service.suppercore.transformer), which no registry serves.
 * A query's list of results.
 */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

public class SupQueryResult<T> {

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
