/*
 * Looks up a resource only through the loader's own findResource, without the parent delegation
 * that getResource applies, by calling the method reflectively.
 */
package com.taobao.pandora.pandolet.utils;

import java.lang.reflect.Method;
import java.net.URL;

/**
 * {@link ClassLoader} 相关工具类
 */
public class ClassLoaderUtils {

    /**
     * 不对父classloader按照双亲委派模型搜索资源
     */
    public static final URL findResource(String resourceName, ClassLoader classLoader) {
        if (resourceName == null || classLoader == null) {
            return null;
        }
        try {
            Method method = null;
            try {
                // getDeclaredMethod sees only the loader's exact class, non-public methods
                // included. The fallback getMethod sees only public methods, inherited ones
                // included.
                method = classLoader.getClass().getDeclaredMethod("findResource", String.class);
            } catch (Exception e) {
            }
            if (method == null) {
                try {
                    method = classLoader.getClass().getMethod("findResource", String.class);
                } catch (Exception e) {
                }
            }
            if (method == null) {
                return null;
            }
            // This is needed when the method found is protected or private.
            method.setAccessible(true);
            return (URL) method.invoke(classLoader, resourceName);
        } catch (Exception e) {
            return null;
        }
    }

}
