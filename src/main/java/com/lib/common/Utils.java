/*
 * Keeps app-wide state in static fields: server URLs, shared object lists, flags and counters. It
 * also offers helpers for Android tasks such as streams, screen size, logging, store links,
 * toasts, dialogs and gallery entries. Init must run before the lists are used, because they stay
 * null until it fills them; the paging fragments read ObjectList directly. Log output depends on
 * DisableLog, which Init turns on while Publish is true.
 */
package com.lib.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Utils {
	
	/**
	 * Both URLs stay empty until Init sets them, and SERVER_DATA ends with the path passed to
	 * Init.
	 */
	public static String SERVER_CONFIG = "";
	public static String SERVER_DATA = "";
	
	/**
	 * These stay null until Init, and every later Init call replaces them with new empty lists,
	 * dropping any loaded data.
	 */
	public static ArrayList<MenuObject> MenuList = null;
	public static ArrayList<BaseObject> ObjectList = null;
	public static ArrayList<CampaignObject> CampaignList = null;
	public static ArrayList<BaseBackendObject> BackendObjectList = null;
	
	public static int Status = 0;
	
	public static String Version = "";
	public static String Message = "";
	
	public static boolean Publish = true;
	public static boolean DisabelAds = false;
	public static boolean DisableLog = false;
	public static String AppTitle = "";
	
	
	public static int CountEvent = 0;
	public static int AdsIndex = 0;
	
	public static String STARTAPP_APP = "";
	public static String APPNEXT_APP = "";
	public static String ADMOB_FULL = "";
	public static String ADMOB_BANNER = "";
	
	public static int MAX_COUNT_EVENT = 20;
	
	public static int ADMOB_FULL_ACTIVE = -1;
	public static int STARTAPP_FULL_ACTIVE = -1;
	public static int APPNEXT_FULL_ACTIVE = -1;
	public static int ADMOB_BANNER_ACTIVE = -1;
	public static int STARTAPP_BANNER_ACTIVE = -1;
	public static boolean ShowAds;
	
	/**
	 * Resets both counters, recreates all four lists and sets the server URLs. Call it before
	 * anything reads the lists.
	 */
	public static void Init(String AppPath) {
		AdsIndex = 0;
		CountEvent = 0;
		MenuList = new ArrayList<MenuObject>();
		ObjectList = new ArrayList<BaseObject>();
		CampaignList = new ArrayList<CampaignObject>();
		BackendObjectList = new ArrayList<BaseBackendObject>();
		
		// Publish starts true, so unless a caller clears it first, Init silences Log and leaves
		// DisabelAds false.
		if (Publish) {
			DisabelAds = false;
			DisableLog = true;
		}
		SERVER_DATA = "https://data.app-server.example/" + AppPath;
		SERVER_CONFIG = "https://common.app-server.example/";
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy and is thrown
	 * on as a RuntimeException. Neither stream is closed or flushed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final byte[] bytes = new byte[1024];
			for (;;) {
				final int count = is.read(bytes, 0, bytes.length);
				if (count == -1) {
					return;
				}
				// Only count bytes are written because the last read can fill the buffer partly. A
				// read of zero bytes just loops again.
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns the default display's width and height in pixels as x and y.
	 */
	@SuppressLint("NewApi")
	public static Point getScreenSize(Context mContext) {
		final WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		Point screenSize = new Point();
		try {
			display.getSize(screenSize);
		} catch (NoSuchMethodError e) {
			// Fallback for devices without Display.getSize
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();

		}
		return screenSize;
	}

	/**
	 * Prints to standard output with a "# " prefix, and drops the message while DisableLog is
	 * true.
	 */
	public static void Log(String Message) {
		if (!DisableLog) {
			System.out.println("# " + Message);
		}
	}

	/**
	 * Tries the market: scheme first and falls back to the web store page when no app handles it.
	 * An ActivityNotFoundException from the fallback is not caught.
	 */
	public static void OpenStoreLink(Context context, String PackageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + PackageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ PackageName)));
		}
	}

	/**
	 * Posts the toast to the UI thread, so it may be called from any thread, and Length true picks
	 * the long duration. Failures only reach Log, which is silent while DisableLog is set.
	 */
	public static void ShowToast(final Activity activity, final String Message,
			final boolean Length) {
		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, Message,
							Length ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
							.show();
				}
			});
		} catch (Exception ex) {
			Utils.Log("ShowToast Exception: " + ex.getMessage());
		}

	}

	/**
	 * The positive button uses the platform yes label and has no listener, so it only dismisses
	 * the dialog.
	 */
	public static void ShowOkDialog(Context context, String Title,
			String Message) {
		new AlertDialog.Builder(context).setTitle(Title).setMessage(Message)
				.setPositiveButton(android.R.string.yes, null).show();
	}

	public static void ShowOkDialog(Context context, String Title,
			String Message, boolean Cancelable, DialogInterface.OnClickListener OkListener) {
		new AlertDialog.Builder(context).setCancelable(Cancelable)
				.setTitle(Title).setMessage(Message)
				.setPositiveButton(android.R.string.yes, OkListener).show();
	}

	public static void ShowOkCancelDialog(Context context, String Title,
			String Message, boolean Cancelable, DialogInterface.OnClickListener OkListener,
			DialogInterface.OnClickListener CancelListener) {
		new AlertDialog.Builder(context).setCancelable(Cancelable)
				.setTitle(Title).setMessage(Message)
				.setPositiveButton(android.R.string.ok, OkListener)
				.setNegativeButton(android.R.string.cancel, CancelListener)
				.show();
	}

	public static void ShowCustomDialog(Context context, String Title,
			String Message, String Button1, String Button2, boolean Cancelable,
			DialogInterface.OnClickListener Button1Listener, DialogInterface.OnClickListener Button2Listener) {
		new AlertDialog.Builder(context).setCancelable(Cancelable)
				.setTitle(Title).setMessage(Message)
				.setPositiveButton(Button1, Button1Listener)
				.setNegativeButton(Button2, Button2Listener).show();
	}

	/**
	 * Adds a media store row that points at an existing file path, dated now and typed as PNG
	 * whatever the file holds. The file is not copied, and the returned Uri is discarded.
	 */
	public static void AddImageToGallery(String ImageFilePath, Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.MediaColumns.DATA, ImageFilePath);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Works like OpenStoreLink for this app's own package, but appends "&time=" and the current
	 * milliseconds, so each request has a different query string.
	 */
	public static void Rate(Activity activity) {
		long time = System.currentTimeMillis();
		String appPackageName = activity.getApplicationInfo().packageName + "&time="
				+ time;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}
}
