package com.lib.common;

/**
 * One campaign of the config; Icon is a path under Utils.SERVER_CONFIG.
 */
public class CampaignObject {

	public String Name, Package, Icon;

	public CampaignObject(String Name, String Package, String Icon) {
		this.Name = Name;
		this.Package = Package;
		this.Icon = Icon;
	}
}
