/*
 * Tests the base price controller, and for saving and querying the OCOP one as well: on-sale
 * status updates, a customer's price list merged from channel and own prices, saves and queries by
 * Plat, Bus and User, channel price saving and paging, opening and stopping a price, deleting
 * scope items, and batch import. Each test posts through PriceJobTestSupport to the running
 * program and checks the JSON answer or the downloaded error workbook. Steps inside a test rely on
 * what earlier steps wrote, so they must stay in the order written.
 */
package cn.com.qj.bff.controller.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class MpMpriceBaseConTest extends PriceJobTestSupport {

	/**
	 * The start and end dates as JSON members, spliced into bodies with a leading comma.
	 */
	private static final String DATES = "\"mpriceSydate\":\"2026-01-01 00:00:00\",\"mpriceEydate\":\"2026-12-31 23:59:59\"";

	/**
	 * Builds the form for queryUserDetailesMpMpricePage.json: the first pair is umUserinfoReDomain
	 * holding a JSON customer with the given code and channel, then the extra pairs are copied
	 * behind it. With fields page, 1, rows, 10, the array has six entries; fields must come in
	 * name-value pairs because post reads them two at a time.
	 */
	private JsonNode userPrices(String userinfoCode, String channelCode, String... fields) throws Exception {
		String[] all = new String[fields.length + 2];
		all[0] = "umUserinfoReDomain";
		all[1] = "{\"userinfoCode\":\"" + userinfoCode + "\",\"userinfoDischannelcode\":\"" + channelCode + "\"}";
		System.arraycopy(fields, 0, all, 2, fields.length);
		return post(BASE + "queryUserDetailesMpMpricePage.json", all);
	}

	/**
	 * Posts a type-5 channel price of 3.9 for skuNo in the given channel, with the shared dates.
	 */
	private JsonNode saveChannelPrice(String channelCode, String skuNo) throws Exception {
		return post(BASE + "saveMpMpriceByBusNew.json", "mpMpriceDomain", "{\"mpriceType\":\"5\",\"channelCode\":\"" + channelCode
				+ "\",\"channelName\":\"门店(自提)\",\"mpricePrice\":3.9," + DATES + ",\"mpriceOpcode1\":\"" + skuNo
				+ "\",\"mpriceOpcode2\":\"苏打水400ml\",\"mpriceOpcode3\":\"品牌A\",\"mpriceOpcode8\":\"24\"}");
	}

	@Test
	void updateMpMpriceSetsOnSaleStatusForTheCustomer() throws Exception {
		// Sets mpriceOpcode12 and mpriceOpcode9 on price 5 for customer U002; the query after it
		// shows mpriceOpcode9 stored on the price row itself.
		JsonNode result = post(BASE + "updateMpMprice.json", "mpMpriceReDomain", "{\"mpriceId\":5,\"mpriceOpcode12\":\"1\",\"mpriceOpcode9\":\"1\"}", "userinfoCode", "U002");
		assertTrue(result.path("success").asBoolean(), result.toString());
		assertEquals(List.of("1"), column(post(BASE + "queryMpMpricePageByPlat.json", "mpriceId", "5"), "mpriceOpcode9"));
		// U002 has no price of its own: its group's channel prices, filtered by on-sale status
		assertEquals(List.of("5", "6"), column(userPrices("U002", CHANNEL_2, "page", "1", "rows", "10"), "mpriceId"));
		// Filtering by mpriceOpcode12 splits the two rows: after the update price 5 holds 1, and
		// price 6 still holds 0.
		assertEquals(List.of("5"), column(userPrices("U002", CHANNEL_2, "page", "1", "rows", "10", "mpriceOpcode12", "1"), "mpriceId"));
		assertEquals(List.of("6"), column(userPrices("U002", CHANNEL_2, "page", "1", "rows", "10", "mpriceOpcode12", "0"), "mpriceId"));

		// Setting 0 back on price 5 makes both prices match the 0 filter again.
		post(BASE + "updateMpMprice.json", "mpMpriceReDomain", "{\"mpriceId\":5,\"mpriceOpcode12\":\"0\"}", "userinfoCode", "U002");
		assertEquals(List.of("5", "6"), column(userPrices("U002", CHANNEL_2, "page", "1", "rows", "10", "mpriceOpcode12", "0"), "mpriceId"));
	}

	@Test
	void updateMpMpriceRefusesMissingOrUnknownPrice() throws Exception {
		// Three refusals, each with its own message: no mpriceId, an id that matches no price, and
		// no userinfoCode form field.
		assertError("mpriceId is null", post(BASE + "updateMpMprice.json", "mpMpriceReDomain", "{}", "userinfoCode", "U002"));
		assertError("请检查传进来的mpriceId是否正确", post(BASE + "updateMpMprice.json", "mpMpriceReDomain", "{\"mpriceId\":99999}", "userinfoCode", "U002"));
		assertError("userinfoCode is null", post(BASE + "updateMpMprice.json", "mpMpriceReDomain", "{\"mpriceId\":5}"));
	}

	@Test
	void queryUserDetailesMpMpricePageReplacesChannelPriceWithOwnPrice() throws Exception {
		// U001 (group 品牌A): channel prices 1 and 2; its own price 4 replaces 1 (same product); 3 is 品牌B
		JsonNode page = userPrices("U001", CHANNEL_1, "page", "1", "rows", "10");
		assertEquals(List.of("2", "4"), column(page, "mpriceId"));
		// Both remaining rows report mpriceOpcode12 as 0.
		assertEquals(List.of("0", "0"), column(page, "mpriceOpcode12"));
		// Page 2 with one row per page skips the first row, which leaves price 4, while
		// recordCount still counts both rows.
		JsonNode second = userPrices("U001", CHANNEL_1, "page", "2", "rows", "1");
		assertEquals(List.of("4"), column(second, "mpriceId"));
		assertEquals(2, second.path("pageTools").path("recordCount").asInt());
		// A blank customer code gives a null list, not an empty one.
		assertTrue(userPrices("", CHANNEL_1, "page", "1", "rows", "10").path("list").isNull());
	}

	@Test
	void saveAndQueryMpMpriceByPlatBusAndUser() throws Exception {
		// Runs the same save-and-query round on both controllers; the marker keeps each round's
		// three rows apart from the other round and from the seed rows.
		for (String controller : new String[] { BASE, OCOP }) {
			String marker = controller.equals(BASE) ? "SAVE-BASE-" : "SAVE-OCOP-";
			for (String type : new String[] { "Plat", "Bus", "User" }) {
				JsonNode result = post(controller + "saveMpMpriceBy" + type + ".json", "mpMpriceDomain", "{\"mpriceType\":\"5\",\"mpriceOpcode1\":\"" + marker + type + "\"}");
				assertTrue(result.path("success").asBoolean(), result.toString());
			}
			String markers = marker + "Plat," + marker + "Bus," + marker + "User";
			// queryMpMpricePageByPlat returns all three marker rows, but the Bus and User queries
			// each return only the row saved through their own endpoint, so the save endpoint
			// decides which listing a row appears in.
			assertEquals(List.of(marker + "Plat", marker + "Bus", marker + "User"), column(post(controller + "queryMpMpricePageByPlat.json", "mpriceOpcode1", markers), "mpriceOpcode1"));
			JsonNode bus = post(controller + "queryMpMpricePageByBus.json", "mpriceOpcode1", markers);
			assertEquals(List.of(marker + "Bus"), column(bus, "mpriceOpcode1"));
			// The Bus listing adds memberCode and userName, which match the P01 code and the real
			// name carried by the session from the sign-in.
			assertEquals(List.of("P01"), column(bus, "memberCode"));
			assertEquals(List.of("张三"), column(bus, "userName"));
			assertEquals(List.of(marker + "User"), column(post(controller + "queryMpMpricePageByUser.json", "mpriceOpcode1", markers), "mpriceOpcode1"));
		}
		// A blank body, malformed JSON and a missing session each give their own error.
		assertError("参数为空", post(BASE + "saveMpMpriceByPlat.json", "mpMpriceDomain", " "));
		assertError("参数格式错误", post(BASE + "saveMpMpriceByPlat.json", "mpMpriceDomain", "{not json"));
		assertError("用户未登录", post(notSignedIn, BASE + "saveMpMpriceByBus.json", "mpMpriceDomain", "{\"mpriceOpcode1\":\"NOT-SIGNED-IN\"}"));
	}

	@Test
	void saveMpMpriceByBusNewRefusesIncompleteAndSecondPrice() throws Exception {
		// A body holding only channelCode lacks the required fields.
		assertError("必传参数没有传", post(BASE + "saveMpMpriceByBusNew.json", "mpMpriceDomain", "{\"channelCode\":\"" + CHANNEL_1 + "\"}"));
		// SKU001 is refused as a duplicate, so a price for it already exists in CHANNEL_1.
		assertError("渠道下该商品已经设置了价格，不可重复设置", saveChannelPrice(CHANNEL_1, "SKU001"));
		String channel4 = "796759704660738112";
		// A channel and SKU pair with no price yet saves once; the same pair posted again is the
		// duplicate.
		assertTrue(saveChannelPrice(channel4, "SKU005").path("success").asBoolean());
		assertError("渠道下该商品已经设置了价格，不可重复设置", saveChannelPrice(channel4, "SKU005"));
		JsonNode saved = post(BASE + "queryMpMpricePageByBusForC.json", "channelCode", channel4, "mpriceOpcode1", "SKU005");
		// The saved price starts with dataState 0 and mpricePro 2, and neither value was posted.
		assertEquals(List.of("0"), column(saved, "dataState"));
		assertEquals(List.of("2"), column(saved, "mpricePro"));
	}

	@Test
	void queryMpMpricePageByBusForCPagesChannelPrices() throws Exception {
		// Two rows per page: page 1 holds ids 1 and 2, while recordCount gives 3 for the whole
		// match.
		JsonNode page = post(BASE + "queryMpMpricePageByBusForC.json", "mpriceType", "5", "channelCode", CHANNEL_1, "page", "1", "rows", "2");
		assertEquals(List.of("1", "2"), column(page, "mpriceId"));
		assertEquals(3, page.path("pageTools").path("recordCount").asInt());
	}

	@Test
	void openAndStopMpMpriceStateOnlyFromTheRightState() throws Exception {
		// Stopping price 7 sets dataState -1; a second stop is refused because the state no longer
		// fits.
		assertTrue(post(BASE + "stoppeMpMpriceState.json", "mpMpriceId", "7").path("success").asBoolean());
		assertEquals(List.of("-1"), column(post(BASE + "queryMpMpricePageByPlat.json", "mpriceId", "7"), "dataState"));
		assertError("价格设置不存在或状态不符", post(BASE + "stoppeMpMpriceState.json", "mpMpriceId", "7"));

		// A price just saved under a marker is found by that marker, opened to dataState 1, and a
		// second open is then refused.
		post(OCOP + "saveMpMpriceByPlat.json", "mpMpriceDomain", "{\"mpriceOpcode1\":\"STATE-OPEN\"}");
		String id = column(post(OCOP + "queryMpMpricePageByPlat.json", "mpriceOpcode1", "STATE-OPEN"), "mpriceId").get(0);
		assertTrue(post(OCOP + "openMpMpriceState.json", "mpMpriceId", id).path("success").asBoolean());
		assertEquals(List.of("1"), column(post(OCOP + "queryMpMpricePageByPlat.json", "mpriceId", id), "dataState"));
		assertError("价格设置不存在或状态不符", post(OCOP + "openMpMpriceState.json", "mpMpriceId", id));
		// With no mpMpriceId field the call gives the empty-parameter error.
		assertError("参数为空", post(BASE + "openMpMpriceState.json"));
	}

	@Test
	void deleteMpMpriceMemAndConfByIds() throws Exception {
		// Saves a price with two user-scope items and one product-scope item, then reads back
		// their generated ids in order to delete them.
		post(BASE + "saveMpMpriceByPlat.json", "mpMpriceDomain", "{\"mpriceOpcode1\":\"SCOPE-DELETE\",\"mpMpriceMemDomainList\":[{\"mpriceMemValue\":\"U001\"},{\"mpriceMemValue\":\"U002\"}],"
				+ "\"mpMpriceConfDomainList\":[{\"mpriceConfValue\":\"SKU001\"}]}");
		JsonNode price = post(BASE + "queryMpMpricePageByPlat.json", "mpriceOpcode1", "SCOPE-DELETE").path("list").get(0);
		// The two Mem ids are joined with a comma, the form in which deleteMpMpriceMemByIds.json
		// takes several ids.
		String memIds = price.at("/mpMpriceMemDomainList/0/mpriceMemId").asText() + "," + price.at("/mpMpriceMemDomainList/1/mpriceMemId").asText();
		assertTrue(post(BASE + "deleteMpMpriceMemByIds.json", "mpMpriceMemIds", memIds).path("success").asBoolean());
		// The Conf item is deleted through the OCOP controller, and the re-query through the base
		// controller shows that both reach the same data.
		assertTrue(post(OCOP + "deleteMpMpriceConfByIds.json", "mpMpriceConfIds", price.at("/mpMpriceConfDomainList/0/mpriceConfId").asText()).path("success").asBoolean());
		price = post(BASE + "queryMpMpricePageByPlat.json", "mpriceOpcode1", "SCOPE-DELETE").path("list").get(0);
		assertEquals(0, price.path("mpMpriceMemDomainList").size());
		assertEquals(0, price.path("mpMpriceConfDomainList").size());
		// An empty id list answers with the text null as errorMsg.
		assertError("null", post(BASE + "deleteMpMpriceMemByIds.json", "mpMpriceMemIds", ""));
	}

	@Test
	void saveMpMpriceBatchReturnsErrorWorkbookOrImports() throws Exception {
		// channelName is a number as text, and mpricePrice is spliced in raw, so passing the text
		// null yields a JSON null price.
		String row = "{\"mpriceOpcode1\":\"%s\",\"channelName\":\"%s\",\"mpricePrice\":%s," + DATES + "}";
		// Eight rows, each failing one check; the last row is written by hand without the dates.
		JsonNode result = post(BASE + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[" + String.join(",",
				String.format(row, "", "4", "1"), String.format(row, "SKU001", "1", "1"), String.format(row, "NEW1", "", "1"),
				String.format(row, "NEW1", "5", "1"), String.format(row, "NEW1", "4", "null"), String.format(row, "NOSKU", "4", "1"),
				String.format(row, "TEA500", "4", "1"), "{\"mpriceOpcode1\":\"NEW1\",\"channelName\":\"4\",\"mpricePrice\":1}") + "]");
		// Memos follow the input rows: channelName 5 is outside 1 to 4, NOSKU names no product,
		// and TEA500 differs from an existing SKU only in letter case.
		assertEquals(List.of(":商品编码为空，请检查", "SKU001:渠道下该商品已经设置了价格，不可重复设置", "NEW1:渠道名称为空，请检查",
				"NEW1:渠道名称应在整型1到4之间，请检查", "NEW1:渠道价为空，请检查", "NOSKU:商品信息不存在，请检查",
				"TEA500:商品编码大小写问题，请检查", "NEW1:开始时间为空，请检查"), errorMemos(result));

		// A good row with channelName 4 imports; it is then found by SKU and by the channel name
		// the import stored, not by 4.
		assertTrue(post(BASE + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[" + String.format(row, "SKU004", "4", "1.6") + "]").path("success").asBoolean());
		JsonNode imported = post(BASE + "queryMpMpricePageByBusForC.json", "mpriceOpcode1", "SKU004", "channelName", "门店(自提)").path("list").get(0);
		// Imported rows carry dataState 4, where a single save gives 0, and gain a channelCode,
		// mpriceOpcode6, mpriceOpcode10 and a Conf item holding the SKU, none of which the row
		// held.
		assertEquals(4, imported.path("dataState").asInt());
		assertEquals("796759704660738112", imported.path("channelCode").asText());
		assertEquals("价格专员", imported.path("mpriceOpcode6").asText());
		assertEquals("6900000000042", imported.path("mpriceOpcode10").asText());
		assertEquals("SKU004", imported.at("/mpMpriceConfDomainList/0/mpriceConfValue").asText());

		// The same session and empty-parameter refusals as the single saves.
		assertError("用户未登录", post(notSignedIn, BASE + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[]"));
		assertError("参数为空", post(BASE + "saveMpMpriceBatch.json", "mpMpriceDomainList", ""));

		// a user without userCode gets no error workbook: the import must not answer success
		HttpClient noUserCode = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		post(noUserCode, "/stub/signIn", "userPcode", "P01", "roleCode", "R01", "tenantCode", "00000000");
		// One bad row forces the error-workbook path, and that path then fails instead of
		// answering success.
		assertError("错误信息文件生成失败", post(noUserCode, BASE + "saveMpMpriceBatch.json", "mpMpriceDomainList", "[" + String.format(row, "NOSKU", "4", "1") + "]"));
	}
}
