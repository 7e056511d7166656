package com.almetia.netlib.callback;

/**
 * Pay-result listener: told whether the payment went through, with the pay service's message.
 */
public interface ActionCallback {
    void onComplete(boolean success, String message);
}
