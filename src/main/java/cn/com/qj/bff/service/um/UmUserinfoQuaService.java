/*
 * Gateway client for user-info extension records. It covers a page query, a save and a delete,
 * each sent as one POST through HtmlIBaseService under an "um.userinfoQua." interface code.
 */
package cn.com.qj.bff.service.um;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.service.HtmlIBaseService;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class UmUserinfoQuaService {

	@Autowired
	private HtmlIBaseService htmlIBaseService;

	public SupQueryResult<UmUserinfoQuaReDomain> queryUserinfoQuaPage(Map<String, Object> map) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("um.userinfoQua.queryUserinfoQuaPage");
		// The whole query map goes as one JSON text parameter named map.
		pmap.putParamToJson("map", map);
		return htmlIBaseService.senReSupObject(pmap, UmUserinfoQuaReDomain.class);
	}

	public HtmlJsonReBean saveUserinfoQua(UmUserinfoQuaDomain umUserinfoQuaDomain) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("um.userinfoQua.saveUserinfoQua");
		pmap.putParamToJson("umUserinfoQuaDomain", umUserinfoQuaDomain);
		// The outcome, including a gateway failure, comes back as a result bean instead of an
		// exception.
		return htmlIBaseService.sendMesReBean(pmap);
	}

	public HtmlJsonReBean deleteUserinfoQua(Integer userinfoQuaId) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("um.userinfoQua.deleteUserinfoQua");
		// The id is put raw, not as JSON, so it is sent as its toString() text; a null id is left
		// out of the form entirely.
		pmap.put("userinfoQuaId", userinfoQuaId);
		return htmlIBaseService.sendMesReBean(pmap);
	}
}
