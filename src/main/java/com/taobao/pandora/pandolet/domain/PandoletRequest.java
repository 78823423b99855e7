package com.taobao.pandora.pandolet.domain;

import java.util.Iterator;

/**
 * The named parameters of a call and the callee it is meant for.
 */
public interface PandoletRequest {

    Object getRequestParameter(String name);

    /**
     * Names come in the order the builder set them.
     */
    Iterator<String> getRequestParameterNames();

    String getCallee();
}
