/*
 * Shows one base entry full size in a zoomable image view and lets the user step through the
 * shared Utils.ObjectList with Next and Previous, skipping campaign entries and wrapping at both
 * ends. The entry is chosen by its index in that list. The index is saved with the fragment state
 * and read back in onActivityCreated. Each image load also counts toward the shared event counter
 * and asks MainActivity to load or show ads. A Share action writes the shown bitmap to external
 * storage and offers it, with a store link, through the system chooser.
 */
package com.elvitor.minemap;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lib.common.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class DetailFragment extends Fragment{

	/**
	 * Kept in step with objectIndex: every place that changes the index reloads this from
	 * Utils.ObjectList.
	 */
	CocBase object;
	Context context;
	ProgressBar Progress;
	int objectIndex;
	TouchImageView img;
	
	// The system calls this one when it builds the fragment again; the entry comes back from the
	// saved index in onActivityCreated.
	public DetailFragment() {
	}
	
	/**
	 * Reads the entry at once, so objectIndex must be a valid position in Utils.ObjectList when
	 * the fragment is made.
	 */
	public DetailFragment(Context context, int objectIndex) {
		this.context = context;
		this.objectIndex = objectIndex;
		this.object = (CocBase) Utils.ObjectList.get(objectIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image, container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a rebuild only the saved index survives, so the entry is read again from
        // Utils.ObjectList, which must still hold the same order.
        if (savedInstanceState != null) {
        	objectIndex = savedInstanceState.getInt("objectIndex");
        	object = (CocBase) Utils.ObjectList.get(objectIndex);
        }
        setHasOptionsMenu(true);
        getActivity().getActionBar().setTitle(object.Title);
        Progress = (ProgressBar) getActivity().findViewById(R.id.image_progress);
        img = (TouchImageView) getActivity().findViewById(R.id.imgView);
        LoadImage();
    
        Button btnNext = (Button) getActivity().findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.CountEvent++;
				objectIndex = objectIndex + 1;
				// Wraps past the end to the first entry; with 5 entries, index 4 moves to 0.
				if (objectIndex > Utils.ObjectList.size() - 1)
					objectIndex = 0;
				
				object = (CocBase) Utils.ObjectList.get(objectIndex);
				// Campaign entries hold a package name in Image, not a picture, so the index keeps
				// moving forward, wrapping, until a plain base is found.
				while (object.IsAds) {
					objectIndex = objectIndex + 1;
					if (objectIndex > Utils.ObjectList.size() - 1)
						objectIndex = 0;

					object = (CocBase) Utils.ObjectList.get(objectIndex);
				}
				LoadImage();
			}
        });
        
        Button btnPre = (Button) getActivity().findViewById(R.id.btnPre);
        btnPre.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.CountEvent++;				
				objectIndex = objectIndex - 1;
				// Mirror of Next: stepping back from 0 goes to the last index, and campaign
				// entries are skipped the same way.
				if (objectIndex < 0)
					objectIndex = Utils.ObjectList.size() - 1;

				object = (CocBase) Utils.ObjectList.get(objectIndex);
				while (object.IsAds) {
					objectIndex = objectIndex - 1;
					if (objectIndex < 0)
						objectIndex = Utils.ObjectList.size() - 1;

					object = (CocBase) Utils.ObjectList.get(objectIndex);
				}
				LoadImage();
			}
		});
    }
	
	/**
	 * Starts the asynchronous load of the current entry's image into the view. The spinner is
	 * shown first and hidden by either callback. The ad counter check runs right away, not after
	 * the load, and ShowAds is asked on every call.
	 */
	public void LoadImage(){
    	Progress.setVisibility(View.VISIBLE);
		if (object.Image != null) {
			Picasso.with(getActivity()).load(object.Image).into(img, new Callback() {

						@Override
						public void onSuccess() {
							SetText();
							Progress.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onError() {
							Progress.setVisibility(View.INVISIBLE);
							Utils.ShowToast(getActivity(), "Could not load this base.", true);
						}
					});
		}
		
		Utils.Log("#Event count " + Utils.CountEvent + " Max Count " + Utils.MAX_COUNT_EVENT);
		// Reaching the limit resets the shared counter to 0 before asking the activity to load
		// ads, so ads load once per MAX_COUNT_EVENT events.
		if (Utils.CountEvent >= Utils.MAX_COUNT_EVENT) {
			Utils.CountEvent = 0;
			((MainActivity) getActivity()).LoadAds();
		}
		
		((MainActivity) getActivity()).ShowAds();
    }
    
    public void SetText(){
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
    	// Clears the items in the default group, so rebuilding the menu does not add a second
    	// Share item.
    	menu.removeGroup(Menu.NONE);
    	menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Share").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				try {
					// Throws if the view does not hold a BitmapDrawable yet; that and any later
					// failure show the message in a dialog.
					Bitmap bitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();

					File filepath = Environment.getExternalStorageDirectory();
					File dir = new File(filepath.getAbsolutePath() + "/CocMap/");
					dir.mkdirs();
					
					// The current time in milliseconds names the file, so each share writes a new
					// file in the CocMap folder.
					long time = System.currentTimeMillis();
					File file = new File(dir, String.valueOf(time) + ".png");
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("*/*");
						
						OutputStream output = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
						output.flush();
						output.close();

						Uri uri = Uri.fromFile(file);

						String appPackageName = getActivity().getApplicationInfo().packageName;
						String AppLink = "http://play.google.com/store/apps/details?id=" + appPackageName;

						share.putExtra(Intent.EXTRA_STREAM, uri);
						share.putExtra(Intent.EXTRA_TEXT, "View more Clash of Clan base at here: " + AppLink);
						
						startActivity(Intent.createChooser(share, "Share Base"));
					} catch (Exception e) {
						Utils.ShowOkDialog(getActivity(), "Error!", e.getMessage());
					}
				} catch (Exception e) {
					Utils.ShowOkDialog(getActivity(), "Error!", e.getMessage());
				}
				return false;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } 
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only the index is saved; the entry itself is looked up again on restore.
    	outState.putInt("objectIndex", objectIndex);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// MainActivity sets the hall to menu position + 6, so subtracting 6 finds the hall's menu
    	// entry; hall 8 gives position 2. The title goes back to that name when the detail view
    	// closes.
    	Utils.AppTitle=Utils.MenuList.get(MainActivity.HallSelect - 6).Name;
		getActivity().getActionBar().setTitle(Utils.AppTitle);
    }
}
