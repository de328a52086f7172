/*
 * Gateway client for the paged customer query. It binds the list entries of the reply to
 * UmUserinfoReDomainBean.
 */
package cn.com.qj.bff.service.um;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.service.HtmlIBaseService;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class UserService {

	@Autowired
	private HtmlIBaseService htmlIBaseService;

	public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPage(Map<String, Object> map) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("um.userinfo.queryUserinfoPage");
		// The query conditions travel as one JSON text parameter named map.
		pmap.putParamToJson("map", map);
		return htmlIBaseService.senReSupObject(pmap, UmUserinfoReDomainBean.class);
	}
}
