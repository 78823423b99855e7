/*
 * Stand-in for the logging library of the code's maker, which is not part of this project: only
 * the members that the library calls, handing the work on to java.util.logging.
 */
package com.taobao.middleware.logger;

public enum Level {
    DEBUG(java.util.logging.Level.FINE),
    INFO(java.util.logging.Level.INFO),
    WARN(java.util.logging.Level.WARNING),
    ERROR(java.util.logging.Level.SEVERE);

    final java.util.logging.Level julLevel;

    Level(java.util.logging.Level julLevel) {
        this.julLevel = julLevel;
    }

    /**
     * The level of that name, in any case.
     */
    public static Level codeOf(String name) {
        return valueOf(name.trim().toUpperCase(java.util.Locale.ROOT));
    }
}
