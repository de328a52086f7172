/*
 * Spring MVC endpoints for price strategies: saving and paging them through helpers inherited from
 * MpMpriceComCon, switching a strategy's sale status, listing a dealer's customer prices, and
 * batch-importing strategies from parsed rows. The sale status is not kept only on the price
 * record: a user extension record keyed by "mpMprice", the user code with an "MH" prefix and the
 * price code marks a strategy, and both updateMpMprice and the dealer listing read or write that
 * same key. Batch import first validates every row and enriches the valid ones from the SKU
 * service. If any row fails, nothing is saved; the failed rows are written to an .xls sheet
 * through makeErrorExcel, exportExcel, saveExcel and saveFile, and the resulting file URL is
 * returned. Otherwise the rows are saved as one batch, and each saved strategy is then looked up
 * again and has its state changed. The two channel maps filled in the constructor are the only
 * instance state shared between calls.
 */
package cn.com.qj.bff.controller.mpr;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.util.ExportExcelUtlis;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.util.HtmlUtil;
import cn.com.qj.bff.domain.fm.FmFileDomainBean;
import cn.com.qj.bff.domain.fm.FmFileReDomainBean;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.domain.rs.RsSkuReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomain;
import cn.com.qj.bff.domain.up.UpRoleReDomainBean;
import cn.com.qj.bff.service.mpr.MpMpriceService;
import cn.com.qj.bff.service.rs.RsSkuService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.up.RoleService;
import cn.com.qj.bff.springmvc.excelTemplate.OrderExcel;

import com.yqbsoft.laser.service.esb.core.transformer.PageTools;
import com.yqbsoft.laser.service.esb.core.transformer.QueryResult;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.file.FileBean;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.codec.Base64;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jsoup.helper.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Singleton controller whose per-request data lives in locals. The channel maps are filled once in
 * the constructor and afterwards only read.
 */
@Controller
@RequestMapping(value = { "/web/mpr/mpMpriceBase" }, name = "价格设置基础服务")
public class MpMpriceBaseCon extends MpMpriceComCon {

	// Keys "1" to "4" are the channel numbers that batch-import rows carry in their channelName
	// field. Each key maps to a display name here and to a channel code below. Both values are
	// written into the strategy by saveMpMpriceBatch.
	public MpMpriceBaseCon() {
		channelNameMap.put("1","一级/线上经销(电商工厂直发)");
		channelNameMap.put("2","二级/线下经销(线下B仓发货)");
		channelNameMap.put("3","KA(电商B仓发货)");
		channelNameMap.put("4","门店(自提)");

		// channelNameMap can already be filled at the top of this constructor because Java runs
		// field initializers before the constructor body. channelCodeMap has no initializer, so it
		// must be created here before its first put.
		channelCodeMap =new HashMap<>();
		channelCodeMap.put("1","796759704660738087");
		channelCodeMap.put("2","796759704660738135");
		channelCodeMap.put("3","796759704660738078");
		channelCodeMap.put("4","796759704660738112");
	}

	// Prefix for the log keys written by this controller's endpoints.
	private static String CODE = "mpr.mpMpriceBase.con";

	@Autowired
	private MpMpriceService mpMpriceService;

	@Autowired
	private RsSkuService rsSkuService;

	@Autowired
	private UserService userService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private UmUserinfoQuaService umUserinfoQuaService;

	// Overrides the parent controller's context name with "mpMprice".
	@Override
	protected String getContext() {
		return "mpMprice";
	}

	// Scope selectors passed to the inherited save and query helpers. They pick the platform,
	// operations or user variant of the same operation.
	protected static String TYPE_PLAT = "plat";
	protected static String TYPE_BUS = "bus";
	protected static String TYPE_USER = "user";

	// Filled in the constructor; saveMpMpriceBatch replaces a row's numeric channelName with the
	// value found here.
	Map<String, String> channelNameMap= new HashMap<>();//渠道名称映射
	// Created and filled in the constructor. It is read twice per import row: once for the
	// duplicate check and once when the row is enriched.
	Map<String, String> channelCodeMap;//渠道名称编码映射

