/*
 * Shared logic for the price-setting controllers: subclasses pass a type of "plat", "bus" or
 * "user", and these methods turn a request into calls on MpMpriceService. Saving parses the JSON
 * body, requires a logged-in session and stamps the tenant, owner member code and creator name
 * onto the domain before sending it. Paging builds the query map from the request parameters and,
 * for every type except plat, limits it to the member code for that type. getMemberCode holds the
 * ownership rule that both paths use.
 */
package cn.com.qj.bff.controller.mpr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.util.HtmlUtil;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.service.mpr.MpMpriceService;
import cn.com.qj.bff.springmvc.SpringmvnNewController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

/**
 * 价格设置控制器的公共逻辑
 */
public abstract class MpMpriceComCon extends SpringmvnNewController {

	/**
	 * Prefix for log codes, e.g. "mpr.mpMpriceCom.con.saveMpMpriceMain.mpMpriceDomain".
	 */
	private static String CODE = "mpr.mpMpriceCom.con";

	@Autowired
	private MpMpriceService mpMpriceService;

	/**
	 * 新增价格设置：plat 平台，bus 运营（用户公司），user 用户
	 */
	protected HtmlJsonReBean saveMpMpriceMain(HttpServletRequest request, String mpMpriceDomain, String type) {
		// Blank text is rejected before parsing, so the binder never gets an empty body.
		if (StringUtils.isBlank(mpMpriceDomain)) {
			logger.error(CODE + ".saveMpMpriceMain.mpMpriceDomain", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		MpMpriceDomain mpMpriceDomainPage = JsonUtil.buildNormalBinder().getJsonToObject(mpMpriceDomain, MpMpriceDomain.class);
		// A null parse result is answered as a format error rather than passed on.
		if (null == mpMpriceDomainPage) {
			logger.error(CODE + ".saveMpMpriceMain.mpMpriceDomainPage", "json is wrong");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数格式错误");
		}
		return saveMpMpriceMainForCAndOCOP(request, mpMpriceDomainPage, type);
	}

	/**
	 * Entry point for callers that already hold a parsed domain. Any tenant, member code or user
	 * name sent by the client is overwritten with session values.
	 */
	protected HtmlJsonReBean saveMpMpriceMainForCAndOCOP(HttpServletRequest request, MpMpriceDomain mpMpriceDomain, String type) {
		UserSession userSession = getUserSession(request);
		if (null == userSession) {
			logger.error(CODE + ".saveMpMpriceMainForCAndOCOP", "userSession is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
		}
		mpMpriceDomain.setTenantCode(userSession.getTenantCode());
		mpMpriceDomain.setMemberCode(getMemberCode(userSession, type));
		mpMpriceDomain.setUserName(userSession.getUserRelname());
		return mpMpriceService.saveMpMprice(mpMpriceDomain);
	}

	/**
	 * 价格设置的所属：运营为用户公司，用户为用户本人，平台为空
	 */
	private String getMemberCode(UserSession userSession, String type) {
		// For example, type "bus" gives the session's parent code, "user" gives the user's own
		// code, and "plat" or any other value gives null.
		if ("bus".equals(type)) {
			return userSession.getUserPcode();
		}
		return "user".equals(type) ? userSession.getUserCode() : null;
	}

	protected SupQueryResult<MpMpriceReDomain> queryMpMpricePage(HttpServletRequest request, String type) {
		// Each parameter keeps its first value, and page and rows become integers with startRow
		// added (see HtmlUtil.tranMap).
		Map<String, Object> map = HtmlUtil.tranMap(request.getParameterMap());
		UserSession userSession = getUserSession(request);
		// Plat queries need no session and are not narrowed by member code. Other types without a
		// session get an empty result instead of an error bean.
		if (!"plat".equals(type)) {
			if (null == userSession) {
				logger.error(CODE + ".queryMpMpricePage", "userSession is null");
				return new SupQueryResult<>();
			}
			// An unknown type still puts memberCode into the map, with a null value.
			map.put("memberCode", getMemberCode(userSession, type));
		}
		// The tenant comes from the session and is null when no one is logged in, which only the
		// plat path can reach.
		map.put("tenantCode", getTenantCode(request));
		return mpMpriceService.queryMpMpricePage(map);
	}

	/**
	 * 渠道价、一客一价列表
	 */
	protected SupQueryResult<MpMpriceReDomain> queryMpMpricePageTwo(HttpServletRequest request, String type) {
		return queryMpMpricePage(request, type);
	}

	protected HtmlJsonReBean updateMpMpriceState(String mpriceId, Integer dataState, Integer oldDataState) {
		// Only blank ids are answered with an error bean; a non-numeric id makes Integer.valueOf
		// below throw NumberFormatException.
		if (StringUtils.isBlank(mpriceId)) {
			logger.error(CODE + ".updateMpMpriceState", "mpriceId is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		// Passes null as the extra map, so only the id and the two states carry values.
		return mpMpriceService.updateMpMpriceState(Integer.valueOf(mpriceId), dataState, oldDataState, null);
	}

	/**
	 * "3,5,8" 转为 [3, 5, 8]
	 */
	protected List<Integer> getMpriceIdList(String ids) {
		List<Integer> idList = new ArrayList<>();
		// Blank pieces are skipped, so "3,,5" gives [3, 5] and " 7 " gives [7]. A null ids string
		// throws NullPointerException, and a non-numeric piece throws NumberFormatException.
		for (String id : ids.split(",")) {
			if (StringUtils.isNotBlank(id)) {
				idList.add(Integer.valueOf(id.trim()));
			}
		}
		return idList;
	}
}
