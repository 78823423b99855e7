/*
 * Shares one logger. initLogger applies its level, a dedicated GBK log file and disabled
 * additivity only the first time it is called.
 */
package com.taobao.pandora.pandolet.utils;

import com.taobao.middleware.logger.Level;
import com.taobao.middleware.logger.Logger;
import com.taobao.middleware.logger.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志初始化
 */
public class LoggerInit {

    private static final AtomicBoolean inited = new AtomicBoolean(false);

    private static final Logger logger = LoggerFactory.getLogger("pandora.pandolet");

    public static final Logger getLogger() {
        return logger;
    }

    public static void initLogger(String level) {
        // compareAndSet lets exactly one call, across threads, configure the logger. Later calls
        // with another level are ignored.
        if (inited.compareAndSet(false, true)) {
            logger.setLevel(Level.codeOf(level));
            logger.activateAppender("pandolet", "pandora-pandolet.log", "GBK");
            logger.setAdditivity(false);
        }
    }

}
