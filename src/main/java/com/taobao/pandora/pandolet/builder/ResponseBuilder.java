/*
 * Every setter returns the builder so that calls chain. A pandolet gets an instance from
 * PandoletService.createResponseBuilder() and finishes it with build().
 */
package com.taobao.pandora.pandolet.builder;

import com.taobao.pandora.pandolet.domain.PandoletResponse;

/**
 * Builds a response: name(..) then one typed value call per entity, and the status.
 */
public interface ResponseBuilder {

    ResponseBuilder name(String name);

    ResponseBuilder stringValue(String... value);

    ResponseBuilder boolValue(boolean... value);

    ResponseBuilder byteValue(byte... value);

    ResponseBuilder charValue(char... value);

    ResponseBuilder shortValue(short... value);

    ResponseBuilder intValue(int... value);

    ResponseBuilder longValue(long... value);

    ResponseBuilder doubleValue(double... value);

    ResponseBuilder floatValue(float... value);

    /**
     * Code and message have separate overloads; if neither is called, build() gives code 0 and a
     * null message.
     */
    ResponseBuilder status(int code);

    ResponseBuilder status(String message);

    PandoletResponse build();
}
