package org.jikei.web.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the beans the app and its server exchange as JSON. Holds the one Gson both sides use:
 * only @Expose fields, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class ToGson {
	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static Gson getGson() {
		return GSON;
	}
}
