package com.taobao.pandora.pandolet.domain;

import java.util.Map;

/**
 * A plug-in component of an application module: inited once with its config, executed for each
 * request, and destroyed when the service stops.
 */
public interface Pandolet {

    /**
     * A throwing init fails registration with IllegalStateException, and the pandolet is not kept.
     */
    void init(PandoletConfig config);

    PandoletResponse execute(PandoletRequest request);

    void destroy();

    String getName();

    String[] getServiceMethods();

    Map<String, String> getMetricMethods();

    String getHealthMethod();
}
