/*
 * Returns one cached implementation per interface, found through ServiceLoader with this class's
 * loader. A null or non-interface argument gives null.
 */
package com.taobao.pandora.pandolet.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 用于加载Pandolet的内部组件
 */
public class ServiceFactory {

	private static Map<Class<?>, Object> cache = new HashMap<Class<?>, Object>();

	public static synchronized <T> T getInstance(Class<T> itfClazz) {
		T result = null;
		if (itfClazz == null || !itfClazz.isInterface()) {
			return result;
		}
		result = (T)cache.get(itfClazz);
		if (result == null) {
			ServiceLoader<T> serviceLoader = ServiceLoader.load(itfClazz, ServiceFactory.class.getClassLoader());
			// This takes the first provider found. If none exists, next() throws
			// NoSuchElementException and nothing is cached.
			result = serviceLoader.iterator().next();
			cache.put(itfClazz, result);
		}
		return result;
	}
}
