/*
 * Column lists for the import-error Excel sheets of channel prices and per-customer prices. Each
 * column is a map holding a data key and header text, listed in sheet order.
 */
package cn.com.qj.bff.springmvc.excelTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入错误信息Excel的列：dataName 数据键，showName 表头
 */
public class OrderExcel {

	public static List<Map<String, String>> covertFreightMpMpriceExcelParam() {
		return columns("mpriceOpcode1", "商品编码", "channelName", "渠道名称", "mpricePrice", "渠道价",
				"mpriceSydate", "开始时间", "mpriceEydate", "结束时间", "errorMemo", "错误信息");
	}

	public static List<Map<String, String>> covertFreightMpMpriceForOCOPExcelParam() {
		return columns("mpriceOpcode1", "商品编码", "mpriceOpcode7", "客户编码", "mpricePrice", "一客一价",
				"mpriceSydate", "开始时间", "mpriceEydate", "结束时间", "errorMemo", "错误信息");
	}

	private static List<Map<String, String>> columns(String... dataNameShowName) {
		List<Map<String, String>> list = new ArrayList<>();
		// Arguments are read in (key, header) pairs, so twelve strings give six columns, the last
		// being errorMemo. An odd count makes the last key throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < dataNameShowName.length; i += 2) {
			Map<String, String> map = new HashMap<>();
			map.put("dataName", dataNameShowName[i]);
			map.put("showName", dataNameShowName[i + 1]);
			list.add(map);
		}
		return list;
	}
}
