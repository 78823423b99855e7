/*
 * Builds a PandoletResponse from named entities collected by ParametersBuilder plus a status code
 * and message set through the two status() overloads, then logs the result at debug level.
 */
package com.taobao.pandora.pandolet.builder.impl;

import com.taobao.middleware.logger.Logger;
import com.taobao.pandora.pandolet.builder.ResponseBuilder;
import com.taobao.pandora.pandolet.domain.PandoletResponse;
import com.taobao.pandora.pandolet.domain.impl.PandoletResponseImpl;
import com.taobao.pandora.pandolet.utils.LoggerInit;

public class PandoletResponseBuilder extends ParametersBuilder<ResponseBuilder, PandoletResponse> implements ResponseBuilder {
    private static final Logger log = LoggerInit.getLogger();

    /**
     * When status() is never called, the defaults of 0 and null pass straight into the response;
     * each status() call overwrites the previous value.
     */
    private int errorCode = 0;
    private String errorMessage = null;

    @Override
    public PandoletResponse build() {
        PandoletResponse resp = new PandoletResponseImpl(parameters, errorCode, errorMessage);
        if (log.isDebugEnabled()) {
            log.debug("Pandora-Pandolet", "create response object: {}", resp);
        }
        return resp;
    }

    @Override
    public ResponseBuilder status(int code) {
        this.errorCode = code;
        return this;
    }

    @Override
    public ResponseBuilder status(String message) {
        this.errorMessage = message;
        return this;
    }
}
