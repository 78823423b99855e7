/*
 * Stand-in for the logging library of the code's maker, which is not part of this project: only
 * the members that the library calls, handing the work on to java.util.logging.
 */
package com.taobao.middleware.logger;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

public class Logger {
    // Held here so that java.util.logging, which keeps its loggers weakly, keeps the level set.
    private final java.util.logging.Logger delegate;

    Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public boolean isDebugEnabled() {
        return delegate.isLoggable(java.util.logging.Level.FINE);
    }

    public void debug(String context, String format, Object... args) {
        delegate.log(java.util.logging.Level.FINE, "[" + context + "] " + fill(format, args));
    }

    public void info(String context, String format, Object... args) {
        delegate.log(java.util.logging.Level.INFO, "[" + context + "] " + fill(format, args));
    }

    public void error(String context, String message, Throwable t) {
        delegate.log(java.util.logging.Level.SEVERE, "[" + context + "] " + message, t);
    }

    public void error(String context, String errorCode, String message, Throwable t) {
        delegate.log(java.util.logging.Level.SEVERE, "[" + context + "] [" + errorCode + "] " + message, t);
    }

    public void setLevel(Level level) {
        delegate.setLevel(level.julLevel);
    }

    public void setAdditivity(boolean additivity) {
        delegate.setUseParentHandlers(additivity);
    }

    /**
     * Appends to the file, a path relative to the working directory, in the given encoding.
     */
    public void activateAppender(String name, String file, String encoding) {
        try {
            FileHandler handler = new FileHandler(file, true);
            handler.setEncoding(encoding);
            handler.setFormatter(new SimpleFormatter());
            delegate.addHandler(handler);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open appender " + name + " on " + file, e);
        }
    }

    // Each {} takes the next argument; a {} with no argument left stays in the text.
    private static String fill(String format, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(format, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(format.substring(from)).toString();
    }
}
