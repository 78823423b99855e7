/*
 * Builds a PandoletRequest from named parameters collected by ParametersBuilder plus a callee name
 * set through call(); build() wraps both in a PandoletRequestImpl and logs it at debug level.
 */
package com.taobao.pandora.pandolet.builder.impl;

import com.taobao.middleware.logger.Logger;
import com.taobao.pandora.pandolet.builder.RequestBuilder;
import com.taobao.pandora.pandolet.domain.PandoletRequest;
import com.taobao.pandora.pandolet.domain.impl.PandoletRequestImpl;
import com.taobao.pandora.pandolet.utils.LoggerInit;

public class PandoletRequestBuilder extends ParametersBuilder<RequestBuilder, PandoletRequest> implements RequestBuilder {
    private static final Logger LOGGER = LoggerInit.getLogger();

    /**
     * Stays null unless call() is invoked, in which case the request carries a null callee.
     */
    private String callee = null;

    @Override
    public PandoletRequest build() {
        PandoletRequest request = new PandoletRequestImpl(parameters, callee);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Pandora-Pandolet", "create request object: {}", request);
        }
        return request;
    }

    @Override
    public RequestBuilder call(String callee) {
        this.callee = callee;
        return this;
    }
}
