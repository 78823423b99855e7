/*
 * Guards arguments: throws IllegalArgumentException carrying the message on null.
 */
package com.taobao.pandora.pandolet.utils;

/**
 * 参数检查工具类
 */
public class AssertUtils {

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}
}
