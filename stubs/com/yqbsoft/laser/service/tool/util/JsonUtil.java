/*
 * Stand-in for the platform library's JsonUtil (com.yqbsoft.laser.service.tool.util), which no registry serves.
 * Only the binder members that this project calls, handing the work on to Jackson.
 */
package com.yqbsoft.laser.service.tool.util;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {

	private static final JsonUtil NORMAL = new JsonUtil(JsonInclude.Include.ALWAYS);
	private static final JsonUtil NON_DEFAULT = new JsonUtil(JsonInclude.Include.NON_DEFAULT);

	private final ObjectMapper mapper = new ObjectMapper();

	private JsonUtil(JsonInclude.Include include) {
		mapper.setSerializationInclusion(include);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		mapper.setTimeZone(TimeZone.getDefault());
	}

	/** Writes every property, nulls included. */
	public static JsonUtil buildNormalBinder() {
		return NORMAL;
	}

	/** Leaves out the properties that hold their default value. */
	public static JsonUtil buildNonDefaultBinder() {
		return NON_DEFAULT;
	}

	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			return null;
		}
	}

	public <T> T getJsonToObject(String json, Class<T> clazz) {
		return read(json, mapper.constructType(clazz));
	}

	public <T> List<T> getJsonToList(String json, Class<T> clazz) {
		return read(json, mapper.getTypeFactory().constructCollectionType(List.class, clazz));
	}

	public <T> List<Map<String, T>> getJsonToListByMap(String json, Class<T> clazz) {
		JavaType mapType = mapper.getTypeFactory().constructMapType(Map.class, String.class, clazz);
		return read(json, mapper.getTypeFactory().constructCollectionType(List.class, mapType));
	}

	/** Null, not an exception, for blank or unreadable text. */
	private <T> T read(String json, JavaType type) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			return null;
		}
	}
}
