package com.elvitor.minemap;

import com.lib.common.BaseObject;

public class CocBase extends BaseObject{
	
	public int Id, Type, View, Vote;
	public boolean IsAds;
	public String Title="", User="", Icon="", Image="";

	public CocBase(){
		// Khoi tao data
		IsAds=false;
	}
	
	/**
	 * IsBaseAds marks a campaign entry; for those, Image holds a store package name rather than an
	 * image URL.
	 */
	public CocBase(int BaseId, int Hall, String BaseUser, String BaseName, String IconUrl, String ImageUrl, int CountView, int CountVote, boolean IsBaseAds){
		Id=BaseId;
		Type=Hall;
		Title=BaseName;
		User=BaseUser;
		Icon=IconUrl;
		Image=ImageUrl;
		View=CountView;
		Vote=CountVote;
		IsAds=IsBaseAds;
	}
}
