package com.taobao.pandora.pandolet.utils;

/**
 * {@link Thread#setContextClassLoader(ClassLoader)}专用工具类
 */
public class ContextLoaderUtils {

	/**
	 * 设置Context ClassLoader（TCCL)
	 * 
	 * @param currentLoader 要设置的loader
	 * @return 当前线程的TCCL Loader
	 */
	public static ClassLoader pushContextClassLoader(ClassLoader currentLoader) {
		// Callers keep the returned loader and pass it to popContextClassLoader, normally in a
		// finally block.
		ClassLoader tccl = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(currentLoader);
		return tccl;
	}

	/**
	 * 还原TCCL
	 * 
	 * @param currentLoader 要还原的loader
	 */
	public static void popContextClassLoader(ClassLoader currentLoader) {
		// Restores whatever loader was passed in; it does not track any stack of its own.
		Thread.currentThread().setContextClassLoader(currentLoader);
	}

}
