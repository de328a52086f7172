/*
 * Gateway client for the role lookup; it returns a plain list, not a paged result.
 */
package cn.com.qj.bff.service.up;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.service.HtmlIBaseService;
import cn.com.qj.bff.domain.up.UpRoleReDomainBean;

@Service
public class RoleService {

	@Autowired
	private HtmlIBaseService htmlIBaseService;

	public List<UpRoleReDomainBean> queryUpRoleInfo(Map<String, Object> map) {
		PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("up.role.queryUpRoleInfo");
		pmap.putParamToJson("map", map);
		// The reply must be a JSON array, since it is bound with the list binder.
		return htmlIBaseService.senReList(pmap, UpRoleReDomainBean.class);
	}
}
