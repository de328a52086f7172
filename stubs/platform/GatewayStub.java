/*
 * Stand-in for the platform's gateway and the back-end services behind it (prices with their Mem and Conf items,
 * SKUs, customers and their extension rows, roles, the file service), which can't be had here. It takes the
 * gateway's form posts (apiCode and each param as JSON text) and runs each API code on in-memory tables loaded
 * from platform-seed.json. A query key filters only when it names a column of that table and its value is not
 * blank; strings compare ignoring case; a value with commas matches any of its parts; page/rows page the result.
 */
package platform;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

@RestController
@SuppressWarnings("unchecked")
public class GatewayStub {

	/** Where the file service's stand-in keeps saved files; PlatformStubConfiguration serves it over HTTP. */
	static final Path FILE_FOLDER = Paths.get(System.getProperty("java.io.tmpdir"), "platform-files");

	private final JsonUtil binder = JsonUtil.buildNormalBinder();
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Set<String>> columns = new HashMap<>();
	private int nextId = 1000;

	public GatewayStub() throws IOException {
		try (InputStream in = GatewayStub.class.getResourceAsStream("/platform-seed.json")) {
			Map<String, Object> seed = binder.getJsonToObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
			seed.forEach((table, rows) -> ((List<Map<String, Object>>) rows).forEach(row -> insert(table, row)));
		}
	}