	/**
	 * 修改价格策略的起售状态（mpriceOpcode12）和规格读取标记（mpriceOpcode9）
	 * @param request
	 * @param mpMpriceReDomain
	 * @param userinfoCode
	 * @return
	 */
	@RequestMapping(value = "updateMpMprice.json", name = "更改价格设置")
	@ResponseBody
	public HtmlJsonReBean updateMpMprice(HttpServletRequest request, String mpMpriceReDomain, String userinfoCode) {
		// The body is JSON that must carry at least mpriceId. Only mpriceOpcode12 and
		// mpriceOpcode9 are taken from it; every other field comes from the stored record.
		if (StringUtils.isBlank(mpMpriceReDomain)) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "MpMpriceReDomain 为空");
		}
		MpMpriceReDomain mpMpriceReDomainPage = JsonUtil.buildNormalBinder().getJsonToObject(mpMpriceReDomain, MpMpriceReDomain.class);
		if (StringUtils.isBlank(mpMpriceReDomainPage.getMpriceId())) {
			logger.info(CODE + ".updateMpMprice.mpMprice", "mpriceId is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "mpriceId is null");
		}
		// Loads the stored strategy. It both proves the id exists and supplies the price code used
		// in the extension-record key.
		MpMpriceReDomain mpMprice = mpMpriceService.getMpMprice(mpMpriceReDomainPage.getMpriceId());
		if (mpMprice == null) {
			logger.info(CODE + ".updateMpMprice.mpMprice", "mpMprice is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请检查传进来的mpriceId是否正确");
		}
		// userinfoCode is checked only after the price lookup, so a bad id is reported before a
		// missing user code.
		if (StringUtils.isBlank(userinfoCode)) {
			logger.info(CODE + ".updateMpMprice.userinfoCode", "userinfoCode is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userinfoCode is null");
		}

		//用户信息拓展表中该商品相关信息的查询条件
		String tenantCode = getTenantCode(request);
		// The filter for the marker record: key "mpMprice", the user code prefixed with "MH", the
		// price code as value, and the tenant. queryUserDetailesMpMpricePage builds the same
		// filter per item, so a change to the prefix or key must be made in both places.
		Map<String, Object> userinfoQuaMap = new HashMap<>();
		userinfoQuaMap.put("userinfoQuaKey", "mpMprice");
		userinfoQuaMap.put("userinfoCode", "MH" + userinfoCode);
		userinfoQuaMap.put("userinfoQuaVaule", mpMprice.getMpriceCode());
		userinfoQuaMap.put("tenantCode", tenantCode);

		/**
		 * 已生效商品起售：
		 * 修改状态时，若传参：mpriceOpcode12=0 起售状态，删除用户扩展表中该商品：
		 * 刷新price表的mpriceOpcode12字段为0
		 */
		if (StringUtils.isNotBlank(mpMpriceReDomainPage.getMpriceOpcode12())) {
			// "0" clears the marker. Only the first record the query returns is deleted, and if
			// none exists nothing is deleted and the update still goes ahead.
			if ("0".equals(mpMpriceReDomainPage.getMpriceOpcode12())) {
				//查询之前是否调过该商品起售
				SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaReDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaMap);
				if (null != umUserinfoQuaReDomainSupQueryResult && ListUtil.isNotEmpty(umUserinfoQuaReDomainSupQueryResult.getList())) {
					HtmlJsonReBean htmlJsonReBean = umUserinfoQuaService.deleteUserinfoQua(umUserinfoQuaReDomainSupQueryResult.getList().get(0).getUserinfoQuaId());
					if (!htmlJsonReBean.isSuccess()) {
						logger.error( CODE + ".updateMpMprice.htmlJsonReBean", "删除状态失败");
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "删除状态失败" );
					}
				}
			} else if ("1".equals(mpMpriceReDomainPage.getMpriceOpcode12())) {
				//查询之前是否调过该商品起售
				SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaReDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaMap);
				// "1" creates the marker only when none exists yet, so repeating the call with "1"
				// does not add a second record.
				if (null == umUserinfoQuaReDomainSupQueryResult || ListUtil.isEmpty(umUserinfoQuaReDomainSupQueryResult.getList())) {
					//把用户编码、价格编码存入用户信息拓展表
					UmUserinfoQuaDomain umUserinfoQuaDomain = new UmUserinfoQuaDomain();
					umUserinfoQuaDomain.setUserinfoQuaKey("mpMprice");
					umUserinfoQuaDomain.setUserinfoCode("MH" + userinfoCode);
					umUserinfoQuaDomain.setUserinfoQuaVaule(mpMprice.getMpriceCode());
					umUserinfoQuaDomain.setTenantCode(tenantCode);
					HtmlJsonReBean htmlJsonReBean = umUserinfoQuaService.saveUserinfoQua(umUserinfoQuaDomain);
					if (!htmlJsonReBean.isSuccess()) {
						logger.error( CODE + ".updateMpMprice.htmlJsonReBean", "保存用户扩展表信息失败");
						// The save failure ends the request before the price record is touched, so
						// the extension table and the price record stay consistent.
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "删除状态失败" );
					}
				}
			}
			// Any non-blank value is copied onto the record, including values other than "0" and
			// "1". Such values leave the extension table unchanged.
			mpMprice.setMpriceOpcode12(mpMpriceReDomainPage.getMpriceOpcode12());
		}

		//记录读取平台导入的商品规格
		if (StringUtils.isNotBlank(mpMpriceReDomainPage.getMpriceOpcode9())) {
			// Copied only when non-blank, so omitting the field keeps the stored flag.
			mpMprice.setMpriceOpcode9(mpMpriceReDomainPage.getMpriceOpcode9());
		}
		// Persists the whole loaded record with the one or two changed fields.
		return mpMpriceService.updateMpMprice(mpMprice);
	}

	/**
	 * 查询经销商列表的客户价格表，支持筛选保存进用户扩展表的起售商品
	 * @param request
	 * @param umUserinfoReDomain
	 * @return
	 */
	@RequestMapping(value = "queryUserDetailesMpMpricePage.json", name = "查询经销商列表的客户价格表")
	@ResponseBody
	public SupQueryResult<MpMpriceReDomain> queryUserDetailesMpMpricePage(HttpServletRequest request, String umUserinfoReDomain) {
		// Only a null body is rejected here. A present body is parsed below and must yield both
		// userinfoCode and userinfoDischannelcode.
		if (null == umUserinfoReDomain) {
			logger.error( CODE + ".queryUserDetailesMpMpricePage.umUserinfoReDomain", "umUserinfoReDomain is null");
			return new SupQueryResult<>();
		}
		// Paging values come from the raw request parameters after conversion by HtmlUtil.tranMap,
		// not from the JSON body. page and rows are used later to slice the in-memory list.
		Map<String, Object> resultMap = HtmlUtil.tranMap(request.getParameterMap());
		Integer startRow = (Integer) resultMap.get("startRow");
		logger.info(CODE + ".queryUserDetailesMpMpricePage.resultMap", JsonUtil.buildNormalBinder().toJson(resultMap));
		Integer page = (Integer)resultMap.get("page");
		Integer rows = (Integer)resultMap.get("rows");
		String tenantCode = getTenantCode(request);

		//组织code、渠道code
		UmUserinfoReDomain umUserinfoReDomainPage = JsonUtil.buildNormalBinder().getJsonToObject(umUserinfoReDomain, UmUserinfoReDomain.class);
		String userinfoCode = umUserinfoReDomainPage.getUserinfoCode();
		String dischannelCode = umUserinfoReDomainPage.getUserinfoDischannelcode();
		if (StringUtils.isBlank(userinfoCode)) {
			logger.error( CODE + ".queryUserDetailesMpMpricePage.userinfoCode", "userinfoCode is null");
			return new SupQueryResult<>();
		}
		if (StringUtils.isBlank(dischannelCode)) {
			logger.error( CODE + ".queryUserDetailesMpMpricePage.dischannelCode", "dischannelCode is null");
			return new SupQueryResult<>();
		}

		//起售状态的商品：0 起售，1 不起售
		String mpriceOpcode12 = (String)resultMap.get("mpriceOpcode12");

		//根据客户信息查询用户扩展表：分组code，分组名称
		Map<String, Object> userinfoQuaMap = new HashMap<>();
		// Finds the customer's extension records whose userinfoQuaVaule1 is "1". Their
		// userinfoQuaVaule2 values are joined with commas into the mpriceOpcode3 filter; for
		// example, records holding "A" and "B" give "A,B", and no records give an empty string.
		userinfoQuaMap.put("userinfoCode", userinfoCode);
		userinfoQuaMap.put("userinfoQuaVaule1", "1");
		userinfoQuaMap.put("tenantCode", tenantCode);
		SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaReDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaMap);
		String mpriceOpcode3 = umUserinfoQuaReDomainSupQueryResult.getList().stream().map(UmUserinfoQuaDomain::getUserinfoQuaVaule2).collect(Collectors.joining(","));

		//根据客户信息、渠道信息查询客户价格策略
		Map<String, Object> mpriceMap = new HashMap<>();
		// The base filter: the tenant, the dealer's channel, the customer code as mpriceOpcode7,
		// the group codes as mpriceOpcode3, and dataState 2. Goods code and goods name are added
		// only when the request supplies them.
		mpriceMap.put("tenantCode", tenantCode);
		mpriceMap.put("channelCode", dischannelCode);
		mpriceMap.put("mpriceOpcode7", userinfoCode);
		mpriceMap.put("mpriceOpcode3", mpriceOpcode3);
		mpriceMap.put("dataState", 2);
		if (StringUtils.isNotBlank((String)resultMap.get("mpriceOpcode1"))) {
			mpriceMap.put("mpriceOpcode1", (String)resultMap.get("mpriceOpcode1"));
		}
		if (StringUtils.isNotBlank((String)resultMap.get("mpriceOpcode2"))) {
			mpriceMap.put("mpriceOpcode2", (String)resultMap.get("mpriceOpcode2"));
		}
		logger.info(CODE + ".queryUserDetailesMpMpricePage.mpriceMap", JsonUtil.buildNormalBinder().toJson(mpriceMap));
		// The service returns the whole matching set. Paging is done below in memory because
		// entries are filtered after the query.
		SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult1 = mpMpriceService.queryUserDetailesMpMpricePage(mpriceMap);
		List<MpMpriceReDomain> mpMpriceReDomainList = mpMpriceReDomainSupQueryResult1.getList();
		// An empty result returns a bare SupQueryResult with no PageTools.
		if (ListUtil.isEmpty(mpMpriceReDomainList)) {
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainList", "mpMpriceReDomainList is null");
			return new SupQueryResult<>();
		}
		logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainList", JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainList));

		QueryResult<MpMpriceReDomain> queryResult = new QueryResult<>();
		//分页处理查询结果
		PageTools pageTools =  new PageTools();
		//mpriceType为6的价格策略
		List<MpMpriceReDomain> mpMpriceReDomainForOpcode1 = mpMpriceReDomainList.stream().filter(item -> item.getMpriceType().equals("6")).collect(Collectors.toList());
		logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainForOpcode1", JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainForOpcode1));
		List<MpMpriceReDomain> mpMpriceReDomainsPage;
		if (ListUtil.isEmpty(mpMpriceReDomainForOpcode1)) {
			mpMpriceReDomainsPage = new ArrayList<>();
			//起售状态的商品：0 起售，1 不起售
			if (StringUtils.isNotBlank(mpriceOpcode12)) {
				for (MpMpriceReDomain mpMpriceReDomain : mpMpriceReDomainList) {
					mpMpriceReDomain.setMpriceOpcode12("0");
					Map<String, Object> stringObjectMap = new HashMap<>();
					stringObjectMap.put("tenantCode",tenantCode);
					stringObjectMap.put("userinfoQuaVaule",mpMpriceReDomain.getMpriceCode());
					stringObjectMap.put("userinfoQuaKey", "mpMprice");
					stringObjectMap.put("userinfoCode", "MH"+userinfoCode);
					SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaRe = umUserinfoQuaService.queryUserinfoQuaPage(stringObjectMap);
					if(umUserinfoQuaRe!=null && ListUtil.isNotEmpty(umUserinfoQuaRe.getList()))
						mpMpriceReDomain.setMpriceOpcode12("1");
				}
				// Only "0" and "1" select entries. Any other value leaves the page empty with a
				// record count of 0.
				if ("0".equals(mpriceOpcode12)) {
					mpMpriceReDomainsPage = mpMpriceReDomainList.stream().filter(item -> item.getMpriceOpcode12().equals("0")).collect(Collectors.toList());
				} else if ("1".equals(mpriceOpcode12)) {
					mpMpriceReDomainsPage = mpMpriceReDomainList.stream().filter(item -> item.getMpriceOpcode12().equals("1")).collect(Collectors.toList());
				}
				// The record count is the filtered total, taken before slicing. For example, 23
				// matches with page 3 and rows 10 skip 20 and return 3 entries, while the count
				// reports 23.
				pageTools.setRecordCount(mpMpriceReDomainsPage.size());
				mpMpriceReDomainsPage = mpMpriceReDomainsPage.stream().skip(((long) (page - 1)) * (rows)).limit(rows).collect(Collectors.toList());
				queryResult.setList(mpMpriceReDomainsPage);
			}
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainsPage",
					JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainsPage));
			// Without a status filter, the full list is paged first. Status is then filled in
			// further down for the returned page only, which saves the per-entry queries for rows
			// that are not shown.
			if (StringUtils.isBlank(mpriceOpcode12)) {
				pageTools.setRecordCount(mpMpriceReDomainList.size());

				mpMpriceReDomainList = mpMpriceReDomainList.stream().skip(((long) (page - 1)) * (rows)).limit(rows).collect(Collectors.toList());
				queryResult.setList(mpMpriceReDomainList);
			}
		} else {
			//查询出商品编码
			List<String> opcode1List = mpMpriceReDomainForOpcode1.stream().map(MpMpriceDomain::getMpriceOpcode1).collect(Collectors.toList());
			// Goods codes of the type-6 entries, joined with commas, become the mpriceOpcode1
			// filter for the type-5 lookup.
			String opcode1Str = opcode1List.stream().map(String::valueOf).collect(Collectors.joining(","));
			//去掉op7 用户编码
			mpriceMap.remove("mpriceOpcode7");
			//去掉op2 商品名称
			mpriceMap.remove("mpriceOpcode2");
			mpriceMap.put("mpriceOpcode1", opcode1Str);
			mpriceMap.put("mpriceType", "5");
			mpriceMap.remove("dataState");
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpriceMap", JsonUtil.buildNormalBinder().toJson(mpriceMap));
			SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(mpriceMap);
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainSupQueryResult", JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainSupQueryResult));
			// 去除交集
			List<Integer> deleteIds = mpMpriceReDomainSupQueryResult.getList().stream().map(MpMpriceDomain::getMpriceId).collect(Collectors.toList());
			logger.info(CODE + ".queryUserDetailesMpMpricePage.deleteIds", JsonUtil.buildNormalBinder().toJson(deleteIds));
			//价格策略： 获取集合的差集：总价格表策略排除需要删除的商品
			mpMpriceReDomainList = mpMpriceReDomainList.stream().filter(item -> !deleteIds.contains(item.getMpriceId())).collect(Collectors.toList());
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainList", JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainList));
			mpMpriceReDomainsPage = new ArrayList<>();
			//起售状态的商品：0 起售，1 不起售
			if (StringUtils.isNotBlank(mpriceOpcode12)) {
				for (MpMpriceReDomain mpMpriceReDomain : mpMpriceReDomainList) {
					mpMpriceReDomain.setMpriceOpcode12("0");
					Map<String, Object> stringObjectMap = new HashMap<>();
					stringObjectMap.put("tenantCode",tenantCode);
					stringObjectMap.put("userinfoQuaVaule",mpMpriceReDomain.getMpriceCode());
					stringObjectMap.put("userinfoQuaKey", "mpMprice");
					stringObjectMap.put("userinfoCode", "MH"+userinfoCode);
					SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaRe = umUserinfoQuaService.queryUserinfoQuaPage(stringObjectMap);
					if(umUserinfoQuaRe!=null && ListUtil.isNotEmpty(umUserinfoQuaRe.getList()))
						mpMpriceReDomain.setMpriceOpcode12("1");
				}
				if ("0".equals(mpriceOpcode12)) {
					mpMpriceReDomainsPage = mpMpriceReDomainList.stream().filter(item -> item.getMpriceOpcode12().equals("0")).collect(Collectors.toList());
				} else if ("1".equals(mpriceOpcode12)) {
					mpMpriceReDomainsPage = mpMpriceReDomainList.stream().filter(item -> item.getMpriceOpcode12().equals("1")).collect(Collectors.toList());
				}
				pageTools.setRecordCount(mpMpriceReDomainsPage.size());
				mpMpriceReDomainsPage = mpMpriceReDomainsPage.stream().skip(((long) (page - 1)) * (rows)).limit(rows).collect(Collectors.toList());
				queryResult.setList(mpMpriceReDomainsPage);
			}
			logger.info(CODE + ".queryUserDetailesMpMpricePage.mpMpriceReDomainsPage",
					JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainsPage));
			if (StringUtils.isBlank(mpriceOpcode12)) {
				pageTools.setRecordCount(mpMpriceReDomainList.size());

				mpMpriceReDomainList = mpMpriceReDomainList.stream().skip(((long) (page - 1)) * (rows)).limit(rows).collect(Collectors.toList());
				queryResult.setList(mpMpriceReDomainList);
			}
		}

		// Runs only on the unfiltered path. It annotates each row of the current page with "0", or
		// "1" when its marker record exists, using the same filter as the loops above.
		if (StringUtils.isBlank(mpriceOpcode12) && queryResult!=null && ListUtil.isNotEmpty(queryResult.getList())) {
			for (MpMpriceReDomain mpMpriceReDomain : queryResult.getList())
			{
				mpMpriceReDomain.setMpriceOpcode12("0");
				Map<String, Object> stringObjectMap = new HashMap<>();
				stringObjectMap.put("tenantCode",tenantCode);
				stringObjectMap.put("userinfoQuaVaule",mpMpriceReDomain.getMpriceCode());
				stringObjectMap.put("userinfoQuaKey", "mpMprice");
				stringObjectMap.put("userinfoCode", "MH"+userinfoCode);
				SupQueryResult<UmUserinfoQuaReDomain> umUserinfoQuaRe = umUserinfoQuaService.queryUserinfoQuaPage(stringObjectMap);
				if(umUserinfoQuaRe!=null && ListUtil.isNotEmpty(umUserinfoQuaRe.getList()))
					mpMpriceReDomain.setMpriceOpcode12("1");
			}
		}
		// PageTools is attached even when no list was set, for example when the status filter had
		// a value other than "0" or "1".
		queryResult.setPageTools(pageTools);
		logger.info(CODE + ".queryUserDetailesMpMpricePage.queryResult", JsonUtil.buildNormalBinder().toJson(queryResult));
		return queryResult;
	}

	/**
	 * 新增价格策略(平台)
	 * 
	 * @param request
	 * @param mpMpriceDomain
	 * @return
	 */
	@RequestMapping(value = { "saveMpMpriceByPlat.json" }, name = "增加价格设置(平台)")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceByPlat(HttpServletRequest request, String mpMpriceDomain) {
		// Delegates to the inherited save helper with the platform scope.
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_PLAT);
	}

	/**
	 * 查询价格设置分页列表（平台）
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = { "queryMpMpricePageByPlat.json" }, name = "查询价格设置分页列表（平台）")
	@ResponseBody
	public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByPlat(HttpServletRequest request) {
		// Delegates to the inherited paging helper with the platform scope.
		return queryMpMpricePage(request, TYPE_PLAT);
	}

	/**
	 * 新增价格策略(运营)
	 *
	 * @param request
	 * @param mpMpriceDomain
	 * @return
	 */
	@RequestMapping(value = { "saveMpMpriceByBus.json" }, name = "增加价格设置(运营)")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceByBus(HttpServletRequest request, String mpMpriceDomain) {
		// Same inherited save path as the platform endpoint, with the operations scope.
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_BUS);
	}

	/**
	 * 新增价格策略(运营)-增加校验
	 *
	 * @param request
	 * @param mpMpriceDomain
	 * @return
	 */
	@RequestMapping(value = { "saveMpMpriceByBusNew.json" }, name = "增加价格设置(增加校验逻辑)")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceByBusNew(HttpServletRequest request, String mpMpriceDomain) {
		// The session is only logged here; this endpoint does not check it.
		UserSession userSession = getUserSession(request);
		logger.info("saveMpMpriceByBusNew.userSession", JsonUtil.buildNormalBinder().toJson(userSession));
		if (null == mpMpriceDomain) {
			logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceDomain", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// The body must be JSON for one strategy. Several fields are overwritten with fixed
		// defaults before validation, so the client cannot set them.
		MpMpriceReDomain mpMpriceDomainPage = JsonUtil.buildNormalBinder().getJsonToObject(mpMpriceDomain,MpMpriceReDomain.class);

		//设置默认数据
		mpMpriceDomainPage.setMpriceName(UUID.randomUUID().toString().replace("-", "").substring(0,18));
		mpMpriceDomainPage.setChannelSort("0");
		mpMpriceDomainPage.setChannelType("0");
		mpMpriceDomainPage.setMpricePro("2");
		mpMpriceDomainPage.setMpriceVer(0);
		mpMpriceDomainPage.setMpriceWeight(1);

		//校验数据完整性
		if (StringUtils.isBlank(mpMpriceDomainPage.getChannelCode())
				|| StringUtils.isBlank(mpMpriceDomainPage.getChannelName())
				|| null == mpMpriceDomainPage.getMpriceSydate() || null == mpMpriceDomainPage.getMpriceEydate()
				|| org.springframework.util.StringUtils.isEmpty(mpMpriceDomainPage.getMpricePrice())
				|| StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode1())
				|| StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode2())
				|| StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode3())
				|| StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode8())) {
			// Rejected when the channel code or name, either date, the price, or mpriceOpcode1, 2,
			// 3 or 8 is missing.
			logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceDomainPage", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必传参数没有传");
		}
		String tenantCode = getTenantCode(request);
		//渠道下该商品已有非-2、非5状态的价格策略时不可重复设置
		Map<String,Object> map = new HashMap<>();
		map.put("channelCode",mpMpriceDomainPage.getChannelCode());
		map.put("tenantCode",tenantCode);
		map.put("mpriceOpcode1",mpMpriceDomainPage.getMpriceOpcode1());
		map.put("mpriceType","5");
		// Looks up existing type-5 strategies for the same goods in the same channel and tenant.
		SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(map);
		if (null != mpMpriceReDomainSupQueryResult && ListUtil.isNotEmpty(mpMpriceReDomainSupQueryResult.getList())) {
			// Counts the existing strategies in state -2 or 5, which do not block a new one. If
			// the list is longer than that count, some other state is present and the save is
			// refused. For example, states [-2, 1] give a count of 1 against a size of 2 and are
			// rejected, while [5, -2] are allowed.
			long count = mpMpriceReDomainSupQueryResult.getList().stream().filter(item -> filterProgress(item)).count();
			if (mpMpriceReDomainSupQueryResult.getList().size() > count){
				logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceReDomainSupQueryResult", "渠道下该商品已经设置了价格，不可重复设置");
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "渠道下该商品已经设置了价格，不可重复设置");
			}
		}

		// Saves through the inherited helper that takes an already-parsed domain object.
		return saveMpMpriceMainForCAndOCOP(request, mpMpriceDomainPage, TYPE_BUS);
	}

	// True only for dataState -2 or 5. Both duplicate checks use it to decide which existing
	// strategies do not block a new one.
	private static boolean filterProgress(MpMpriceReDomain mpMpriceReDomain) {
		if (mpMpriceReDomain.getDataState() == -2 || mpMpriceReDomain.getDataState() == 5) {
			return true;
		}
		return false;
	}

	/**
	 * 查询价格设置分页列表（普通渠道列表）
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = { "queryMpMpricePageByBusForC.json" }, name = "查询价格设置分页列表（普通渠道列表）")
	@ResponseBody
	public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByBusForC(HttpServletRequest request) {
		// The channel list uses the second inherited paging helper and passes TYPE_PLAT.
		return queryMpMpricePageTwo(request, TYPE_PLAT);
	}

	/**
	 * 查询价格设置分页列表（运营）
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = { "queryMpMpricePageByBus.json" }, name = "查询价格设置分页列表（运营）")
	@ResponseBody
	public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByBus(HttpServletRequest request) {
		// Inherited paging with the operations scope.
		return queryMpMpricePage(request, TYPE_BUS);
	}

	/**
	 * 新增价格策略 （用户）
	 * 
	 * @param request
	 * @param mpMpriceDomain
	 * @return
	 */
	@RequestMapping(value = { "saveMpMpriceByUser.json" }, name = "增加价格设置(用户)")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceByUser(HttpServletRequest request, String mpMpriceDomain) {
		// Inherited save with the user scope.
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_USER);
	}

	/**
	 * 查询价格设置分页列表（用户）
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = { "queryMpMpricePageByUser.json" }, name = "查询价格设置分页列表（用户）")
	@ResponseBody
	public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByUser(HttpServletRequest request) {
		// Inherited paging with the user scope.
		return queryMpMpricePage(request, TYPE_USER);
	}

	/**
	 * 启动价格设置
	 * 
	 * @param mpMpriceId
	 * @return
	 */
	@RequestMapping(value = { "openMpMpriceState.json" }, name = "启动价格设置")
	@ResponseBody
	public HtmlJsonReBean openMpMpriceState(String mpMpriceId) {
		// Passes the id with the pair (1, 0) to the inherited state helper. The close endpoint
		// passes (-1, 2) instead.
		return updateMpMpriceState(mpMpriceId, 1, 0);
	}

	/**
	 * 关闭价格设置
	 * 
	 * @param mpMpriceId
	 * @return
	 */
	@RequestMapping(value = { "stoppeMpMpriceState.json" }, name = "关闭价格设置")
	@ResponseBody
	public HtmlJsonReBean stoppeMpMpriceState(String mpMpriceId) {
		// Same inherited helper as openMpMpriceState, with the pair (-1, 2).
		return updateMpMpriceState(mpMpriceId, -1, 2);
	}
	// Removes user-scope rows. The id string is turned into a list by the inherited
	// getMpriceIdList before the service call.
	@RequestMapping(value = { "deleteMpMpriceMemByIds.json" }, name = "批量删除价格设置用户范围")
	@ResponseBody
	public HtmlJsonReBean deleteMpMpriceMemByIds(String mpMpriceMemIds) {
		// Blank input returns an error before any service call.
		if (StringUtils.isBlank(mpMpriceMemIds)) {
			logger.error(CODE + ".deleteMpMpriceMemByIds", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		return mpMpriceService.deleteMpMpriceMemByIds(getMpriceIdList(mpMpriceMemIds));
	}

	// Removes goods-scope rows, with the same id parsing and blank guard as the user-scope delete.
	@RequestMapping(value = { "deleteMpMpriceConfByIds.json" }, name = "批量删除价格设置商品范围")
	@ResponseBody
	public HtmlJsonReBean deleteMpMpriceConfByIds(String mpMpriceConfIds) {
		if (StringUtils.isBlank(mpMpriceConfIds)) {
			logger.error(CODE + ".deleteMpMpriceConfByIds", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		return mpMpriceService.deleteMpMpriceConfByIds(getMpriceIdList(mpMpriceConfIds));
	}

	/**
	 * 批量导入价格策略
	 * @param request
	 * @param mpMpriceDomainList
	 * @return
	 */
	@RequestMapping(value = { "saveMpMpriceBatch.json" }, name = "批量导入价格策略")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceBatch(HttpServletRequest request, String mpMpriceDomainList){
		// The body must be a JSON array of strategy rows. Each row carries the goods code in
		// mpriceOpcode1 and a channel number "1" to "4" in channelName.
		if (StringUtils.isBlank(mpMpriceDomainList)) {
			logger.error(CODE + ".saveMpMpriceBatch", "mpMpriceReDomainList is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		String tenantCode = getTenantCode(request);
		List<MpMpriceDomain> mpMpriceReDomainListPage =
				JsonUtil.buildNormalBinder().getJsonToList(mpMpriceDomainList,MpMpriceDomain.class);
		if (null == mpMpriceReDomainListPage) {
			logger.error(CODE + ".saveMpMpriceBatch.mpMpriceReDomainListPage", "mpMpriceReDomainListPage is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "价格设置为空");
		}

		// Holds one map per rejected row: the row's key fields plus an errorMemo. The map keys
		// must match the dataName entries of the export header.
		List<Map<String, Object>> errorUserInfoList = new ArrayList<>();
		UserSession userSession = this.getUserSession(request);
		// A session with a non-blank userPcode is required; otherwise the request ends with the
		// not-logged-in error.
		if (null != userSession && !StringUtils.isBlank(userSession.getUserPcode())) {
			HashMap<String, Object> roleMap = new HashMap<>();
			roleMap.put("roleCode", userSession.getRoleCode());
			roleMap.put("tenantCode", tenantCode);
			// Looks up the session's role. The first role name found is stamped on every imported
			// row as mpriceOpcode6.
			List<UpRoleReDomainBean> upRoleReDomainBeans = roleService.queryUpRoleInfo(roleMap);
			if (ListUtil.isEmpty(upRoleReDomainBeans)) {
				logger.error(CODE + ".saveMpMpriceBatch.upRoleReDomainBeans", "upRoleReDomainBeans is null");
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "查询用户岗位失败");
			}
			String roleName = upRoleReDomainBeans.get(0).getRoleName();
			List<MpMpriceDomain> mpMpriceReDomainResult = new ArrayList<>();
			// Each row is checked in a fixed order: goods code, duplicate strategy, channel
			// number, price, start date, end date, SKU existence, exact SKU match. The first
			// failing check records an error and skips the rest of that row.
			for (MpMpriceDomain mpMpriceReDomain : mpMpriceReDomainListPage) {
				Map<String, Object> map = new HashMap<>();

				if(StringUtil.isBlank(mpMpriceReDomain.getMpriceOpcode1())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","商品编码为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}

				//渠道下该商品已有非-2、非5状态的价格策略时不可重复设置
				Map<String,Object> mpMpriceMap = new HashMap<>();
				// The duplicate check translates the raw channel number through channelCodeMap. It
				// uses the same rule as saveMpMpriceByBusNew: existing strategies in a state other
				// than -2 or 5 block the row.
				mpMpriceMap.put("channelCode",channelCodeMap.get(mpMpriceReDomain.getChannelName()));
				mpMpriceMap.put("tenantCode",tenantCode);
				mpMpriceMap.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
				mpMpriceMap.put("mpriceType","5");
				logger.info(CODE+".saveMpMpriceBatch.mpMpriceMap",JsonUtil.buildNormalBinder().toJson(mpMpriceMap));
				SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(mpMpriceMap);
				if (null != mpMpriceReDomainSupQueryResult && ListUtil.isNotEmpty(mpMpriceReDomainSupQueryResult.getList())) {
					long count = mpMpriceReDomainSupQueryResult.getList().stream().filter(item -> filterProgress(item)).count();
					if (mpMpriceReDomainSupQueryResult.getList().size() > count){
						map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
						map.put("channelName",mpMpriceReDomain.getChannelName());
						map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
						map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
						map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
						map.put("errorMemo","渠道下该商品已经设置了价格，不可重复设置");
						errorUserInfoList.add(map);
						continue;
					}
				}
				// Only the literal strings "1" to "4" are accepted, matching the keys of the
				// constructor maps.
				List<String> channelCodeList = Arrays.asList("1", "2", "3", "4");
				if(StringUtil.isBlank(mpMpriceReDomain.getChannelName())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","渠道名称为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				if(!channelCodeList.contains(mpMpriceReDomain.getChannelName())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","渠道名称应在整型1到4之间，请检查");
					errorUserInfoList.add(map);
					continue;
				}

				if(org.springframework.util.StringUtils.isEmpty(mpMpriceReDomain.getMpricePrice())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","渠道价为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}

				if(org.springframework.util.StringUtils.isEmpty(mpMpriceReDomain.getMpriceSydate())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","开始时间为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}

				if(org.springframework.util.StringUtils.isEmpty(mpMpriceReDomain.getMpriceEydate())){
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","结束时间为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}

				Map<String, Object> skuMap = new HashMap<>();
				skuMap.put("skuNo", mpMpriceReDomain.getMpriceOpcode1());
				skuMap.put("tenantCode", tenantCode);
				// Looks up the SKU by skuNo within the tenant, and only the first result is used.
				SupQueryResult<RsSkuReDomain> rsSkuReDomainSupQueryResult = rsSkuService.querySkuPage(skuMap);
				if (null == rsSkuReDomainSupQueryResult
						|| ListUtil.isEmpty(rsSkuReDomainSupQueryResult.getList())) {
					map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
					map.put("channelName",mpMpriceReDomain.getChannelName());
					map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo","商品信息不存在，请检查");
					errorUserInfoList.add(map);
				}else {
					RsSkuReDomain rsSkuReDomain = rsSkuReDomainSupQueryResult.getList().get(0);

					// The comparison is exact and case-sensitive. A lookup result whose skuNo
					// differs, for example only in letter case, is reported as a case problem
					// instead of being imported.
					if(!mpMpriceReDomain.getMpriceOpcode1().equals(rsSkuReDomain.getSkuNo())){
						map.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
						map.put("channelName",mpMpriceReDomain.getChannelName());
						map.put("mpricePrice",mpMpriceReDomain.getMpricePrice());
						map.put("mpriceSydate",mpMpriceReDomain.getMpriceSydate());
						map.put("mpriceEydate",mpMpriceReDomain.getMpriceEydate());
						map.put("errorMemo","商品编码大小写问题，请检查");
						errorUserInfoList.add(map);
					}else {
						//完善信息
						String channelName = channelNameMap.get(mpMpriceReDomain.getChannelName());
						String channelCode = channelCodeMap.get(mpMpriceReDomain.getChannelName());
						//设置默认数据
						mpMpriceReDomain.setMpriceName(UUID.randomUUID().toString().replace("-", "").substring(0,18));
						mpMpriceReDomain.setChannelSort("0");
						mpMpriceReDomain.setChannelType("0");
						mpMpriceReDomain.setMpricePro("2");
						mpMpriceReDomain.setMpriceVer(0);
						mpMpriceReDomain.setMpriceWeight(1);
						mpMpriceReDomain.setMpriceType("5" );
						mpMpriceReDomain.setUserName(userSession.getUserRelname());
						//基本信息
						mpMpriceReDomain.setChannelName(channelName);
						mpMpriceReDomain.setChannelCode(channelCode);
						mpMpriceReDomain.setMpriceOpcode6(roleName);//价格设置角色名称
						// Enrichment copies the following from the SKU: the minimum order
						// quantity, barcode, name, brand, default price and shop class name. The
						// sale status starts at "0".
						mpMpriceReDomain.setMpriceOpcode8(rsSkuReDomain.getGoodsMinnum().toString());//商品的配送起订量
						mpMpriceReDomain.setMpriceOpcode9("1");//记录读取平台导入的商品规格
						mpMpriceReDomain.setMpriceOpcode10(rsSkuReDomain.getSkuBarcode());//商品条形码
						mpMpriceReDomain.setMpriceOpcode12("0");
						mpMpriceReDomain.setMpriceOpcode2(rsSkuReDomain.getSkuName());
						mpMpriceReDomain.setMpriceOpcode3(rsSkuReDomain.getBrandName());
						//基础价格
						mpMpriceReDomain.setMpricePricedef(rsSkuReDomain.getPricesetNprice());
						mpMpriceReDomain.setMpriceOpcode11(rsSkuReDomain.getClasstreeShopname());

						// The user scope is a single rule: channelCode equals the row's channel
						// code.
						MpMpriceMemDomain mpMpriceMemDomain = new MpMpriceMemDomain();
						mpMpriceMemDomain.setTenantCode(tenantCode);
						mpMpriceMemDomain.setMpriceMemType("channelCode");
						mpMpriceMemDomain.setMpriceMemTerm("=");
						mpMpriceMemDomain.setMpriceMemValue(mpMpriceReDomain.getChannelCode());

						// The goods scope is a single rule: skuNo equals the goods code. It also
						// carries the class name, the goods name and the barcode.
						MpMpriceConfDomain mpMpriceConfDomain = new MpMpriceConfDomain();
						mpMpriceConfDomain.setTenantCode(tenantCode);
						mpMpriceConfDomain.setMpriceConfType("skuNo");
						mpMpriceConfDomain.setMpriceConfTerm("=");
						mpMpriceConfDomain.setMpriceConfValue(mpMpriceReDomain.getMpriceOpcode1());
						mpMpriceConfDomain.setMpriceConfValue1(rsSkuReDomain.getClasstreeShopname());
						mpMpriceConfDomain.setMpriceConfValuen(mpMpriceReDomain.getMpriceOpcode2());
						mpMpriceConfDomain.setMpriceConfValueno(rsSkuReDomain.getSkuBarcode());

						List<MpMpriceMemDomain> mpMpriceMemDomainList = new ArrayList<>();
						mpMpriceMemDomainList.add(mpMpriceMemDomain);
						List<MpMpriceConfDomain> mpMpriceConfDomainList = new ArrayList<>();
						mpMpriceConfDomainList.add(mpMpriceConfDomain);
						mpMpriceReDomain.setMpMpriceMemDomainList(mpMpriceMemDomainList);
						mpMpriceReDomain.setMpMpriceConfDomainList(mpMpriceConfDomainList);
						mpMpriceReDomain.setTenantCode(tenantCode);
						mpMpriceReDomainResult.add(mpMpriceReDomain);
					}
				}
			}
			// One bad row blocks the whole batch. No row is saved, and the caller receives the URL
			// of the error sheet.
			if (ListUtil.isNotEmpty(errorUserInfoList)) {
				FmFileReDomainBean fmFileReDomainBean = makeErrorExcel(request, errorUserInfoList);
				if (fmFileReDomainBean != null) {
					logger.error("======错误信息文件=====", JsonUtil.buildNonDefaultBinder().toJson(fmFileReDomainBean));
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "有异常文件需要下载", fmFileReDomainBean.getFileUrl());
				}
				logger.error(CODE + ".saveMpMpriceBatch.fmFileReDomainBean", "错误信息文件生成失败");
				// Reached when any step of the export or upload returned null.
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "错误信息文件生成失败");
			} else {
				//导入数据
				HtmlJsonReBean htmlJsonReBean = mpMpriceService.saveMpMpriceBatch(mpMpriceReDomainResult);
				if (!htmlJsonReBean.isSuccess()) {
					logger.error(CODE + ".saveMpMpriceBatch.htmlJsonReBean", "批量添加价格策略失败");
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "批量添加价格策略失败");
				}

				//批量修改导入的价格策略状态
				List<String> skuNoList = mpMpriceReDomainListPage.stream().map(
						item -> item.getMpriceOpcode1()).collect(Collectors.toList());
				List<String> channleCodeList = mpMpriceReDomainListPage.stream().map(item -> item.getChannelCode()).collect(Collectors.toList());
				for (int i = 0; i < skuNoList.size(); i++) {
					Map<String, Object> mpMpriceMap = new HashMap<>();
					mpMpriceMap.put("channelCode",channleCodeList.get(i));
					mpMpriceMap.put("tenantCode", tenantCode);
					mpMpriceMap.put("mpriceOpcode1", skuNoList.get(i));
					mpMpriceMap.put("mpriceType", "5");
					//查询状态为0 初始状态的进行修改
					mpMpriceMap.put("dataState", 0);

					SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(mpMpriceMap);
					if (mpMpriceReDomainSupQueryResult == null || ListUtil.isEmpty(mpMpriceReDomainSupQueryResult.getList())) {
						logger.error(CODE + ".saveMpMpriceBatch.(mpMpriceReDomainSupQueryResult.getList()", "第" +(i+1)+ "个价格策略不存在");
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+ (i+1) + "个价格策略不存在");
					} else if (mpMpriceReDomainSupQueryResult.getList().size() >1) {
						logger.error(CODE + ".saveMpMpriceBatch.(mpMpriceReDomainSupQueryResult.getList()", "第" +(i+1)+ "数据重复");
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+ (i+1) + "数据重复");
					}
					MpMpriceReDomain mpMpriceReDomain = mpMpriceReDomainSupQueryResult.getList().get(0);
					// Changes the found strategy's state through the service with the arguments
					// (4, 0, null). Rows before a failing row keep their changed state, because
					// the loop returns at the first failure.
					HtmlJsonReBean htmlJsonReBeanUpdate = mpMpriceService.updateMpMpriceState(mpMpriceReDomain.getMpriceId(), 4, 0, null);
					logger.info(CODE + ".saveMpMpriceBatch.htmlJsonReBeanUpdate501",JsonUtil.buildNormalBinder().toJson(htmlJsonReBeanUpdate)+"mpriceId:"+mpMpriceReDomain.getMpriceId());
					if (!htmlJsonReBeanUpdate.isSuccess()) {
						logger.error(CODE + ".saveMpMpriceBatch.htmlJsonReBeanUpdate", "第" +(i+1)+ "个价格策略修改状态失败");
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+ (i+1) + "个价格策略修改状态失败");
					}
				}
			}
		} else {
			logger.error(CODE + ".saveMpMpriceBatch", "userSession is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
		}

		// Default response, reached only after every row has been saved and updated.
		return new HtmlJsonReBean();
	}

	// The only caller has already confirmed the session is non-null. Builds the sheet description:
	// owner, base file name and the header list from OrderExcel. The error rows are passed both
	// inside param and as the data list.
	private FmFileReDomainBean makeErrorExcel(HttpServletRequest request, List<Map<String, Object>> infoList) {
		UserSession userSession = this.getUserSession(request);
		Map<String, Object> infoMap = new HashMap<>();
		Map<String, Object> param = new HashMap<>();
		String fileName = "errorMpMpriceList";

		infoMap.put("userCode", userSession.getUserCode());
		infoMap.put("fileName", fileName);
		infoMap.put("headMap", OrderExcel.covertFreightMpMpriceExcelParam());
		param.put("tenantCode", getTenantCode(request));
		param.put("infoList", infoList);

		logger.error("====makeErrorExcel.infoMap=====", infoMap.toString() + "====makeErrorExcel.param=====" + param.toString());

		//导出Excel并上传，得到文件路径
		return exportExcel(request, param, infoMap, infoList);
	}

	// Builds an .xls sheet in memory from the header list and the row maps, writes it to a
	// temporary file, reads the bytes back and uploads them. Returns null at any failed step, so
	// callers treat null as "no file".
	public FmFileReDomainBean exportExcel(HttpServletRequest request, Map<String, Object> paramMap, Map<String, Object> infoMap, List<Map<String, Object>> fromDataList){
		logger.error("paramMap-_=+is", paramMap);
		if(MapUtil.isEmpty(paramMap) || MapUtil.isEmpty(infoMap))
		{
			logger.error("SpringmvnNewController.exportComExcel", "param is null");
			return null;
		}
		// The tenant is read from paramMap, and a missing tenant is caught later in saveExcel.
		String tenantCode = MapUtils.getString(paramMap, "tenantCode");
		if (null == infoMap.get("userCode")) {
			logger.error("SpringmvnNewController.exportComExcel", "userCode is null");
			return null;
		}
		String userCode = (String) infoMap.get("userCode");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long timeMillis = System.currentTimeMillis();
		String formatData = sdf.format(timeMillis);
		// The file name is the day in yyyyMMdd format, a hyphen and the given base name; it also
		// becomes the sheet name.
		String fileName  = null == infoMap.get("fileName") ? "" : (String) infoMap.get("fileName");
		fileName = formatData + "-" + fileName;
		//封装头部信息
		ArrayList<String> excelHeader = new ArrayList<String>();
		Object headMap = infoMap.get("headMap");
		if (null == headMap) {
			logger.error("SpringmvnNewController.exportComExcel.headMap"," =:= " + infoMap );
			return null;
		}
		// headMap is converted to JSON and back, giving a list of maps. Each map must hold
		// showName, used for the header text, and dataName, used as the key into each data row.
		List<Map<String, Object>> headMapList = JsonUtil.buildNormalBinder().getJsonToListByMap(JsonUtil.buildNormalBinder().toJson(headMap), Object.class);
		if (ListUtil.isEmpty(headMapList)) {
			logger.error("SpringmvnNewController.exportComExcel.headMapList", " is null "  + JsonUtil.buildNormalBinder().toJson(headMap));
			return null;
		}
		for (Map<String, Object> map : headMapList) {
			String showName = map.get("showName").toString();
			excelHeader.add(showName);
		}
		String headers[] = excelHeader.toArray(new String[excelHeader.size()]);//表头信息
		// 第一步，创建一个webbook，对应一个Excel文件
		HSSFWorkbook workbook = new HSSFWorkbook();
		// 第二步，在webbook中添加一个sheet,对应Excel文件中的sheet
		HSSFSheet sheet = workbook.createSheet(fileName);
		// 第三步，在sheet中添加表头第0行
		HSSFRow row = sheet.createRow(0);
		// 第四步，创建单元格，并设置值表头
		for (short i = 0; i < headers.length; i++) {
			HSSFCell cell = row.createCell(i);
			HSSFRichTextString text = new HSSFRichTextString(headers[i]);
			cell.setCellValue(text);
			HSSFCellStyle setBorder = workbook.createCellStyle();
			HSSFFont font = workbook.createFont();
			font.setFontName("仿宋_GB2312");
			font.setFontHeightInPoints((short) 10);// 设置字体大小
			font.setBold(true);// 粗体显示
			setBorder.setFont(font);
			cell.setCellStyle(setBorder);
		}
		int index = 0;
		int page = null == paramMap.get("page") ? 1 : Integer.valueOf(paramMap.get("page").toString());
		List<Object[]> dataList = new ArrayList<Object[]>();
		//封装数据
		ArrayList<String> data = null;
		for (Map<String, Object> map : fromDataList) {
			data = new ArrayList<String>();
			// Cells follow the header order. A missing value, a null, or the text "null" becomes
			// an empty cell, and a blank dataName also yields an empty cell.
			for (Map<String, Object> map1 : headMapList) {
				String beanName = map1.get("dataName").toString();
				String value = "";
				if (StringUtils.isNotBlank(beanName)) {
					value = null == map.get(beanName) ? "" : String.valueOf(map.get(beanName));
					if ("null".equals(value)) {
						value = "";
					}
				}
				data.add(value);
			}
			Object array[] = data.toArray(new String[data.size()]);
			dataList.add(array);
		}
		// 将数据写入sheet
		try {
			// ExportExcelUtlis fills the sheet from dataList, starting from index 0 and using the
			// given date pattern.
			ExportExcelUtlis.exportExcel(sheet, row, headers, dataList, "yyyy-MM-dd HH:mm:ss",index);
		} catch (Exception e) {
			logger.error("SpringmvnNewController.exportComExcel.exportExcel", "Exception", e);
			return null;
		}
		index += dataList.size();
		page++;
		logger.error("====SpringmvnNewController。time=====.t2", System.currentTimeMillis());
		String fileType = "xls";
		//文件保存地址，本地
		String tempPath = "/tmp/" + fileName + "-" + UUID.randomUUID() + "." + fileType;
		if (StringUtils.isBlank(tempPath)) {
			logger.error("SpringmvnNewController.exportComExcel.tempPath", tempPath);
			return null;
		}
		logger.error(CODE+"..exportComExcel.tempPath",tempPath);
		OutputStream outputStream = null;
		// The file is closed in finally whether or not the write succeeds; a failure while closing
		// is ignored.
		try {
			outputStream = new FileOutputStream(tempPath);
			workbook.write(outputStream);
			outputStream.flush();
		} catch (IOException e) {
			logger.error("SpringmvnNewController.exportComExcel.close", e);
			return null;
		}finally {
			if(null != outputStream){
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		//读取保存的文件内容
		byte[] bytes = null;
		try {
			// The temporary file is deleted only after its bytes are read back. If the read
			// throws, the method returns null and the delete is skipped.
			bytes =ExportExcelUtlis.InputStreamByteArray(tempPath);
			new File(tempPath).delete();
		} catch (Exception e) {
			logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray", e);
			return null;
		}
		return saveExcel(bytes, fileName, userCode, fileType, tenantCode);
	}

	/**
	 * 保存文件
	 *
	 * @param bytes
	 *            文件内容
	 * @param fileName
	 *            文件名
	 * @param userCode
	 *            操作人
	 * @param fileType
	 *            文件后缀
	 * @param tenantCode
	 *            租户
	 * @return
	 */

	public FmFileReDomainBean saveExcel(byte[] bytes, String fileName, String userCode, String fileType, String tenantCode) {
		if (bytes == null || bytes.length <= 0 || StringUtils.isBlank(fileName) || StringUtils.isBlank(tenantCode)) {
			logger.error("SpringmvnNewController.exportComExcel.saveExcel", (null == bytes ? null : bytes.length) + "-" + fileName + "-" + userCode + "--" + fileType + "-" + tenantCode);
			return null;
		}

		//构建参数
		FmFileReDomainBean fmFileDomainBean = new FmFileReDomainBean();
		fmFileDomainBean.setFileName(fileName);
		fmFileDomainBean.setFileOwner(userCode);
		fmFileDomainBean.setFileType("0");
		fmFileDomainBean.setFileContext(bytes);
		FileBean fileBean = new FileBean();
		fileBean.setBytes(Base64.encodeBase64(bytes));
		fileBean.setFileType(fileType);
		fileBean.setOriginalFilename(fileName);
		fileBean.setSize(Long.valueOf(1));
		return saveFile(fileBean, tenantCode, "FILE_11", fmFileDomainBean);
	}

	// Sends both beans to the "fm.file.saveFile" service through the inherited htmlIBaseService.
	// It then turns the returned relative fileUrl into a full URL. Any exception, including one
	// from a null response, ends in null.
	private FmFileReDomainBean saveFile(FileBean fileBean, String tenantCode, String fileSort, FmFileDomainBean fmFileDomainBean) {

		if (null == fmFileDomainBean || null == fileBean) {
			logger.error("SpringmvnNewController.exportComExcel.saveFile", "param is null");
			return null;
		}
		FmFileReDomainBean fmFileReDomainBean = null;
		try {
			PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.file.saveFile");
			fmFileDomainBean.setFileType("0");
			// A blank file sort falls back to "FILE_02".
			fmFileDomainBean.setFileSort(StringUtils.isBlank(fileSort) ? "FILE_02" : fileSort);
			fmFileDomainBean.setTenantCode(tenantCode);
			// 文件保存根目录 必传
			fmFileDomainBean.setRootPath(tenantCode + "/");
			List<FileBean> fileBeanList = new ArrayList<FileBean>();
			fileBeanList.add(fileBean);
			pmap.putParamToJson("fmFileDomainBean", fmFileDomainBean);
			pmap.putParamToJson("fileBeanList", fileBeanList);
			String key = "filePath";
			String settingType = "0";
			fmFileReDomainBean = this.htmlIBaseService.senReObject(pmap, FmFileReDomainBean.class);
			// The base URL comes from the "DdFalgSetting-key" cache entry "<tenant>-0-filePath".
			// If that entry is blank, the shared default entry with the same suffix is used.
			String httpPath = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-" + settingType + "-" + key);
			if (StringUtils.isBlank(httpPath)) {
				httpPath = SupDisUtil.getMap("DdFalgSetting-key", "00000000-" + settingType + "-" + key);
			}
			String fileUrl = fmFileReDomainBean.getFileUrl();
			if (StringUtils.isNotBlank(fileUrl)) {
				// The separator is the platform file.separator, left out when fileUrl already
				// starts with a slash or backslash. For example, base "H" and "a/b.xls" give
				// "H/a/b.xls", and "/a/b.xls" gives "H/a/b.xls".
				String separator = System.getProperties().getProperty("file.separator");
				if (fileUrl.startsWith("/") || fileUrl.startsWith("\\")) {
					separator = "";
				}
				fmFileReDomainBean.setFileUrl(httpPath + separator + fileUrl);
			}
			// rootPath keeps the unprefixed fileUrl, while fileUrl now holds the full URL that
			// saveMpMpriceBatch returns to the client.
			fmFileReDomainBean.setRootPath(fileUrl);
			return fmFileReDomainBean;
		} catch (Exception e) {
			logger.error("SpringmvnNewController.exportComExcel.saveFile", "Exception",e);
			return null;
		}
	}
}
