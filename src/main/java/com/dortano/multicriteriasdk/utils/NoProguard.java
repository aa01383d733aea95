package com.dortano.multicriteriasdk.utils;

/**
 * Marks the SDK's types that keep their names in a shrunk build.
 */
public interface NoProguard {
}
