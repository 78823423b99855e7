/*
 * Read-only view of a response: a status code and message plus a Parameters object holding the
 * named entities, to which both the single lookup and the whole-map call are delegated.
 */
package com.taobao.pandora.pandolet.domain.impl;

import com.taobao.pandora.pandolet.builder.impl.Parameters;
import com.taobao.pandora.pandolet.domain.PandoletResponse;

import java.util.Map;

public class PandoletResponseImpl implements PandoletResponse {
    private Parameters entities = null;
    private int statusCode = 0;
    private String statusMessage = null;

    /**
     * Stores the Parameters reference as given; coming from PandoletResponseBuilder, the code is 0
     * and the message null when status() was not called.
     */
    public PandoletResponseImpl(Parameters entities, int statusCode, String statusMessage) {
        this.entities = entities;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public Object getResponseEntity(String name) {
        return entities.getParameter(name);
    }

    @Override
    public Map<String, Object> getResponseEntities() {
        return entities.getParameters();
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "PandoletResponseImpl{" +
                "entities=" + entities +
                ", statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
