package com.lib.common;

/**
 * Base of the entries kept in Utils.BackendObjectList.
 */
public class BaseBackendObject {
}
