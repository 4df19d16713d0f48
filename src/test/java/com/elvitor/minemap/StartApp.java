package com.elvitor.minemap;

import android.widget.ListView;

import org.junit.Test;

/**
 * Not a test but the README's start: the app from its launcher against the stand-in server,
 * printing what the main screen then shows.
 */
public class StartApp extends AppTest {

	@Test
	public void Start() throws Exception {
		MainActivity main = StartMain();
		System.out.println("Title: " + main.getActionBar().getTitle());
		ListView Menu = Menu(main);
		for (int i = 0; i < Menu.getCount(); i++)
			System.out.println("Menu: " + Menu.getItemAtPosition(i));
		ListView List = List(main);
		for (int i = 0; i < List.getCount(); i++) {
			CocBase Base = (CocBase) List.getItemAtPosition(i);
			System.out.println("Row: " + Base.Title + (Base.IsAds ? " (campaign, store page of " + Base.Image + ")" : ", " + Base.Image));
		}
	}
}
