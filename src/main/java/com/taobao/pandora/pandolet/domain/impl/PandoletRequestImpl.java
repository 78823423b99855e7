/*
 * Read-only view of a request: a callee name plus a Parameters object, to which parameter lookups
 * and name iteration are delegated.
 */
package com.taobao.pandora.pandolet.domain.impl;

import com.taobao.pandora.pandolet.builder.impl.Parameters;
import com.taobao.pandora.pandolet.domain.PandoletRequest;

import java.util.Iterator;

public class PandoletRequestImpl implements PandoletRequest {
    private Parameters parameters = null;
    private String callee = null;

    /**
     * Keeps the given Parameters reference, so PandoletRequestBuilder's build() yields a request
     * sharing the builder's own Parameters object.
     */
    public PandoletRequestImpl(Parameters parameters, String callee) {
        this.parameters = parameters;
        this.callee = callee;
    }

    @Override
    public Object getRequestParameter(String name) {
        return parameters.getParameter(name);
    }

    @Override
    public Iterator<String> getRequestParameterNames() {
        return parameters.getParameterNames().iterator();
    }

    @Override
    public String getCallee() {
        return callee;
    }

    @Override
    public String toString() {
        return "PandoletRequestImpl{" +
                "parameters=" + parameters +
                ", callee='" + callee + '\'' +
                '}';
    }
}
