package com.taobao.pandora.pandolet.domain;

import com.taobao.pandora.pandolet.service.PandoletService;

/**
 * Base for pandolets that use the pandolet service, for example to build their responses; the
 * service is handed in before init.
 */
public abstract class PandoletSupport implements Pandolet {
    /**
     * The service sets this before init, so init and execute can both use it.
     */
    protected PandoletService pandoletService;

    public void setPandoletService(PandoletService pandoletService) {
        this.pandoletService = pandoletService;
    }
}
