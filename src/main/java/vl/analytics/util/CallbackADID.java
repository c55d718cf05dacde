/*
 * One-method callback through which the id reaches the caller after ADIDTask finishes.
 */
package vl.analytics.util;

/**
 * Receives the advertising id that ADIDTask resolved; empty when it could not be read.
 */
public interface CallbackADID {
    void onADID(String id);
}
