/*
 * Loads a properties file from a URL and splits it into one property set per name listed under
 * "pandolets", with each key's "name." prefix stripped. A null URL or a failed read gives an empty
 * map.
 */
package com.taobao.pandora.pandolet.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 几个通用的配置解析类
 */
public class CommonParser {

	/**
	 * Whitespace is trimmed only around commas. For example, " a, b" splits into " a" and "b", so
	 * the first name keeps its leading space.
	 */
	private static final String DEFAULT_SPLIT = "\\s*,\\s*";

	public static Map<String, Properties> parsePandoletConfigs(URL config) {
		if (config == null) {
			return Collections.emptyMap();
		}
		InputStream inputStream = null;
		Properties props = new Properties();
		try {
			inputStream = config.openStream();
			props.load(inputStream);
		} catch (Exception e) {
			return Collections.emptyMap();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		Map<String, Properties> result = new HashMap<String, Properties>();
		String[] pandolets = props.getProperty("pandolets", "").split(DEFAULT_SPLIT);
		for (String pandolet : pandolets) {
			result.put(pandolet, filterProperties(props, pandolet));
		}
		return result;
	}

	private static Properties filterProperties(Properties properties, String prefix) {
		Enumeration e = properties.propertyNames();
		Properties filteredProperties = new Properties();
		if (!e.hasMoreElements()) {
			return filteredProperties;
		}

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// With prefix "a", the key "a.x=1" becomes "x=1", while "ab.x" is skipped because the
			// dot is part of the match.
			if (key.startsWith(prefix + ".")) {
				filteredProperties.put(key.substring((prefix + ".").length()), properties.getProperty(key));
			}
		}

		return filteredProperties;
	}

}
