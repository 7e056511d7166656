package com.almetia.netlib.callback;

/**
 * Success callback of a request: called with the parsed bean, never on failure.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
