/*
 * Wraps a pandolet class so it is instantiated, configured and run lazily under its own class
 * loader. init() creates the instance once, names the config after it, injects the PandoletService
 * into PandoletSupport instances and calls its init; execute() and destroy() then delegate to that
 * instance with the thread's context class loader switched to the pandolet class's loader and
 * restored in finally. The name and method getters also delegate, so init must have succeeded
 * before any of them is called.
 */
package com.taobao.pandora.pandolet.domain.impl;

import com.taobao.middleware.logger.Logger;
import com.taobao.pandora.pandolet.domain.Pandolet;
import com.taobao.pandora.pandolet.domain.PandoletConfig;
import com.taobao.pandora.pandolet.domain.PandoletRequest;
import com.taobao.pandora.pandolet.domain.PandoletResponse;
import com.taobao.pandora.pandolet.domain.PandoletSupport;
import com.taobao.pandora.pandolet.service.PandoletService;
import com.taobao.pandora.pandolet.utils.ContextLoaderUtils;
import com.taobao.pandora.pandolet.utils.ErrorCode;
import com.taobao.pandora.pandolet.utils.LoggerInit;
import com.taobao.pandora.pandolet.utils.ServiceFactory;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class PandoletWrapper implements Pandolet {
    private static final Logger log = LoggerInit.getLogger();

    private Pandolet pandolet;
    private Class<?> pandoletClazz;
    private PandoletConfigImpl pandoletConfig;
    /**
     * Guards init so only the first caller creates the instance; it is set before creation, so a
     * failed init still leaves it true.
     */
    private AtomicBoolean inited = new AtomicBoolean();

    /**
     * Only records the class and wraps the properties; nothing is loaded or created until init.
     */
    public PandoletWrapper(Class<?> pandoletClazz, Properties pandoletConfigs) {
        this.pandoletClazz = pandoletClazz;
        this.pandoletConfig = new PandoletConfigImpl(pandoletConfigs);
    }

    @Override
    public void init(PandoletConfig config) {
        // The config argument is not used; the wrapped pandolet receives this wrapper's own
        // config.
        if (inited.compareAndSet(false, true)) {
            ClassLoader oldClassLoader = ContextLoaderUtils.pushContextClassLoader(pandoletClazz.getClassLoader());
            try {
                // Needs an accessible no-argument constructor; the cast fails if the class does
                // not implement Pandolet, and both errors surface as the IllegalStateException
                // below.
                pandolet = (Pandolet) pandoletClazz.newInstance();
                // The name is set before pandolet.init, so the config the pandolet sees already
                // carries its own name.
                pandoletConfig.setPandoletName(pandolet.getName());
                if (pandolet instanceof PandoletSupport) {
                    ((PandoletSupport) pandolet).setPandoletService(ServiceFactory.getInstance(PandoletService.class));
                }
                pandolet.init(pandoletConfig);
                log.info("Pandolet", "{} inited.", pandolet.getName());
            } catch (Exception e) {
                log.error("Pandolet", ErrorCode.INIT_PANDOLET_ERROR.getCode(), "error init pandolet " + pandoletClazz, e);
                throw new IllegalStateException("Pandolet " + pandoletClazz + " failed to init", e);
            } finally {
                ContextLoaderUtils.popContextClassLoader(oldClassLoader);
            }
        }
    }

    @Override
    public PandoletResponse execute(PandoletRequest parameters) {
        ClassLoader oldClassLoader = ContextLoaderUtils.pushContextClassLoader(pandoletClazz.getClassLoader());
        try {
            if (log.isDebugEnabled()) {
                log.debug("Pandolet", "{} executed with parameter: {}", pandolet.getName(), parameters);
            }
            return pandolet.execute(parameters);
        } catch (Exception e) {
            log.error("Pandolet", ErrorCode.EXECUTE_PANDOLET_ERROR.getCode(), "error executing pandolet " + pandolet.getName(), e);
            throw new RuntimeException("error executing pandolet " + pandolet.getName(), e);
        } finally {
            ContextLoaderUtils.popContextClassLoader(oldClassLoader);
        }
    }

    @Override
    public void destroy() {
        // Only destroys after init has created the pandolet; errors are logged and swallowed so
        // shutdown goes on.
        if (inited.get() && pandolet != null) {
            ClassLoader oldClassLoader = ContextLoaderUtils.pushContextClassLoader(pandoletClazz.getClassLoader());
            // The name is read before destroy so the log lines can still use it after the pandolet
            // has shut down.
            final String name = pandolet.getName();
            try {
                pandolet.destroy();
                log.info("Pandolet", "{} destroyed.", name);
            } catch (Throwable t) {
                log.error("Pandolet", ErrorCode.STOP_PANDOLET_ERROR.getCode(), "error happens when detroy pandolet " + name, t);
            } finally {
                ContextLoaderUtils.popContextClassLoader(oldClassLoader);
            }
        }
    }

    @Override
    public String getName() {
        // Delegates to the created instance, so it needs a prior init.
        return pandolet.getName();
    }

    @Override
    public String[] getServiceMethods() {
        return pandolet.getServiceMethods();
    }

    @Override
    public Map<String, String> getMetricMethods() {
        return pandolet.getMetricMethods();
    }

    @Override
    public String getHealthMethod() {
        return pandolet.getHealthMethod();
    }


    public Class<?> getPandoletClazz() {
        return pandoletClazz;
    }

    /**
     * Returns the wrapper's own config, which init updates with the pandolet's name.
     */
    public PandoletConfig getPandoletConfig() {
        return pandoletConfig;
    }

    @Override
    public String toString() {
        return "PandoletWrapper{" +
                "pandolet=" + pandolet +
                ", pandoletClazz=" + pandoletClazz +
                ", pandoletConfig=" + pandoletConfig +
                ", inited=" + inited +
                '}';
    }
}
