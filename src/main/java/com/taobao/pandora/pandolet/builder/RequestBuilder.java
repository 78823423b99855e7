package com.taobao.pandora.pandolet.builder;

import com.taobao.pandora.pandolet.domain.PandoletRequest;

/**
 * Builds a request: name(..) then one typed value call per parameter, and the callee.
 */
public interface RequestBuilder {

    /**
     * A name must precede each value. A value without a name, or two names in a row, throws
     * IllegalStateException.
     */
    RequestBuilder name(String name);

    RequestBuilder stringValue(String... value);

    RequestBuilder boolValue(boolean... value);

    RequestBuilder byteValue(byte... value);

    RequestBuilder charValue(char... value);

    RequestBuilder shortValue(short... value);

    RequestBuilder intValue(int... value);

    RequestBuilder longValue(long... value);

    RequestBuilder doubleValue(double... value);

    RequestBuilder floatValue(float... value);

    /**
     * Without this call the callee is null.
     */
    RequestBuilder call(String callee);

    PandoletRequest build();
}
