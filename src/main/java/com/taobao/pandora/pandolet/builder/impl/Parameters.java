package com.taobao.pandora.pandolet.builder.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named values in the order they were first set; setting a name again replaces its value.
 */
public class Parameters {
    /**
     * A repeated name keeps its first position, as LinkedHashMap does on a re-put.
     */
    private Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public Set<String> getParameterNames() {
        // This is a live view, so removing a name through it removes the parameter.
        return parameters.keySet();
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return parameters.toString();
    }
}
