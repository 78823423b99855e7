package com.taobao.pandora.pandolet.domain;

/**
 * What a pandolet reads in init: its own name and its configured properties.
 */
public interface PandoletConfig {

    String getPandoletName();

    /**
     * Reads the properties given when the pandolet was registered.
     */
    String getConfig(String name);
}
