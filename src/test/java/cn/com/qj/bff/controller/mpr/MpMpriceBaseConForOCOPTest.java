/*
 * Tests the OCOP controller's per-customer prices (type 6) against the running program: saving one
 * price, listing them, and batch import with its error workbook. Each test posts form fields
 * through the signed-in client of PriceJobTestSupport and checks the JSON answer. Within a test
 * the order of calls matters, because later checks read rows that earlier posts saved.
 */
package cn.com.qj.bff.controller.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class MpMpriceBaseConForOCOPTest extends PriceJobTestSupport {

	/**
	 * Posts one type-6 price for skuNo in CHANNEL_2 for customer U002; memList is spliced in raw
	 * as the JSON array of user-scope items, so [] sends an empty list.
	 */
	private JsonNode saveCustomerPrice(String skuNo, String memList) throws Exception {
		return post(OCOP + "saveMpMpriceByBusNew.json", "mpMpriceDomain", "{\"mpriceType\":\"6\",\"channelCode\":\"" + CHANNEL_2
				+ "\",\"mpricePrice\":8.8,\"mpriceSydate\":\"2026-01-01 00:00:00\",\"mpriceEydate\":\"2026-12-31 23:59:59\",\"mpriceOpcode1\":\""
				+ skuNo + "\",\"mpriceOpcode2\":\"橙汁1L\",\"mpriceOpcode3\":\"品牌B\",\"mpriceOpcode4\":\"乙便利店\",\"mpriceOpcode5\":\"SAP002\","
				+ "\"mpriceOpcode7\":\"U002\",\"mpriceOpcode8\":\"6\",\"mpMpriceMemDomainList\":" + memList + "}");
	}

	@Test
	void saveMpMpriceByBusNewNeedsEffectiveChannelPriceAndNoSecondPrice() throws Exception {
		String memList = "[{\"mpriceMemType\":\"userPcode\",\"mpriceMemValue\":\"U002\"}]";
		// The order is needed: the empty scope list is refused first, SKU001 is refused for
		// lacking an effective channel price, the first SKU003 save succeeds, and that success
		// turns the fourth call into a duplicate.
		assertError("必传参数没有传", saveCustomerPrice("SKU003", "[]"));
		assertError("先有已生效的渠道价后才可以设置一客一价", saveCustomerPrice("SKU001", memList));
		assertTrue(saveCustomerPrice("SKU003", memList).path("success").asBoolean());
		assertError("该渠道下商品已经设置过一客一价，不可以重复设置", saveCustomerPrice("SKU003", memList));

		JsonNode saved = post(OCOP + "queryMpMpricePageByBus.json", "mpriceType", "6", "mpriceOpcode7", "U002", "mpriceOpcode1", "SKU003").path("list").get(0);
		// mpriceMprice, channelName and memberCode are not in the posted body; the test checks the
		// values the save fills in for them.
		assertEquals(9.2, saved.path("mpriceMprice").asDouble());
		assertEquals("二级/线下经销(线下B仓发货)", saved.path("channelName").asText());
		assertEquals("P01", saved.path("memberCode").asText());
	}

	@Test
	void queryMpMpricePageByBusForOCOPListsCustomerPrices() throws Exception {
		// U001 has exactly one type-6 price in this listing: id 4, on SKU001.
		JsonNode page = post(OCOP + "queryMpMpricePageByBusForOCOP.json", "mpriceType", "6", "mpriceOpcode7", "U001");
		assertEquals(List.of("4"), column(page, "mpriceId"));
		assertEquals(List.of("SKU001"), column(page, "mpriceOpcode1"));
	}

	@Test
	void saveMpMpriceBatchReturnsErrorWorkbookOrImports() throws Exception {
		String row = "{\"mpriceOpcode1\":\"%s\",\"mpriceOpcode7\":\"%s\",\"mpricePrice\":1.1,\"mpriceSydate\":\"2026-01-01 00:00:00\",\"mpriceEydate\":\"2026-12-31 23:59:59\"}";
		// The good row gives SKU004 with SAP code SAP002 and no customer code; the checks below
		// expect the import to resolve it to customer U002.
		String good = String.format(row, "SKU004", "SAP002");
		assertTrue(post(OCOP + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[" + good + "]").path("success").asBoolean());
		JsonNode imported = post(OCOP + "queryMpMpricePageByBusForOCOP.json", "mpriceType", "6", "mpriceOpcode1", "SKU004").path("list").get(0);
		// A row that passes the import is stored with dataState 4 and gains customer U002, its
		// store name, mpriceMprice 1.3 and a user-scope item, none of which the row posted.
		assertEquals(4, imported.path("dataState").asInt());
		assertEquals("U002", imported.path("mpriceOpcode7").asText());
		assertEquals("乙便利店", imported.path("mpriceOpcode4").asText());
		assertEquals(1.3, imported.path("mpriceMprice").asDouble());
		assertEquals("U002", imported.at("/mpMpriceMemDomainList/0/mpriceMemValue").asText());

		// Seven rows, each built to fail one check: a blank SKU, a SKU in the wrong letter case, a
		// blank customer code, two SAP codes that fail at different lookups, a SKU with no
		// effective channel price, and the good row, now a duplicate of the import above.
		JsonNode result = post(OCOP + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[" + String.join(",", String.format(row, "", "SAP002"),
				String.format(row, "tea500", "SAP002"), String.format(row, "SKU004", ""), String.format(row, "SKU004", "SAP404"),
				String.format(row, "SKU004", "SAP009"), String.format(row, "SKU001", "SAP002"), good) + "]");
		// Memos follow the input order as SKU:message, so the row with a blank SKU gives a memo
		// that starts with the colon.
		assertEquals(List.of(":商品编码为空，请检查", "tea500:商品编码大小写问题，请检查", "SKU004:客户编码为空，请检查",
				"SKU004:userinfoByOCode为空，请检查输入的sap编码是否正确", "SKU004:请检查输入的用户编码是否正确",
				"SKU001:先有已生效的渠道价后才可以设置一客一价", "SKU004:该渠道下商品已经设置过一客一价，不可以重复设置"), errorMemos(result));

		// notSignedIn has no cookie store, so it carries no session and gets the not-signed-in
		// error even for an empty list.
		assertError("用户未登录", post(notSignedIn, OCOP + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[]"));
		assertError("参数为空", post(OCOP + "saveMpMpriceBatch.json", "mpMpriceDomainList", ""));
	}
}
