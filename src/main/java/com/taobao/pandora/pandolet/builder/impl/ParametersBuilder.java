/*
 * Fluent base for the request and response builders: callers alternate name(...) with exactly one
 * typed value call, and each pair goes into a Parameters object that build() hands to the product.
 * currentName holds the pending name between the two calls, so this order is enforced at runtime
 * by IllegalStateException.
 */
package com.taobao.pandora.pandolet.builder.impl;

import java.lang.reflect.Array;

abstract class ParametersBuilder<X, Y> {
    protected Parameters parameters = null;
    private String currentName = null;

    ParametersBuilder() {
        this.parameters = new Parameters();
    }

    @SuppressWarnings("unchecked")
    public X name(String name) {
        ensureNameState();
        this.currentName = name;
        return (X) this;
    }

    public X stringValue(String... value) {
        return internalValue(unwrap(value));
    }

    public X boolValue(boolean... value) {
        return internalValue(unwrap(value));
    }

    public X byteValue(byte... value) {
        return internalValue(unwrap(value));
    }

    public X charValue(char... value) {
        return internalValue(unwrap(value));
    }

    public X shortValue(short... value) {
        return internalValue(unwrap(value));
    }

    public X intValue(int... value) {
        return internalValue(unwrap(value));
    }

    public X longValue(long... value) {
        return internalValue(unwrap(value));
    }

    public X doubleValue(double... value) {
        return internalValue(unwrap(value));
    }

    public X floatValue(float... value) {
        return internalValue(unwrap(value));
    }

    abstract Y build();

    @SuppressWarnings("unchecked")
    private X internalValue(Object value) {
        ensureValueState();
        parameters.setParameter(currentName, value);
        // Clearing the name returns to the state where only name() is accepted.
        currentName = null;
        return (X) this;
    }

    /**
     * A single-element varargs array is stored as its boxed element, so intValue(5) stores Integer
     * 5, while intValue(1, 2) stores the int[] itself and an empty array stays an array.
     */
    private Object unwrap(Object value) {
        if (value.getClass().isArray() && Array.getLength(value) == 1) {
            return Array.get(value, 0);
        }
        return value;
    }

    private void ensureNameState() {
        if (currentName != null) {
            throw new IllegalStateException("name() has been called but the corresponding value() has not");
        }
    }

    private void ensureValueState() {
        if (currentName == null) {
            throw new IllegalStateException("name() method must be called before value()");
        }
    }
}
