/*
 * Sends each gateway call as one form POST and binds the JSON reply. send flattens a PostParamMap
 * into form fields, posts them to the URL in the bff.gateway.url property, and returns the reply
 * body, or null after logging any exception. The public methods bind that text to an object, a
 * list, or a paged result whose list entries are rebound to the requested class. The last of them
 * returns a result bean, with a local error bean standing in for null.
 */
package cn.com.qj.bff.core.service;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.yqbsoft.laser.service.esb.core.transformer.QueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;

/**
 * 网关调用：一次调用一个表单POST（接口编码和各参数），应答JSON转为调用方要的类型
 */
@Service
public class HtmlIBaseService {

	private static final Logger logger = LoggerFactory.getLogger(HtmlIBaseService.class);

	/**
	 * One client shared by every call through this bean.
	 */
	private final RestTemplate restTemplate = new RestTemplate();

	@Autowired
	private Environment environment;

	private String send(PostParamMap<String, Object> pmap) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// The interface code goes first as the field apiCode; a parameter also named apiCode would
		// be added as a second value.
		form.add("apiCode", pmap.getApiCode());
		pmap.forEach((key, value) -> {
			// Null values are left out of the form. Other values are sent as their toString()
			// text, which is already JSON for entries added through putParamToJson.
			if (null != value) {
				form.add(key, value.toString());
			}
		});
		try {
			// The gateway URL is read from the environment on every call.
			return restTemplate.postForObject(environment.getProperty("bff.gateway.url"), form, String.class);
		} catch (Exception e) {
			logger.error("HtmlIBaseService.send " + pmap.getApiCode(), e);
			// Failures are logged with the interface code and returned as null instead of thrown.
			return null;
		}
	}

	public <T> T senReObject(PostParamMap<String, Object> pmap, Class<T> clazz) {
		return JsonUtil.buildNormalBinder().getJsonToObject(send(pmap), clazz);
	}

	public <T> List<T> senReList(PostParamMap<String, Object> pmap, Class<T> clazz) {
		return JsonUtil.buildNormalBinder().getJsonToList(send(pmap), clazz);
	}

	@SuppressWarnings("unchecked")
	public <T> QueryResult<T> senReSupObject(PostParamMap<String, Object> pmap, Class<T> clazz) {
		// The reply is first bound without an element type.
		QueryResult<T> queryResult = senReObject(pmap, QueryResult.class);
		if (null != queryResult) {
			JsonUtil binder = JsonUtil.buildNormalBinder();
			// The list is then written back to JSON and read again as a list of clazz, so each
			// entry comes out as a T.
			queryResult.setList(binder.getJsonToList(binder.toJson(queryResult.getList()), clazz));
		}
		return queryResult;
	}

	/**
	 * 调用失败时返回错误结果
	 */
	public HtmlJsonReBean sendMesReBean(PostParamMap<String, Object> pmap) {
		HtmlJsonReBean htmlJsonReBean = senReObject(pmap, HtmlJsonReBean.class);
		// A null here, for example after a failed POST, becomes an error bean whose message starts
		// with the interface code.
		return null == htmlJsonReBean ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, pmap.getApiCode() + " 调用失败") : htmlJsonReBean;
	}
}
