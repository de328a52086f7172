/*
 * Handles one-customer-one-price settings: single saves and paged queries for the platform,
 * operations and user variants, turning settings on and off, and deleting their customer or
 * product ranges. Most endpoints hand off to inherited helpers, each passing a type tag.
 * saveMpMpriceByBusNew and saveMpMpriceBatch do their own checks first. For each sku and channel
 * they look up an effective channel price (type "5"), copy its values, and refuse to save if a
 * blocking customer price (type "6") already exists. A batch import saves rows only when every row
 * passes. Otherwise it builds an .xls workbook of the rejected rows, stores it through the remote
 * file service and returns its URL.
 */
package cn.com.qj.bff.controller.mpr;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.util.ExportExcelUtlis;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.fm.FmFileDomainBean;
import cn.com.qj.bff.domain.fm.FmFileReDomainBean;
import cn.com.qj.bff.domain.mpr.MpMpriceConfDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceMemDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.domain.rs.RsSkuReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.up.UpRoleReDomainBean;
import cn.com.qj.bff.service.mpr.MpMpriceService;
import cn.com.qj.bff.service.rs.RsSkuService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.up.RoleService;
import cn.com.qj.bff.springmvc.excelTemplate.OrderExcel;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.file.FileBean;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.codec.Base64;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every endpoint lives under "/web/mpr/mpMpriceBaseForOCOP". None of logger, getTenantCode,
 * getUserSession, htmlIBaseService, saveMpMpriceMain, queryMpMpricePage, queryMpMpricePageTwo,
 * saveMpMpriceMainForCAndOCOP or updateMpMpriceState is declared in this class, so they are
 * inherited.
 */
@Controller
@RequestMapping(value = "/web/mpr/mpMpriceBaseForOCOP",name="价格设置基础服务(一客一价)")
public class MpMpriceBaseConForOCOP extends MpMpriceComCon{
	
	/**
	 * Fills both channel tables under the same keys "1" to "4". channelNameMap is already non-null
	 * here because field initializers run before the constructor body; channelCodeMap is created
	 * in this body. Only the values of channelCodeMap are read later, by saveMpMpriceBatch, to
	 * accept a customer's distribution channel code.
	 */
	public MpMpriceBaseConForOCOP() {
		channelNameMap.put("1", "一级/线上经销(电商工厂直发)");
		channelNameMap.put("2", "二级/线下经销(线下B仓发货)");
		channelNameMap.put("3", "KA(电商B仓发货)");
		channelNameMap.put("4", "门店(自提)");
		
		channelCodeMap = new HashMap<>();
		channelCodeMap.put("1", "796759704660738087");
		channelCodeMap.put("2", "796759704660738135");
		channelCodeMap.put("3", "796759704660738078");
		channelCodeMap.put("4", "796759704660738112");
	}

	/**
	 * Prefix for the log keys written from this class, joined as CODE + ".method.detail".
	 */
	private static String CODE = "mpr.mpMpriceBase.con";
	
	@Autowired
    private MpMpriceService mpMpriceService;

	@Autowired
	private RsSkuService rsSkuService;

	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;

	@Override
	protected String getContext() {
		return "mpMprice";
	}

	
	/**
	 * Caller-type tags passed to the inherited save and query helpers to choose the platform,
	 * operations or user variant.
	 */
	protected static String TYPE_PLAT="plat";
	protected static String TYPE_BUS="bus";
	protected static String TYPE_USER="user";
	/**
	 * Instance state filled once in the constructor and only read afterwards; neither map is
	 * changed by any request.
	 */
	Map<String, String> channelNameMap = new HashMap<>();
	Map<String, String> channelCodeMap;