	@PostMapping(value = "/gateway", produces = "application/json;charset=UTF-8")
	public synchronized String gateway(@RequestParam Map<String, String> params) throws IOException {
		Map<String, Object> query = (Map<String, Object>) param(params, "map");
		Object answer;
		switch (params.get("apiCode")) {
		case "mpr.mprice.getMpMprice":
			answer = row("mprice", "mpriceId", param(params, "mpriceId"));
			break;
		case "mpr.mprice.updateMpMprice":
			answer = update((Map<String, Object>) param(params, "mpMpriceDomain"));
			break;
		case "mpr.mprice.queryMpMpricePage":
			answer = page(filter("mprice", query), query);
			break;
		case "mpr.mprice.queryUserDetailesMpMpricePage":
			answer = page(userDetailes(query), query);
			break;
		case "mpr.mprice.saveMpMprice":
			answer = savePrices(Arrays.asList(param(params, "mpMpriceDomain")));
			break;
		case "mpr.mprice.saveMpMpriceBatch":
			answer = savePrices((List<Object>) param(params, "mpMpriceDomainList"));
			break;
		case "mpr.mprice.updateMpMpriceState":
			answer = updateState(params, (Map<String, Object>) param(params, "map"));
			break;
		case "mpr.mprice.deleteMpMpriceMemByIds":
			answer = deleteItems("mpMpriceMemDomainList", "mpriceMemId", (List<Object>) param(params, "mpriceMemIds"));
			break;
		case "mpr.mprice.deleteMpMpriceConfByIds":
			answer = deleteItems("mpMpriceConfDomainList", "mpriceConfId", (List<Object>) param(params, "mpriceConfIds"));
			break;
		case "rs.sku.querySkuPage":
			answer = page(filter("sku", query), query);
			break;
		case "um.userinfo.queryUserinfoPage":
			answer = page(filter("userinfo", query), query);
			break;
		case "um.userinfoQua.queryUserinfoQuaPage":
			answer = page(filter("userinfoQua", query), query);
			break;
		case "um.userinfoQua.saveUserinfoQua":
			Map<String, Object> userinfoQua = (Map<String, Object>) param(params, "umUserinfoQuaDomain");
			userinfoQua.put("userinfoQuaId", nextId++);
			insert("userinfoQua", userinfoQua);
			answer = new HtmlJsonReBean();
			break;
		case "um.userinfoQua.deleteUserinfoQua":
			Object userinfoQuaId = param(params, "userinfoQuaId");
			answer = result(tables.get("userinfoQua").removeIf(row -> matches(userinfoQuaId, row.get("userinfoQuaId"))), "用户扩展信息不存在");
			break;
		case "up.role.queryUpRoleInfo":
			answer = filter("role", query);
			break;
		case "fm.file.saveFile":
			answer = saveFile((Map<String, Object>) param(params, "fmFileDomainBean"), (List<Map<String, Object>>) param(params, "fileBeanList"));
			break;
		default:
			answer = new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "unknown apiCode " + params.get("apiCode"));
		}
		return binder.toJson(answer);
	}

	private Object param(Map<String, String> params, String key) {
		return binder.getJsonToObject(params.get(key), Object.class);
	}

	private static HtmlJsonReBean result(boolean success, String errorMsg) {
		return success ? new HtmlJsonReBean() : new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, errorMsg);
	}

	private void insert(String table, Map<String, Object> row) {
		tables.computeIfAbsent(table, name -> new ArrayList<>()).add(row);
		columns.computeIfAbsent(table, name -> new HashSet<>()).addAll(row.keySet());
	}

	private static boolean matches(Object value, Object columnValue) {
		return null != columnValue && Arrays.stream(value.toString().split(","))
				.anyMatch(part -> part.trim().equalsIgnoreCase(columnValue.toString()));
	}

	private List<Map<String, Object>> filter(String table, Map<String, Object> query) {
		Set<String> tableColumns = columns.getOrDefault(table, new HashSet<>());
		return tables.getOrDefault(table, new ArrayList<>()).stream()
				.filter(row -> query.entrySet().stream().allMatch(entry -> !tableColumns.contains(entry.getKey())
						|| StringUtils.isBlank(entry.getValue()) || matches(entry.getValue(), row.get(entry.getKey()))))
				.collect(Collectors.toList());
	}

	private Map<String, Object> row(String table, String idKey, Object id) {
		return tables.get(table).stream().filter(row -> matches(id, row.get(idKey))).findFirst().orElse(null);
	}

	private Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> query) {
		Map<String, Object> queryResult = new HashMap<>();
		queryResult.put("pageTools", Map.of("recordCount", rows.size()));
		if (StringUtils.isNotBlank(query.get("page")) && StringUtils.isNotBlank(query.get("rows"))) {
			int size = Integer.parseInt(query.get("rows").toString());
			rows = rows.stream().skip((Integer.parseInt(query.get("page").toString()) - 1L) * size).limit(size).collect(Collectors.toList());
		}
		queryResult.put("list", rows);
		return queryResult;
	}

	/**
	 * mpriceOpcode7 (the customer) and mpriceOpcode3 (its groups) choose together: the customer's own price
	 * (type 6), or a channel price (type 5) of one of its groups (no groups: no group filter).
	 */
	private List<Map<String, Object>> userDetailes(Map<String, Object> query) {
		Object userinfoCode = query.remove("mpriceOpcode7");
		Object groups = query.remove("mpriceOpcode3");
		return filter("mprice", query).stream()
				.filter(row -> matches(6, row.get("mpriceType")) && StringUtils.isNotBlank(userinfoCode) && matches(userinfoCode, row.get("mpriceOpcode7"))
						|| matches(5, row.get("mpriceType")) && (StringUtils.isBlank(groups) || matches(groups, row.get("mpriceOpcode3"))))
				.collect(Collectors.toList());
	}

	/** A new mpriceId, a unique mpriceCode when blank, dataState 0; each Mem and Conf item its own id. */
	private HtmlJsonReBean savePrices(List<Object> prices) {
		for (Object price : prices) {
			Map<String, Object> row = (Map<String, Object>) price;
			row.put("mpriceId", nextId++);
			if (StringUtils.isBlank(row.get("mpriceCode"))) {
				row.put("mpriceCode", "MP" + row.get("mpriceId"));
			}
			row.put("dataState", 0);
			for (String[] items : new String[][] { { "mpMpriceMemDomainList", "mpriceMemId" }, { "mpMpriceConfDomainList", "mpriceConfId" } }) {
				if (row.get(items[0]) instanceof List) {
					((List<Map<String, Object>>) row.get(items[0])).forEach(item -> item.put(items[1], nextId++));
				}
			}
			insert("mprice", row);
		}
		return new HtmlJsonReBean();
	}

	private HtmlJsonReBean update(Map<String, Object> price) {
		Map<String, Object> row = row("mprice", "mpriceId", price.get("mpriceId"));
		if (null != row) {
			row.putAll(price);
		}
		return result(null != row, "价格设置不存在");
	}

	/** Changes only a price now in oldDataState. */
	private HtmlJsonReBean updateState(Map<String, String> params, Map<String, Object> map) {
		Map<String, Object> row = row("mprice", "mpriceId", param(params, "mpriceId"));
		if (null == row || !matches(params.get("oldDataState"), row.get("dataState"))) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "价格设置不存在或状态不符");
		}
		row.put("dataState", Integer.valueOf(params.get("dataState")));
		if (null != map) {
			row.putAll(map);
		}
		return new HtmlJsonReBean();
	}

	/** Takes the items with those ids off their prices. */
	private HtmlJsonReBean deleteItems(String itemsKey, String idKey, List<Object> ids) {
		boolean removed = false;
		for (Map<String, Object> row : tables.get("mprice")) {
			if (row.get(itemsKey) instanceof List) {
				removed |= ((List<Map<String, Object>>) row.get(itemsKey)).removeIf(item -> ids.contains(item.get(idKey)));
			}
		}
		return result(removed, "价格设置范围不存在");
	}

	/** Writes the file's bytes under FILE_FOLDER; fileUrl is its path relative to that folder. */
	private Map<String, Object> saveFile(Map<String, Object> fmFileDomainBean, List<Map<String, Object>> fileBeanList) throws IOException {
		Map<String, Object> fileBean = fileBeanList.get(0);
		byte[] bytes = Base64.getDecoder().decode(Base64.getDecoder().decode(fileBean.get("bytes").toString()));
		String fileUrl = fmFileDomainBean.get("rootPath") + "" + fileBean.get("originalFilename") + "-" + nextId++ + "." + fileBean.get("fileType");
		Path path = FILE_FOLDER.resolve(fileUrl);
		Files.createDirectories(path.getParent());
		Files.write(path, bytes);
		fmFileDomainBean.remove("fileContext");
		fmFileDomainBean.put("fileUrl", fileUrl);
		return fmFileDomainBean;
	}
}
