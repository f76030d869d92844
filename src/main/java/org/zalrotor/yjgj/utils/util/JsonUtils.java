/*
 * Parses a JSON text with JSONTokener.nextValue and returns whichever value the text starts with.
 */
package org.zalrotor.yjgj.utils.util;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonUtils {

	/** 解析成 JSONObject、JSONArray 或其他值(字符串、数字等) */
	public static Object parseString(String json) throws JSONException {
		return new JSONTokener(json).nextValue();
	}
}
