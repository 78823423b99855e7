/*
 * Configuration handed to a pandolet: a name plus a Properties set that getConfig reads from,
 * returning null when no Properties are held or the key is absent.
 */
package com.taobao.pandora.pandolet.domain.impl;

import com.taobao.pandora.pandolet.domain.PandoletConfig;

import java.util.Properties;

public class PandoletConfigImpl implements PandoletConfig {
    private String pandoletName = "PandoletWrapper";
    private Properties properties = null;

    private PandoletConfigImpl() {
    }

    /**
     * Sets the name to the empty string, so the field default applies only through the private
     * no-argument constructor.
     */
    public PandoletConfigImpl(Properties properties) {
        this("", properties);
    }

    public PandoletConfigImpl(String pandoletName, Properties properties) {
        this.pandoletName = pandoletName;
        this.properties = properties;
    }

    /**
     * Merges into the held Properties, so that field must be non-null; incoming keys overwrite
     * existing ones.
     */
    public void addConfigs(Properties properties) {
        this.properties.putAll(properties);
    }

    public String getPandoletName() {
        return pandoletName;
    }

    public void setPandoletName(String pandoletName) {
        this.pandoletName = pandoletName;
    }

    public String getConfig(String name) {
        return properties != null ? properties.getProperty(name) : null;
    }

    @Override
    public String toString() {
        return "PandoletConfigImpl{" +
                "pandoletName='" + pandoletName + '\'' +
                ", properties=" + properties +
                '}';
    }
}
