/*
 * Gives the list screen its base adapter, then calls GetData and asks MainActivity to show ads.
 */
package com.elvitor.minemap;

import com.rennerix.fragment.BaseListFragment;

public class MyListViewFragment extends BaseListFragment{

	@Override
	protected void InitAdapter() {
		adapter=new MyListViewAdapter(getActivity());
		GetData();
		((MainActivity)getActivity()).ShowAds();
	}
}
