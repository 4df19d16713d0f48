package com.lib.common.net;

/**
 * Receives a finished request's outcome on the main thread through one of its two methods.
 */
public interface IHttpRequestCallback {
    void OnSuccess();

    void OnError();
}
