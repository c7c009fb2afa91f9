/*
 * Builds an event from chained a(key, value) calls. The LinkedHashMap keeps attributes in the
 * order they were added, and a repeated key replaces its value without moving it.
 */
package com.belrovan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A custom event: its name and its attributes, in the order they were added.
 */
public class k {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();

    public k(String name) {
        this.name = name;
    }

    /** Adds one attribute and returns this event. */
    public k a(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
