package com.lib.common;

/**
 * One entry of the slide menu, read from the config's "menu".
 */
public class MenuObject {

	public int Type;
	public String Name;

	public MenuObject(int Type, String Name) {
		this.Type = Type;
		this.Name = Name;
	}
}