	/**
	 * The plain save endpoints differ only in the tag they pass; the raw JSON string goes to
	 * saveMpMpriceMain unparsed.
	 */
	@RequestMapping(value = "saveMpMpriceByPlat.json", name = "增加价格设置(平台)")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceByPlat(HttpServletRequest request, String mpMpriceDomain) {
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_PLAT);
    }
	
	@RequestMapping(value = "queryMpMpricePageByPlat.json", name = "查询价格设置分页列表（平台）")
    @ResponseBody
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByPlat(HttpServletRequest request) {
		return queryMpMpricePage(request, TYPE_PLAT);
    }
	
	@RequestMapping(value = "saveMpMpriceByBus.json", name = "增加价格设置(运营)")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceByBus(HttpServletRequest request, String mpMpriceDomain) {
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_BUS);
    }

	/**
	 * 增加价格设置（加入校验）
	 */
	@RequestMapping(value = "saveMpMpriceByBusNew.json", name = "增加价格设置(增加校验逻辑)")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceByBusNew(HttpServletRequest request, String mpMpriceDomain) {
		// A missing form parameter is rejected before any JSON parsing happens.
		if (null == mpMpriceDomain) {
			logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceDomain", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}

		MpMpriceReDomain mpMpriceDomainPage = JsonUtil.buildNormalBinder().getJsonToObject(mpMpriceDomain, MpMpriceReDomain.class);
		// These classification fields are forced onto every record saved here, whatever the client
		// sent; the weight is pinned to 1.
		mpMpriceDomainPage.setChannelSort("0");
		mpMpriceDomainPage.setChannelType("0");
		mpMpriceDomainPage.setMpricePro("2");
		mpMpriceDomainPage.setMpriceVer(0);
		mpMpriceDomainPage.setMpriceWeight(1);//固定赋值为1
		// Start date, end date, price, opcodes 1 to 5, 7 and 8, and the channel code must all be
		// present. opcode6 is not checked.
		if (null == mpMpriceDomainPage.getMpriceSydate() || null == mpMpriceDomainPage.getMpriceEydate() || StringUtils.isEmpty(mpMpriceDomainPage.getMpricePrice())||
				com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode1())||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode2())||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode3())||
				com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode4())||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode5())||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode7())||
				com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getMpriceOpcode8())||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainPage.getChannelCode())) {
			logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceDomainPage", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必传参数没有传");
		}

		String tenantCode = this.getTenantCode(request);
		List<MpMpriceMemDomain> mpMpriceMemDomainList = mpMpriceDomainPage.getMpMpriceMemDomainList();
		// At least one member entry (the customer range) is required, even though the checks below
		// never read it.
		if (ListUtil.isEmpty(mpMpriceMemDomainList)) {
			logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceMemDomainList", "mpMpriceMemDomainList is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必传参数没有传");
		}
		// First query: the channel price for this sku (opcode1) in this channel and tenant,
		// limited to price type "5" in data state 2. A customer price can only be created on top
		// of such a record.
		Map<String,Object> map=new HashMap<>();
		map.put("channelCode",mpMpriceDomainPage.getChannelCode());
		map.put("tenantCode",tenantCode);
		map.put("mpriceOpcode1",mpMpriceDomainPage.getMpriceOpcode1());
		map.put("mpriceType","5");
		map.put("dataState",2);
		SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(map);
			List<MpMpriceReDomain> list = mpMpriceReDomainSupQueryResult.getList();
			if(null != list && !ListUtil.isEmpty(list)){
				// Only the first matching channel price is used. Its mpricePrice becomes this
				// record's mpriceMprice, and it overwrites the channel code, channel name and
				// price name the client sent.
				MpMpriceReDomain mpMpriceCommonReDomain = list.get(0);
				mpMpriceDomainPage.setMpriceMprice(mpMpriceCommonReDomain.getMpricePrice());
				mpMpriceDomainPage.setChannelCode(mpMpriceCommonReDomain.getChannelCode());
				mpMpriceDomainPage.setChannelName(mpMpriceCommonReDomain.getChannelName());
				mpMpriceDomainPage.setMpriceName(mpMpriceCommonReDomain.getMpriceName());
				// The same map is reused for a second query. Removing dataState widens it to all
				// states, while type "6" plus opcode7 narrow it to customer prices for this
				// customer, sku and channel.
				map.remove("dataState");
				map.put("mpriceType","6");
				map.put("mpriceOpcode7",mpMpriceDomainPage.getMpriceOpcode7());
				SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResultOCOP = mpMpriceService.queryMpMpricePage(map);
				if (null != mpMpriceReDomainSupQueryResultOCOP && ListUtil.isNotEmpty(mpMpriceReDomainSupQueryResultOCOP.getList())) {
					// Records in state -2 or 5 are skipped; any other state counts as an existing
					// setting. Example: three hits in states 5, -2 and 0 give count 2, and 3 > 2
					// rejects the save.
					long count = mpMpriceReDomainSupQueryResultOCOP.getList().stream().filter(item -> filterProgress(item)).count();
					if (mpMpriceReDomainSupQueryResultOCOP.getList().size()>count) {
						logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceReDomainSupQueryResultOCOP", "该渠道下商品已经设置过一客一价，不可以重复设置");
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该渠道下商品已经设置过一客一价，不可以重复设置");
					}
				}
			}else{
				// Reached when no channel price in state 2 exists for the sku and channel, so the
				// customer price is refused.
				logger.error(CODE + ".saveMpMpriceByBusNew.mpMpriceReDomainSupQueryResult.getList()", "mpMpriceReDomainSupQueryResult.getList() is null");
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "先有已生效的渠道价后才可以设置一客一价");
			}
		// Reached only after both checks pass; persistence goes to the inherited helper with the
		// operations tag.
		return saveMpMpriceMainForCAndOCOP(request, mpMpriceDomainPage, TYPE_BUS);
    }

    /**
	 * 数据状态为-2或5的价格返回true
     */
	private static boolean filterProgress(MpMpriceReDomain mpMpriceReDomain){
		// Used as a stream filter: states -2 and 5 are the only ones that do not block a new
		// customer price for the same customer, sku and channel.
		if (mpMpriceReDomain.getDataState() == -2 || mpMpriceReDomain.getDataState() == 5)
			return true;
		return false;
	}

	@RequestMapping(value = "queryMpMpricePageByBusForOCOP.json", name = "查询价格设置分页列表（一客有一价）")
    @ResponseBody
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByBusForOCOP(HttpServletRequest request) {
		// Unlike the other query endpoints this one goes through queryMpMpricePageTwo, and it
		// passes the platform tag.
		return queryMpMpricePageTwo(request,TYPE_PLAT);
    }
	
	@RequestMapping(value = "queryMpMpricePageByBus.json", name = "查询价格设置分页列表（运营）")
    @ResponseBody
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByBus(HttpServletRequest request) {
		return queryMpMpricePage(request, TYPE_BUS);
    }
	
	@RequestMapping(value = "saveMpMpriceByUser.json", name = "增加价格设置(用户)")
    @ResponseBody
    public HtmlJsonReBean saveMpMpriceByUser(HttpServletRequest request, String mpMpriceDomain) {
		return saveMpMpriceMain(request, mpMpriceDomain, TYPE_USER);
    }
	
	@RequestMapping(value = "queryMpMpricePageByUser.json", name = "查询价格设置分页列表（用户）")
    @ResponseBody
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePageByUser(HttpServletRequest request) {
		return queryMpMpricePage(request, TYPE_USER);
    }
	
	
	
	@RequestMapping(value = "openMpMpriceState.json", name = "启动价格设置")
    @ResponseBody
	public HtmlJsonReBean openMpMpriceState(String mpMpriceId) {
		// Opening and closing both call the inherited updateMpMpriceState; they differ only in the
		// fixed state arguments, 1 and 0 here versus -1 and 2 below.
		return updateMpMpriceState(mpMpriceId, 1, 0);
	}
	
	@RequestMapping(value = "stoppeMpMpriceState.json", name = "关闭价格设置")
    @ResponseBody
	public HtmlJsonReBean stoppeMpMpriceState(String mpMpriceId) {
		return updateMpMpriceState(mpMpriceId, -1, 2);
	}
	

	
	@RequestMapping(value = "deleteMpMpriceMemByIds.json", name = "批量删除价格设置用户范围")
    @ResponseBody
    public HtmlJsonReBean deleteMpMpriceMemByIds(String mpMpriceMemIds) {
    	if (com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceMemIds)) {
			logger.error(CODE + ".deleteMpMpriceMemByIds", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
        
    	// getMpriceIdList turns the id string into the list the service takes; blank input never
    	// reaches the service.
    	return mpMpriceService.deleteMpMpriceMemByIds(getMpriceIdList(mpMpriceMemIds));
    }
    
    @RequestMapping(value = "deleteMpMpriceConfByIds.json", name = "批量删除价格设置商品范围")
    @ResponseBody
    public HtmlJsonReBean deleteMpMpriceConfByIds(String mpMpriceConfIds) {
    	if (com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceConfIds)) {
			logger.error(CODE + ".deleteMpMpriceConfByIds", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
        
    	return mpMpriceService.deleteMpMpriceConfByIds(getMpriceIdList(mpMpriceConfIds));
    }

	/**
	 * 批量导入 定价策略
	 */
	@RequestMapping(value = "saveMpMpriceBatch.json", name = "批量导入价格策略(一客一价)")
	@ResponseBody
	public HtmlJsonReBean saveMpMpriceBatch(HttpServletRequest request, String mpMpriceDomainList) {
		// The input is parsed once just for this log line and parsed again below for processing.
		logger.info(CODE + ".saveMpMpriceBatch.mpMpriceDomainList", JsonUtil.buildNormalBinder().getJsonToList(mpMpriceDomainList, MpMpriceDomain.class));
		if (com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(mpMpriceDomainList)) {
			logger.error(CODE + ".saveMpMpriceBatch", "mpMpriceReDomainList is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		String tenantCode = this.getTenantCode(request);
		// Expects a JSON array of price rows. A null parse result is rejected, but an empty list
		// skips the loop and goes straight to the batch save.
		List<MpMpriceDomain> mpMpriceReDomainListPage = JsonUtil.buildNormalBinder().getJsonToList(mpMpriceDomainList,MpMpriceDomain.class);
		if (null == mpMpriceReDomainListPage) {
			logger.error(CODE + ".saveMpMpriceBatch.mpMpriceReDomainListPage", "mpMpriceReDomainListPage is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "价格设置为空");
		}
		// Holds one map per rejected row. Rows are checked independently, so the whole file is
		// validated before anything is saved.
		List<Map<String, Object>> errorUserInfoList = new ArrayList<>();
 		UserSession userSession = this.getUserSession(request);
		// The import needs a logged-in user with a non-blank userPcode; that user's real name and
		// role name are stamped on each saved row.
		if (null == userSession||com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(userSession.getUserPcode())) {
			logger.error(CODE + ".saveMpMpriceBatch", "userSession is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
		}
		HashMap<String, Object> roleMap = new HashMap<>();
		roleMap.put("roleCode", userSession.getRoleCode());
		roleMap.put("tenantCode", tenantCode);
		List<UpRoleReDomainBean> upRoleReDomainBeans = roleService.queryUpRoleInfo(roleMap);
		if (ListUtil.isEmpty(upRoleReDomainBeans)) {
			logger.error(CODE + ".saveMpMpriceBatch.upRoleReDomainBeans", "upRoleReDomainBeans is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "查询用户岗位失败");
		}
		// Only the first returned role's name is used.
		String roleName = upRoleReDomainBeans.get(0).getRoleName();
		List<MpMpriceDomain> mpMpriceReDomainResult = new ArrayList<>();
		for (MpMpriceDomain mpMpriceReDomain : mpMpriceReDomainListPage) {
			Map<String, Object> map = new HashMap<>();
			// Start of the per-row checks. Each failure copies the row's sku code, customer code,
			// price and dates, plus an errorMemo, into map and moves to the next row. The order is
			// sku, customer, channel, price, start date, end date, then the channel price and
			// duplicate checks.
			if (StringUtil.isBlank(mpMpriceReDomain.getMpriceOpcode1())) {
				map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
				map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
				map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
				map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
				map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
				map.put("errorMemo", "商品编码为空，请检查");
				errorUserInfoList.add(map);
				continue;
			}
			Map<String, Object> skuMap = new HashMap<>();
			skuMap.put("skuNo", mpMpriceReDomain.getMpriceOpcode1());
			skuMap.put("tenantCode", tenantCode);
			// The sku is looked up by skuNo within the tenant, and only the first hit is used.
			SupQueryResult<RsSkuReDomain> rsSkuReDomainSupQueryResult = rsSkuService.querySkuPage(skuMap);
			if (null != rsSkuReDomainSupQueryResult && !ListUtil.isEmpty(rsSkuReDomainSupQueryResult.getList())) {
				RsSkuReDomain rsSkuReDomain = rsSkuReDomainSupQueryResult.getList().get(0);
				// The first hit's skuNo must equal the input exactly; a hit that differs is
				// reported as a letter-case problem.
				if (!mpMpriceReDomain.getMpriceOpcode1().equals(rsSkuReDomain.getSkuNo())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "商品编码大小写问题，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				if (StringUtil.isBlank(mpMpriceReDomain.getMpriceOpcode7())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "客户编码为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				// At this point opcode7 still holds the customer code as typed in the file, which
				// is treated as the customer's external code (userinfoOcode).
				String userinfoOCode = mpMpriceReDomain.getMpriceOpcode7();
				Map<String, Object> userMap = new HashMap<>();
				userMap.put("userinfoOcode", userinfoOCode);
				userMap.put("tenantCode", tenantCode);
				SupQueryResult<UmUserinfoReDomainBean> umUserinfoReDomainBeanSupQueryResult = userService.queryUserinfoPage(userMap);
				// No user with that external code in the tenant rejects the row, and the message
				// asks to check the SAP code.
				if (ListUtil.isEmpty(umUserinfoReDomainBeanSupQueryResult.getList())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "userinfoByOCode为空，请检查输入的sap编码是否正确");
					errorUserInfoList.add(map);
					continue;
				}
				UmUserinfoReDomainBean userinfoByOcode = umUserinfoReDomainBeanSupQueryResult.getList().get(0);
				String userinfoDischannelcode = userinfoByOcode.getUserinfoDischannelcode();
				// The customer's distribution channel must be one of the four values in
				// channelCodeMap. That value becomes the row's channel for the channel price query
				// below.
				if (!channelCodeMap.containsValue(userinfoDischannelcode)) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "请检查输入的用户编码是否正确");
					errorUserInfoList.add(map);
					continue;
				}
				mpMpriceReDomain.setChannelCode(userinfoDischannelcode);
				// Spring's StringUtils.isEmpty is true for null or "", so a missing price, start
				// date or end date each gets its own message.
				if (StringUtils.isEmpty(mpMpriceReDomain.getMpricePrice())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "渠道价为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				if (StringUtils.isEmpty(mpMpriceReDomain.getMpriceSydate())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "开始时间为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				if (StringUtils.isEmpty(mpMpriceReDomain.getMpriceEydate())) {
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "结束时间为空，请检查");
					errorUserInfoList.add(map);
					continue;
				}
				// The typed code is swapped for the internal user code only here. Rows rejected
				// above therefore report the typed code, while rows rejected at the duplicate
				// check report the internal one.
				mpMpriceReDomain.setMpriceOpcode7(userinfoByOcode.getUserinfoCode());
				// Same two-step check as saveMpMpriceByBusNew: an effective channel price (type
				// "5", state 2) for this sku and channel, then no blocking customer price (type
				// "6") for this customer.
				Map<String,Object> mpriceExistCMap=new HashMap<>();
				mpriceExistCMap.put("channelCode",mpMpriceReDomain.getChannelCode());
				mpriceExistCMap.put("tenantCode",tenantCode);
				mpriceExistCMap.put("mpriceOpcode1",mpMpriceReDomain.getMpriceOpcode1());
				mpriceExistCMap.put("mpriceType","5");
				mpriceExistCMap.put("dataState",2);
				SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(mpriceExistCMap);
				List<MpMpriceReDomain> list = mpMpriceReDomainSupQueryResult.getList();
				if(null != list && !ListUtil.isEmpty(list)){
					MpMpriceReDomain mpMpriceCommonReDomain = list.get(0);
					logger.info(CODE + ".saveMpMpriceBatch.mpMpriceCommonReDomain", JsonUtil.buildNormalBinder().toJson(mpMpriceCommonReDomain));
					// The channel price supplies the market price, price name, channel code and
					// channel name, replacing the customer's channel set earlier.
					mpMpriceReDomain.setMpriceMprice(mpMpriceCommonReDomain.getMpricePrice());
					mpMpriceReDomain.setMpriceName(mpMpriceCommonReDomain.getMpriceName());
					mpMpriceReDomain.setChannelCode(mpMpriceCommonReDomain.getChannelCode());
					mpMpriceReDomain.setChannelName(mpMpriceCommonReDomain.getChannelName());
					mpriceExistCMap.remove("dataState");
					mpriceExistCMap.put("mpriceType","6");
					mpriceExistCMap.put("mpriceOpcode7",mpMpriceReDomain.getMpriceOpcode7());
					logger.info(CODE + ".saveMpMpriceBatch.mpMpriceMap", JsonUtil.buildNormalBinder().toJson(mpriceExistCMap));
					SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResultOCOP = mpMpriceService.queryMpMpricePage(mpriceExistCMap);
					if (null != mpMpriceReDomainSupQueryResultOCOP && ListUtil.isNotEmpty(mpMpriceReDomainSupQueryResultOCOP.getList())) {
						long count = mpMpriceReDomainSupQueryResultOCOP.getList().stream().filter(item -> filterProgress(item)).count();
						// Example: two existing customer prices in states 5 and 3 give count 1,
						// and 2 > 1 rejects the row as a duplicate.
						if (mpMpriceReDomainSupQueryResultOCOP.getList().size()>count) {
							map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
							map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
							map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
							map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
							map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
							map.put("errorMemo", "该渠道下商品已经设置过一客一价，不可以重复设置");
							errorUserInfoList.add(map);
							continue;
						}
					}
					// Same fixed values as the single-save endpoint, plus price type "6".
					mpMpriceReDomain.setChannelSort("0");
					mpMpriceReDomain.setChannelType("0");
					mpMpriceReDomain.setMpricePro("2");
					mpMpriceReDomain.setMpriceVer(0);
					mpMpriceReDomain.setMpriceWeight(1);//固定赋值为1
					mpMpriceReDomain.setMpriceType("6");//一客一价

					mpMpriceReDomain.setUserName(userSession.getUserRelname());//创建人名称
					mpMpriceReDomain.setMpriceOpcode6(roleName);//创建人所属角色
					// goodsMinnum must be present on the sku because toString() is called on it;
					// opcode8 stores the minimum sale quantity.
					mpMpriceReDomain.setMpriceOpcode8(rsSkuReDomain.getGoodsMinnum().toString());//商品起售数量
					mpMpriceReDomain.setMpriceOpcode9("1");//基础数量
					mpMpriceReDomain.setMpriceOpcode12("0");//价格类型0=一口价
					mpMpriceReDomain.setMpriceOpcode2(rsSkuReDomain.getSkuName());//sku名称
					mpMpriceReDomain.setMpriceOpcode3(rsSkuReDomain.getBrandName());//品牌名称
					mpMpriceReDomain.setMpricePricedef(rsSkuReDomain.getPricesetNprice());//标准价格
					mpMpriceReDomain.setMpriceOpcode10(rsSkuReDomain.getSkuBarcode());
					mpMpriceReDomain.setMpriceOpcode4(userinfoByOcode.getUserinfoCompname());//客户简称名
					mpMpriceReDomain.setMpriceOpcode5( userinfoByOcode.getUserinfoOcode());//客户sap编码
					// Each row gets one member rule (userPcode = internal user code) and one conf
					// rule (skuNo = sku code), so a saved price targets exactly one customer and
					// one sku.
					MpMpriceMemDomain mpMpriceMemDomain = new MpMpriceMemDomain();
					mpMpriceMemDomain.setTenantCode(tenantCode);
					mpMpriceMemDomain.setMpriceMemType("userPcode");
					mpMpriceMemDomain.setMpriceMemTerm("=");
					mpMpriceMemDomain.setMpriceMemValue(mpMpriceReDomain.getMpriceOpcode7());//用户Code
					MpMpriceConfDomain mpMpriceConfDomain = new MpMpriceConfDomain();
					mpMpriceConfDomain.setTenantCode(tenantCode);
					mpMpriceConfDomain.setMpriceConfType("skuNo");
					mpMpriceConfDomain.setMpriceConfTerm("=");
					mpMpriceConfDomain.setMpriceConfValue(mpMpriceReDomain.getMpriceOpcode1());
					mpMpriceConfDomain.setMpriceConfValue1(rsSkuReDomain.getClasstreeShopname());//商品主类目名称
					mpMpriceConfDomain.setMpriceConfValuen(mpMpriceReDomain.getMpriceOpcode2());//商品名称
					mpMpriceConfDomain.setMpriceConfValueno(rsSkuReDomain.getSkuBarcode());//国际条码
					List<MpMpriceMemDomain> mpMpriceMemDomainList = new ArrayList<>();
					mpMpriceMemDomainList.add(mpMpriceMemDomain);
					List<MpMpriceConfDomain> mpMpriceConfDomainList = new ArrayList<>();
					mpMpriceConfDomainList.add(mpMpriceConfDomain);
					mpMpriceReDomain.setMpMpriceMemDomainList(mpMpriceMemDomainList);
					mpMpriceReDomain.setMpMpriceConfDomainList(mpMpriceConfDomainList);
					mpMpriceReDomain.setTenantCode(tenantCode);
					// The same object from the parsed input list is added, so every change made
					// above is also visible through mpMpriceReDomainListPage.
					mpMpriceReDomainResult.add(mpMpriceReDomain);
				}else {
					// No effective channel price exists for this sku and channel, so the row is
					// refused.
					map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
					map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
					map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
					map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
					map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
					map.put("errorMemo", "先有已生效的渠道价后才可以设置一客一价");
					errorUserInfoList.add(map);
					continue;
				}

			} else {
				// The sku was not found. There is no continue here because this branch is the last
				// statement in the loop body.
				map.put("mpriceOpcode1", mpMpriceReDomain.getMpriceOpcode1());
				map.put("mpriceOpcode7", mpMpriceReDomain.getMpriceOpcode7());
				map.put("mpricePrice", mpMpriceReDomain.getMpricePrice());
				map.put("mpriceSydate", mpMpriceReDomain.getMpriceSydate());
				map.put("mpriceEydate", mpMpriceReDomain.getMpriceEydate());
				map.put("errorMemo", "商品信息不存在，请检查");
				errorUserInfoList.add(map);
			}
		}
		logger.info(CODE + ".saveMpMpriceBatch.mpMpriceReDomainResult", JsonUtil.buildNormalBinder().toJson(mpMpriceReDomainResult));
		// All-or-nothing: one rejected row stops the whole import. Nothing is saved, and the
		// response carries the error workbook's URL, or a generic failure if the file could not be
		// built.
		if (ListUtil.isNotEmpty(errorUserInfoList)) {
			FmFileReDomainBean fmFileReDomainBean = makeErrorExcel(request, errorUserInfoList);
			if (fmFileReDomainBean != null) {
				logger.error("======错误信息文件=====", JsonUtil.buildNonDefaultBinder().toJson(fmFileReDomainBean));
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "有异常文件需要下载", fmFileReDomainBean.getFileUrl());
			}
			logger.error(CODE + ".saveMpMpriceBatch.fmFileReDomainBean", "错误信息文件生成失败");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "错误信息文件生成失败");
		} else {
			// Every validated row is saved in one service call, and a failed save stops before any
			// state change.
			HtmlJsonReBean htmlJsonReBean = mpMpriceService.saveMpMpriceBatch(mpMpriceReDomainResult);
			logger.info(CODE + ".saveMpMpriceBatch.htmlJsonReBean471",JsonUtil.buildNormalBinder().toJson(htmlJsonReBean));
			if (!htmlJsonReBean.isSuccess()) {
				logger.error(CODE + ".saveMpMpriceBatch.htmlJsonReBean", "批量添加一客一价失败");
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "批量添加一客一价失败");
			}
			// No row was rejected, so every input object was changed in the loop. These three
			// lists line up by index with the saved rows and hold the sku code, the internal user
			// code and the channel code copied from the channel price.
			List<String> skuNoList = mpMpriceReDomainListPage.stream().map(MpMpriceDomain::getMpriceOpcode1).collect(Collectors.toList());
			List<String> userinfoList = mpMpriceReDomainListPage.stream().map(MpMpriceDomain::getMpriceOpcode7).collect(Collectors.toList());
			List<String> channleCodeList = mpMpriceReDomainListPage.stream().map(MpMpriceDomain::getChannelCode).collect(Collectors.toList());
			logger.info(CODE + ".saveMpMpriceBatch.skuNoList478", JsonUtil.buildNormalBinder().toJson(skuNoList));
			logger.info(CODE + ".saveMpMpriceBatch.skuNoList479", JsonUtil.buildNormalBinder().toJson(userinfoList));
			logger.info(CODE + ".saveMpMpriceBatch.skuNoList480", JsonUtil.buildNormalBinder().toJson(channleCodeList));
			// Each saved row is looked up again by channel, sku, customer, type "6" and state 0,
			// and must match exactly once. The match then gets updateMpMpriceState(id, 4, 0,
			// null). Messages use 1-based positions, so a problem at i = 2 is reported for row 3.
			// A failure returns at once, and rows already updated keep their new state.
			for (int i = 0; i < skuNoList.size(); i++) {
				Map<String,Object> mpMpriceMap =new HashMap<>();
				mpMpriceMap.put("channelCode", channleCodeList.get(i));
				mpMpriceMap.put("tenantCode",tenantCode);
				mpMpriceMap.put("mpriceOpcode1",skuNoList.get(i));
				mpMpriceMap.put("mpriceOpcode7",userinfoList.get(i));
				mpMpriceMap.put("mpriceType","6");
				mpMpriceMap.put("dataState", 0);
				SupQueryResult<MpMpriceReDomain> mpMpriceReDomainSupQueryResult = mpMpriceService.queryMpMpricePage(mpMpriceMap);
				if (null==mpMpriceReDomainSupQueryResult||ListUtil.isEmpty(mpMpriceReDomainSupQueryResult.getList())) {
					logger.error(CODE + ".saveMpMpriceBatch.(mpMpriceReDomainSupQueryResult.getList()", "第"+(i+1)+"个一客一价不存在");
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+(i+1)+"个一客一价不存在");
				}
				if (mpMpriceReDomainSupQueryResult.getList().size()>1) {
					logger.error(CODE + ".saveMpMpriceBatch.(mpMpriceReDomainSupQueryResult.getList()", "第"+(i+1)+"数据重复");
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+(i+1)+"数据重复");
				}
				MpMpriceReDomain mpMpriceReDomain = mpMpriceReDomainSupQueryResult.getList().get(0);
				HtmlJsonReBean htmlJsonReBeanUpdate = mpMpriceService.updateMpMpriceState(mpMpriceReDomain.getMpriceId(), 4, 0, null);
				logger.info(CODE + ".saveMpMpriceBatch.htmlJsonReBeanUpdate501", JsonUtil.buildNormalBinder().toJson(htmlJsonReBeanUpdate)+"mpriceId:"+mpMpriceReDomain.getMpriceId());
				if (!htmlJsonReBeanUpdate.isSuccess()) {
					logger.error(CODE + ".saveMpMpriceBatch.htmlJsonReBeanUpdate", "第"+(i+1)+"个一客一价改状态失败");
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "第"+(i+1)+"个一客一价改状态失败");
				}
			}
		}
		return new HtmlJsonReBean();
	}

	/**
	 * 生成错误信息Excel并保存为文件
	 */
	private FmFileReDomainBean makeErrorExcel(HttpServletRequest request, List<Map<String, Object>> infoList){
		// Builds the inputs exportExcel expects. infoMap carries the owner's user code, the base
		// file name and the column definitions from OrderExcel; param carries the tenant and the
		// rejected rows.
		final UserSession userSession = this.getUserSession(request);
		Map<String, Object> infoMap = new HashMap<>();
		Map<String, Object> param = new HashMap<>();
		String fileName = "errorMpMpriceList";
		infoMap.put("userCode", userSession.getUserCode());
		infoMap.put("fileName", fileName);
		infoMap.put("headMap", OrderExcel.covertFreightMpMpriceForOCOPExcelParam());
		param.put("tenantCode", getTenantCode(request));
		param.put("infoList", infoList);
		logger.error("====makeErrorExcel.infoMap=====", infoMap.toString()+"====makeErrorExcel.param=====" + param.toString());
		return exportExcel(request, param, infoMap, infoList);
	}

	/**
	 * 导出excel(通用版)--传头部信息和参数信息以及数据
	 *
	 * @param request
	 * @param paramMap
	 *            {tenantCode:租户 (必传字段), page:页码 非必传字段}
	 * @param infoMap
	 *            {
	 *            userCode:用户编码 必传字段
	 *            fileName:文件名 非必传字段 默认为空
	 *            headMap:头部信息
	 *  					//头部信息的json为 [{"dataName":"activity_code" ,"showName":"活动编号"},{"dataName":"activity_name" ,"showName":"活动名称"}]
	 *            }
	 * @param fromDataList 导出的数据
	 *
	 * @return
	 */
	public FmFileReDomainBean exportExcel(HttpServletRequest request, Map<String, Object> paramMap,
										  Map<String, Object> infoMap, List<Map<String, Object>> fromDataList) {
		logger.error("paramMap-_=+is",paramMap);
		// Each missing input ends the export with null, which makeErrorExcel's caller reports as a
		// failed error file.
		if (MapUtil.isEmpty(paramMap) || MapUtil.isEmpty(infoMap)) {
			logger.error("SpringmvnNewController.exportComExcel", "param is null");
			return null;
		}
		String tenantCode = MapUtils.getString(paramMap, "tenantCode");
		// 用户Code
		if (null == infoMap.get("userCode")) {
			logger.error("SpringmvnNewController.exportComExcel", "userCode is null");
			return null;
		}
		// The cast requires userCode to be a String; any other type throws ClassCastException.
		final String userCode = (String)infoMap.get("userCode");

		// 导出文件名
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		final long timeMillis = System.currentTimeMillis();
		final String formatData = sdf.format(timeMillis);

		String fileName = null == infoMap.get("fileName") ? "" : (String) infoMap.get("fileName") ;
		// The name becomes the current day as yyyyMMdd, a hyphen, then the given name. It is
		// reused for the sheet name, the temp file and the stored file.
		fileName =  formatData + "-" +fileName;
		ArrayList<String> excelHeader = new ArrayList<>();

		Object headMap = infoMap.get("headMap");
		if (null == headMap) {
			logger.error("SpringmvnNewController.exportComExcel.headMap", " =:= " + infoMap);
			return null;
		}
		// headMap may be any object; serializing it to JSON and reading it back yields a list of
		// maps. Each map must carry showName and dataName, and a missing showName throws at
		// toString().
		List<Map<String, Object>> headMapList = JsonUtil.buildNormalBinder().getJsonToListByMap(JsonUtil.buildNormalBinder().toJson(headMap), Object.class);
		if (ListUtil.isEmpty(headMapList)) {
			logger.error("SpringmvnNewController.exportComExcel.headMapList", " is null "+JsonUtil.buildNormalBinder().toJson(headMap));
			return null;
		}
		for (Map<String, Object> map : headMapList) {
			String showName = map.get("showName").toString();
			excelHeader.add(showName);
		}
		String headers[] = excelHeader.toArray(new String[excelHeader.size()]);
		// 第一步，在内存中创建一个Excel文件
		HSSFWorkbook workbook = new HSSFWorkbook();
		// 创建一个文件sheet
		HSSFSheet sheet = workbook.createSheet(fileName);
		// 创建第一行
		HSSFRow row = sheet.createRow(0);
		// 将标题的中文写到excel中
		for (short i = 0; i < headers.length; i++) {
			// Every header cell gets its own newly created bold 10-point style rather than a
			// shared one.
			HSSFCell cell = row.createCell(i);
			HSSFRichTextString text = new HSSFRichTextString(headers[i]);
			cell.setCellValue(text);
			// 设置样式
			HSSFCellStyle setBorder = workbook.createCellStyle();
			HSSFFont font = workbook.createFont();
			font.setFontName("仿宋_GB2312");
			font.setFontHeightInPoints((short) 10);
			font.setBold(true);
			setBorder.setFont(font);
			cell.setCellStyle(setBorder);
		}

		// 开始index
		int index = 0;
		// 导出页码数
		int page = null == paramMap.get("page") ? 1 : Integer.valueOf(paramMap.get("page").toString());
		// 集合遍历结果
		List<Object[]> dataList = new ArrayList<>();
		ArrayList<String> data = null;

		// Builds one String row per data map, in header order, using each header's dataName as the
		// key. Absent, null or literal "null" values become "". Example: headers mpriceOpcode1 and
		// errorMemo over a map holding only errorMemo give the row ["", memo].
		for (Map<String,Object> map:fromDataList) {
			data = new ArrayList<>();
			for (Map<String, Object> map1 : headMapList) {
				String beanName = map1.get("dataName").toString();
				String value = "";
				if (com.yqbsoft.laser.service.tool.util.StringUtils.isNotBlank(beanName)) {
					value = null == map.get(beanName) ? "" : String.valueOf(map.get(beanName));
					if("null".equals(value)){
						value = "";
					}
				}
				data.add(value);
			}
			Object[] array = data.toArray(new String[data.size()]);
			dataList.add(array);
		}
		try{
			// Row writing is delegated to ExportExcelUtlis with a date pattern and start index 0;
			// any exception aborts the export with null.
			ExportExcelUtlis.exportExcel(sheet, row, headers, dataList, "yyyy-MM-dd HH:mm:ss", index);
		}catch (Exception e){
			logger.error("SpringmvnNewController.exportComExcel.exportExcel","Exception",e);
			return null;
		}

		index += dataList.size();
		page++;
		logger.error("====SpringmvnNewController。time=====.t2", System.currentTimeMillis());

		String fileType= "xls";
		// The random UUID keeps two exports with the same day and base name from writing to the
		// same temp file.
		String tempPath = "/tmp/" + fileName +"-"+UUID.randomUUID()+"."+fileType;
		// 临时文件路径
		if (com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(tempPath)) {
			logger.error("SpringmvnNewController.exportComExcel.tempPath", tempPath);
			return null;
		}
		logger.error(CODE+"..exportComExcel.tempPath", tempPath);

		OutputStream outputStream = null;
		// The workbook is written to the temp file. The finally block closes the stream and
		// ignores a failure to close.
		try {
			outputStream = new FileOutputStream(tempPath);
			// 写入Excel工作表
			workbook.write(outputStream);
			outputStream.flush();
		} catch (IOException e) {
			logger.error("SpringmvnNewController.exportComExcel.close", e);
			return null;
		} finally {
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		byte[] bytes = null;
		// 将写入到Excel工作表的内容转换为字节数组
		try{
			// The file is read back into memory and then deleted; only the bytes go on to storage.
			bytes = ExportExcelUtlis.InputStreamByteArray(tempPath);
			new File(tempPath).delete();
		}catch (Exception e){
			logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray", e);
			return null;
		}
		return saveExcel(bytes, fileName, userCode, fileType, tenantCode);
	}

	/**
	 * 导出excel保存--传字节数组，文件名，用户编码，租户编码
	 * @param bytes
	 * @param fileName
	 * @param userCode
	 * @param fileType
	 * @param tenantCode
	 * @return
	 */
	public FmFileReDomainBean saveExcel(byte[] bytes, String fileName, String userCode, String fileType, String tenantCode){
		// Rejects empty bytes, a blank file name or a blank tenant; userCode is not checked here.
		if (!(bytes != null && bytes.length > 0) || com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(fileName) || com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(tenantCode)) {
			logger.error("SpringmvnNewController.exportComExcel.saveExcel", (null == bytes ? null : bytes.length)+"-"+fileName+"-"+userCode+"--"+fileType+"-"+tenantCode);
			return null;
		}

		// The metadata bean keeps the raw bytes, while FileBean carries a Base64-encoded copy for
		// sending, with its size set to the constant 1L.
		FmFileReDomainBean fmFileReDomainBean = new FmFileReDomainBean();
		fmFileReDomainBean.setFileName(fileName);
		fmFileReDomainBean.setFileOwner(userCode);
		fmFileReDomainBean.setFileType("0");
		fmFileReDomainBean.setFileContext(bytes);

		FileBean fileBean = new FileBean();
		fileBean.setBytes(Base64.encodeBase64(bytes));
		fileBean.setFileType(fileType);
		fileBean.setOriginalFilename(fileName);
		fileBean.setSize(1L);
		// Error workbooks are stored under file sort "FILE_11".
		return saveFile(fileBean, tenantCode, "FILE_11", fmFileReDomainBean);
	}

	private FmFileReDomainBean saveFile(FileBean fileBean,String tenantCode,String fileSort,FmFileDomainBean fmFileDomainBean){

		// Without both beans nothing is sent and null is returned.
		if (null == fmFileDomainBean || null == fileBean){
			logger.error("SpringmvnNewController.exportComExcel.saveFile","param is null");
			return null;
		}
		FmFileReDomainBean fmFileReDomainBean = null;
		try {
			// The request names the remote method "fm.file.saveFile" and attaches the domain bean
			// and a one-element file list as JSON parameters. The sort falls back to "FILE_02"
			// when blank, and the root path is the tenant code plus "/".
			PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.file.saveFile");
			fmFileDomainBean.setFileType("0");
			fmFileDomainBean.setFileSort(com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(fileSort) ? "FILE_02" : fileSort);
			fmFileDomainBean.setTenantCode(tenantCode);
			fmFileDomainBean.setRootPath(tenantCode + "/");
			List<FileBean> fileBeanList= new ArrayList<>();
			fileBeanList.add(fileBean);

			pmap.putParamToJson("fmFileDomainBean",fmFileDomainBean);
			pmap.putParamToJson("fileBeanList",fileBeanList);
			String key = "filePath";
			String settingType = "0";
			fmFileReDomainBean = htmlIBaseService.senReObject(pmap, FmFileReDomainBean.class);
			// The base URL comes from the cached "DdFalgSetting-key" map under
			// "<tenant>-0-filePath". It falls back to the "00000000-0-filePath" entry when the
			// tenant has none.
			String httpPath = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-" + settingType + "-" + key);
			if (com.yqbsoft.laser.service.tool.util.StringUtils.isBlank(httpPath)) {
				httpPath = SupDisUtil.getMap("DdFalgSetting-key", "00000000-" + settingType + "-" + key);
			}
			String fileUrl = fmFileReDomainBean.getFileUrl();
			// Joins the base and relative URL: the separator is the platform's file.separator
			// unless fileUrl already starts with "/" or "\". Example on a "/" system: base B with
			// "t/x.xls" and base B with "/t/x.xls" both give "B/t/x.xls".
			if (com.yqbsoft.laser.service.tool.util.StringUtils.isNotBlank(fileUrl)) {
				String separator = System.getProperties().getProperty("file.separator");
				if(fileUrl.startsWith("/") || fileUrl.startsWith("\\"))
					separator = "";
				fmFileReDomainBean.setFileUrl(httpPath+separator+fileUrl);
			}
			// rootPath keeps the unprefixed fileUrl, while fileUrl now holds the full address
			// returned to the caller.
			fmFileReDomainBean.setRootPath(fileUrl);
		}catch (Exception e){
			// Any exception during sending or URL building makes the method return null.
			logger.error("SpringmvnNewController.exportComExcel.saveFile","Exception",e);
			return null;
		}

		return fmFileReDomainBean;
	}
}
