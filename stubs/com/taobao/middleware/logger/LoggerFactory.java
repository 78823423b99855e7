/*
 * Stand-in for the logging library of the code's maker, which is not part of this project: only
 * the members that the library calls, handing the work on to java.util.logging.
 */
package com.taobao.middleware.logger;

public class LoggerFactory {

    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
