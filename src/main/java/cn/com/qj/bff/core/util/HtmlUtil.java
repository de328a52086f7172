/*
 * Turns servlet request parameters into a query map, with the paging values ready to send.
 */
package cn.com.qj.bff.core.util;

import java.util.HashMap;
import java.util.Map;

import com.yqbsoft.laser.service.tool.util.StringUtils;

public class HtmlUtil {

	/**
	 * 请求参数转为Map，每个参数取一个值；page、rows转为整数，两者都有时加上startRow
	 */
	public static Map<String, Object> tranMap(Map<String, String[]> parameterMap) {
		Map<String, Object> map = new HashMap<>();
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			String[] values = entry.getValue();
			// Only the first value of a repeated parameter is kept, and a parameter with no values
			// maps to null.
			map.put(entry.getKey(), null == values || values.length == 0 ? null : values[0]);
		}
		for (String key : new String[] { "page", "rows" }) {
			if (StringUtils.isNotBlank(map.get(key))) {
				// A non-numeric page or rows throws NumberFormatException.
				map.put(key, Integer.valueOf(map.get(key).toString().trim()));
			}
		}
		if (map.get("page") instanceof Integer && map.get("rows") instanceof Integer) {
			// Zero-based row offset: page 3 with rows 20 gives startRow 40, and page 1 gives 0.
			map.put("startRow", ((Integer) map.get("page") - 1) * (Integer) map.get("rows"));
		}
		return map;
	}
}
