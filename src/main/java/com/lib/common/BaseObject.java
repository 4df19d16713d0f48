package com.lib.common;

/**
 * Base of every entry that a list or grid adapter shows.
 */
public class BaseObject {
}
