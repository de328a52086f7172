/*
 * Client for the gateway's price-setting interfaces. Each method builds a PostParamMap whose code
 * is "mpr.mprice." plus the method name, adds its arguments and hands the map to HtmlIBaseService.
 * Single reads bind to MpMpriceReDomain, pages to a paged result, and writes to a result bean that
 * reports a gateway failure as an error.
 */
package cn.com.qj.bff.service.mpr;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.service.HtmlIBaseService;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class MpMpriceService {

	@Autowired
	private HtmlIBaseService htmlIBaseService;

	/**
	 * Builds a call map with one JSON parameter. For example, pmap("saveMpMprice",
	 * "mpMpriceDomain", d) calls mpr.mprice.saveMpMprice with mpMpriceDomain set to d as JSON
	 * text.
	 */
	private PostParamMap<String, Object> pmap(String method, String key, Object value) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("mpr.mprice." + method);
		pmap.putParamToJson(key, value);
		return pmap;
	}

	public MpMpriceReDomain getMpMprice(Integer mpriceId) {
		return htmlIBaseService.senReObject(pmap("getMpMprice", "mpriceId", mpriceId), MpMpriceReDomain.class);
	}

	public HtmlJsonReBean updateMpMprice(MpMpriceDomain mpMpriceDomain) {
		return htmlIBaseService.sendMesReBean(pmap("updateMpMprice", "mpMpriceDomain", mpMpriceDomain));
	}

	public SupQueryResult<MpMpriceReDomain> queryMpMpricePage(Map<String, Object> map) {
		// From the controller, the map comes from HtmlUtil.tranMap and so carries page, rows and
		// startRow with tenant and member filters.
		return htmlIBaseService.senReSupObject(pmap("queryMpMpricePage", "map", map), MpMpriceReDomain.class);
	}

	/**
	 * 客户的价格：mpriceOpcode7 客户本人的一客一价，或 mpriceOpcode3 客户分组（品牌）下的渠道价
	 */
	public SupQueryResult<MpMpriceReDomain> queryUserDetailesMpMpricePage(Map<String, Object> map) {
		return htmlIBaseService.senReSupObject(pmap("queryUserDetailesMpMpricePage", "map", map), MpMpriceReDomain.class);
	}

	public HtmlJsonReBean saveMpMprice(MpMpriceDomain mpMpriceDomain) {
		return htmlIBaseService.sendMesReBean(pmap("saveMpMprice", "mpMpriceDomain", mpMpriceDomain));
	}

	public HtmlJsonReBean saveMpMpriceBatch(List<MpMpriceDomain> mpMpriceDomainList) {
		return htmlIBaseService.sendMesReBean(pmap("saveMpMpriceBatch", "mpMpriceDomainList", mpMpriceDomainList));
	}

	/**
	 * 只修改当前为oldDataState状态的价格设置
	 */
	public HtmlJsonReBean updateMpMpriceState(Integer mpriceId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
		// The id goes as JSON text, while the two states below are put as raw Integers and sent as
		// their toString() form.
		PostParamMap<String, Object> pmap = pmap("updateMpMpriceState", "mpriceId", mpriceId);
		pmap.put("dataState", dataState);
		pmap.put("oldDataState", oldDataState);
		// Extra conditions, serialized to JSON like the id.
		pmap.putParamToJson("map", map);
		return htmlIBaseService.sendMesReBean(pmap);
	}

	public HtmlJsonReBean deleteMpMpriceMemByIds(List<Integer> mpriceMemIds) {
		// All ids go in one JSON array, e.g. [3, 5], so one call removes them all.
		return htmlIBaseService.sendMesReBean(pmap("deleteMpMpriceMemByIds", "mpriceMemIds", mpriceMemIds));
	}

	public HtmlJsonReBean deleteMpMpriceConfByIds(List<Integer> mpriceConfIds) {
		return htmlIBaseService.sendMesReBean(pmap("deleteMpMpriceConfByIds", "mpriceConfIds", mpriceConfIds));
	}
}
