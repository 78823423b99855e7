package com.taobao.pandora.pandolet.domain;

import java.util.Map;

/**
 * A pandolet's answer: a status code and message beside the named entities.
 */
public interface PandoletResponse {

    Object getResponseEntity(String name);

    Map<String, Object> getResponseEntities();

    /**
     * This is 0 when the builder set no status code.
     */
    int getStatusCode();

    String getStatusMessage();
}
