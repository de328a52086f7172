/*
 * Parameter map for one gateway call: a HashMap of call parameters that also carries the interface
 * code, fixed in the constructor and read by the sender.
 */
package cn.com.qj.bff.common.send;

import java.util.HashMap;

import com.yqbsoft.laser.service.tool.util.JsonUtil;

/**
 * 一次网关调用的参数，带接口编码
 */
public class PostParamMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final String apiCode;

	public PostParamMap(String apiCode) {
		this.apiCode = apiCode;
	}

	public String getApiCode() {
		return apiCode;
	}

	/**
	 * 参数以JSON文本保存
	 */
	@SuppressWarnings("unchecked")
	public void putParamToJson(K key, Object value) {
		// The unchecked cast lets a JSON string be stored whatever V is; the sender later sends
		// each value as its toString() text.
		put(key, (V) JsonUtil.buildNormalBinder().toJson(value));
	}
}
