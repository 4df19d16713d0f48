/*
 * Hosts the slide menu and a single fragment container. Choosing a hall downloads that hall's JSON
 * list and fills the shared Utils.ObjectList with shuffled base entries plus campaign entries. It
 * then replaces the container with the list fragment. The other menu items open the upload screen
 * or rating. Utils.CountEvent is shared with the list and detail screens; back stack changes and
 * menu picks add to it, and reaching MAX_COUNT_EVENT resets it and loads ads.
 */
package com.elvitor.minemap;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.rennerix.activity.SlideMenuActivity;
import com.lib.common.CampaignObject;
import com.lib.common.Utils;
import com.lib.common.net.HttpRequest;
import com.lib.common.net.IDataProcess;
import com.lib.common.net.IHttpRequestCallback;

import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SlideMenuActivity {

	public static int HallSelect=0;
	MyListViewFragment myfragment;
	ProgressDialog pdialog = null;

	// OnCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		// Listen event change fragment
		FragmentManager fm = getFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				// Load ads once the event count reaches the maximum
				Utils.CountEvent ++;
				Utils.Log("#Event count " + Utils.CountEvent + " Max Count " + Utils.MAX_COUNT_EVENT);
				if (Utils.CountEvent >= Utils.MAX_COUNT_EVENT){
					Utils.CountEvent = 0;
					// AdsIndex goes back to 0 together with the counter before the new ads load.
					Utils.AdsIndex = 0;					
					LoadAds();
				}
			}
			
		});
		
		// Khoi tao cac bien
		pdialog = new ProgressDialog(this);
		pdialog.setTitle("Please Wait!");
		pdialog.setMessage("Downloading...");
		
		InitBanner(R.id.adView, R.id.startAppBanner);
		InitSlideMenu(savedInstanceState, R.id.drawer_layout, R.id.list_slidermenu);
	}
	
	// Load data base
	private void LoadData(int Hall){
		// The list is emptied before the request starts, so screens reading it see no entries
		// until parsing fills it again.
		Utils.ObjectList.clear();
		pdialog.show();
		
		String Package=getApplicationInfo().packageName;
		// The hall number and the app package go into the query; hall 8 requests data_hall_8.php.
		String Url = Utils.SERVER_DATA + "json_data/data_hall_" + Hall + ".php?package=" + Package;
		Utils.Log("Load Data: " + Url);
		
		HttpRequest request=new HttpRequest(Url, new IHttpRequestCallback() {
			
			@Override
			public void OnSuccess(){
				pdialog.dismiss();
				try{
					myfragment=new MyListViewFragment();
					FragmentManager fragmentManager = getFragmentManager();	
					fragmentManager.beginTransaction().replace(R.id.fragment, myfragment).commit();		
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			@Override
			public void OnError(){
				pdialog.dismiss();
			}
		}, new IDataProcess() {
			@Override
			public boolean Process(String Data){
				// Stays false unless the response has a data array and every entry parses; a
				// missing or bad field stops the loop, and the entries read so far stay in the
				// list.
				boolean Success=false;
				try{
					JSONObject json_object=new JSONObject(Data);
					
					JSONArray array=json_object.optJSONArray("data");
					if(array!=null){
						
						for(int i=0; i<array.length(); i++){
							JSONObject obj=array.getJSONObject(i);
							
							int Id=obj.getInt("id");
							int Hall=obj.getInt("hall");
							String Title=obj.getString("title");
							String User=obj.getString("user");
							String Icon=obj.getString("icon");
							String Image=obj.getString("image");
							int Vote=obj.getInt("vote");
							int View=obj.getInt("view");
							
							// Lay duong dan cac anh
							String IconUrl="", ImageUrl="";
							// The full image path uses the selected hall's folder; the icon falls
							// back to that same image when the icon field is empty.
							ImageUrl = Utils.SERVER_DATA + "images/" + HallSelect + "/image/" + Image;
							IconUrl=ImageUrl;
							if (Icon.length()>0)
								IconUrl = Utils.SERVER_DATA + "images/" + HallSelect + "/Icon/" + Icon;
								
							CocBase mineMap=new CocBase(Id, Hall, User, Title, IconUrl, ImageUrl, View, Vote, false);
							
							// Them vao danh sach
							Utils.ObjectList.add(mineMap);
						}
						// Seeded from the nano clock, so the order differs on each load.
						Collections.shuffle(Utils.ObjectList, new Random(System.nanoTime()));
						
						// Insert campaign to data
						Random random = new Random();
						for (int j=0; j<Utils.CampaignList.size(); j++){
							CampaignObject camp = Utils.CampaignList.get(j);
							
							String Icon = Utils.SERVER_CONFIG + camp.Icon;	
							// Campaign entries carry the store package in the Image slot and fixed
							// counts of 1000 views and votes.
							CocBase campBase = new CocBase(0, 0, "Admin", camp.Name, Icon, camp.Package, 1000, 1000, true);		
							
							// With more than 4 entries a campaign lands in the first half: with 10
							// entries the index is 0 to 4. With 4 or fewer, nextInt(1) always
							// gives 0, so it goes to the top. Each insert grows the list, so later
							// campaigns draw from a slightly larger range.
							int index=0;
							if (Utils.ObjectList.size() > 4)
								index = random.nextInt(Utils.ObjectList.size() / 2);
							else
								index = random.nextInt(1);
							
							Utils.ObjectList.add(index, campBase);						
						}
						Success=true;
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				return Success;
			}
		});
		
		request.execute();
	}
	
	// Menu selected
	@Override
	protected void OnSelectedMenu(int Position) {
		// Rate Me! rates only when Publish is set; otherwise it opens the upload screen, the same
		// as Upload Base.
		if(Utils.MenuList.get(Position).Name.equalsIgnoreCase("Rate Me!")){
			if (Utils.Publish)
				Utils.Rate(MainActivity.this);
			else{
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment,new UploadFragment());
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			}
		}else if(Utils.MenuList.get(Position).Name.equalsIgnoreCase("Upload Base")){
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment,new UploadFragment());
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}else{
			Utils.AppTitle=Utils.MenuList.get(Position).Name;
			MainActivity.this.getActionBar().setTitle(Utils.AppTitle);
			
			// Tang bien dem toan cuc
			Utils.CountEvent += 2;
			
			HallSelect = 6 + Position; // Position +6 là lấy đúng HallSelect
			LoadData(HallSelect);
		}
	}
	
	@Override
	public void onBackPressed(){
		// While the list screen is showing, Back asks whether to exit or rate instead of leaving
		// at once.
		if(myfragment!=null&&myfragment.isFragmentUIActive()){
			ShowExitAndRate();
		}
		else super.onBackPressed();
	}
}
