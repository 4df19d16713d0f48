/*
 * Lets the user pick a picture from any app that offers image content, shows a preview, and posts
 * the picture to the server's upload.php with a title, a user name and the hall chosen in
 * MainActivity. The picker's result arrives in onActivityResult, which stores the Uri that Upload
 * reads later. Upload checks the title and then the picture, reads the whole picture into memory,
 * and sends it as Base64 text among the form fields. On success the fragment is popped off the
 * back stack; on failure it stays, with the fields still filled in.
 */
package com.elvitor.minemap;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lib.common.Utils;
import com.lib.common.net.HttpRequest;
import com.lib.common.net.IHttpRequestCallback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a picked picture with its title and user name to the server, for hall
 * MainActivity.HallSelect.
 */
public class UploadFragment extends Fragment {

	/**
	 * Request code that ties the picker's result back to this fragment in onActivityResult.
	 */
	static final int PICK_IMAGE = 1;
	EditText txtTitle, txtUser;
	ImageView imgUpload;
	Uri ImageUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.upload, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found through the activity, which can only find these views once the inflated layout has
		// been attached to it.
		txtTitle = (EditText) getActivity().findViewById(R.id.txtTitle);
		txtUser = (EditText) getActivity().findViewById(R.id.txtUser);
		imgUpload = (ImageView) getActivity().findViewById(R.id.imgUpload);

		Button btnPick = (Button) getActivity().findViewById(R.id.btnPick);
		btnPick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		Button btnUpload = (Button) getActivity().findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Upload();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or a null intent leaves the earlier ImageUri and
		// preview as they were.
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			ImageUri = data.getData();
			Picasso.with(getActivity()).load(ImageUri).fit().centerInside().into(imgUpload);
		}
	}

	void Upload() {
		String Title = txtTitle.getText().toString().trim();
		// Only the title and the picture are required; an empty user name is sent as an empty
		// string.
		if (Title.length() == 0) {
			Utils.ShowToast(getActivity(), "Please enter a title.", false);
			return;
		}
		if (ImageUri == null) {
			Utils.ShowToast(getActivity(), "Please pick a picture.", false);
			return;
		}

		// The whole file is held in memory, and Base64 adds a third on top of it: a 3 MB picture
		// becomes a 4 MB form field.
		ByteArrayOutputStream Image = new ByteArrayOutputStream();
		try {
			InputStream is = getActivity().getContentResolver().openInputStream(ImageUri);
			Utils.CopyStream(is, Image);
			is.close();
		} catch (Exception ex) {
			Utils.ShowToast(getActivity(), "Could not read the picture.", false);
			return;
		}

		ArrayList<NameValuePair> Params = new ArrayList<NameValuePair>();
		Params.add(new BasicNameValuePair("hall", String.valueOf(MainActivity.HallSelect)));
		Params.add(new BasicNameValuePair("title", Title));
		Params.add(new BasicNameValuePair("user", txtUser.getText().toString().trim()));
		// NO_WRAP keeps the Base64 text on one line, with no line breaks inside the form value.
		Params.add(new BasicNameValuePair("image", Base64.encodeToString(Image.toByteArray(), Base64.NO_WRAP)));

		// The app's package name goes in the query string, the same way that BaseSplashActivity
		// names the app when it asks for the config.
		String Url = Utils.SERVER_DATA + "upload.php?package=" + getActivity().getApplicationInfo().packageName;
		new HttpRequest(Url, new IHttpRequestCallback() {

			@Override
			public void OnSuccess() {
				Utils.ShowToast(getActivity(), "Upload success!", false);
				getFragmentManager().popBackStack();
			}

			@Override
			public void OnError() {
				Utils.ShowToast(getActivity(), "Upload failed!", false);
			}
		}, null, Params).execute();
	}
}
