/*
 * Holds the property key string naming the pandolet log level.
 */
package com.taobao.pandora.pandolet.common;

public class Constants {
    public static final String PANDOLET_LOG_LEVEL = "pandolet.log.level";
}
