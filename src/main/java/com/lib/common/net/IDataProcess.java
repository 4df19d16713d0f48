package com.lib.common.net;

/**
 * Turns a response body into a success flag; true leads to OnSuccess.
 */
public interface IDataProcess {
    boolean Process(String Data);
}
