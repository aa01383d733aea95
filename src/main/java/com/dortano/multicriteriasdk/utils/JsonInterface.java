package com.dortano.multicriteriasdk.utils;

/**
 * Marks the SDK's classes that JsonUtils writes and reads by their fields.
 */
public interface JsonInterface {
}
