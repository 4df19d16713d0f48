/*
 * Builds each row of the base list: a full-width image whose height is half the screen width,
 * loaded asynchronously with a spinner, and a title shown once the image arrives. Rows are
 * recycled through a ViewHolder kept in the view tag. Tapping a row opens the store page for a
 * campaign entry, or pushes a DetailFragment for that position onto the back stack.
 */
package com.elvitor.minemap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennerix.fragment.BaseFragmentAdapter;
import com.lib.common.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MyListViewAdapter extends BaseFragmentAdapter{

	public MyListViewAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Caches the row's views, so a recycled row skips findViewById.
	 */
	public class ViewHolder{
		TextView Text;
		ProgressBar Progress;
		ImageView ImageIcon;
	}
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	protected View GetView(final int position, View convertView, ViewGroup parent) {
		// Khoi tao bien
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item, null);

			// Thiet lap cac bien cho phan tu
			holder.Text = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.ImageIcon = (ImageView) convertView.findViewById(R.id.list_item_image);
			holder.Progress = (ProgressBar) convertView.findViewById(R.id.grid_item_progress);
			convertView.setTag(holder);
		} 
		else
			holder = (ViewHolder) convertView.getTag();

		/* --------------- Thiet lap layout ----------------- */
		int ImageIconWidth = Utils.getScreenSize(activity).x;
		// Rows are 2:1; on a screen 1080 pixels wide the image is 1080 by 540.
		int ImageIconHeight = ImageIconWidth / 2;
		holder.ImageIcon.getLayoutParams().width = ImageIconWidth;
		holder.ImageIcon.getLayoutParams().height = ImageIconHeight;
		holder.Progress.setVisibility(View.VISIBLE);

		/* --------------- Kiem tra du lieu con la quang cao ----------------- */
		final CocBase object = (CocBase) ObjectList.get(position);
		// Check dieu kien
		holder.Text.setText("");
		boolean IconNull=true, ImageNull=true;
		
		// Both checks depend on Image not being null; when it is, both flags stay true and no
		// image is requested.
		if (object.Image!=null)
		if (object.Icon.length()>0)	
			IconNull=false;
		
		if (object.Image!=null)
		if (object.Image.length()>0)	
			ImageNull=false;
		
		if (!ImageNull||!IconNull){
			// Neu icon null thi lay anh lon xem, nguoc lai laay anh icon
			String Url=(IconNull)?object.Image:object.Icon;
			if(!object.IsAds)
				Url=object.Image;
			
			final String Url2=Url;
			// The image is scaled and cropped to the row size; a failed load shows the loading
			// drawable.
			Picasso.with(activity).load(Url).resize(ImageIconWidth, ImageIconHeight).error(R.drawable.loading).centerCrop().into(holder.ImageIcon, new Callback() {
				
				@Override
				public void onSuccess() {
					holder.Progress.setVisibility(View.INVISIBLE);
					holder.Text.setText(object.Title);
				}
				
				@Override
				public void onError() {
					Utils.Log("Error image : " + Url2);
					holder.Progress.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		/* --------------- Khi nhan vao listview ----------------- */
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Campaign entries hold a package name in Image and open its store page; they add
				// nothing to the event counter.
				if(object.IsAds&&object.Image.length()>0){
					Utils.OpenStoreLink(activity, object.Image);
				}
				else{
					FragmentManager fragmentManager=activity.getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					// DetailFragment reads Utils.ObjectList at this row position.
					transaction.replace(R.id.fragment,new DetailFragment(activity, position),"DetailFragment");
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();	
					
					// Tang bien dem toan cuc
					Utils.CountEvent++;
				}
			}
		});
		return convertView;
	}
}
