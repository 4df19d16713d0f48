/*
 * Parses a JSON response body and writes what it finds into static fields and lists on Utils. The
 * steps run in a fixed order: message, version, ads, menu, campaign. The first JSONException stops
 * the remaining steps and makes Process return false, so the callback gets OnError. Values written
 * by earlier steps stay in place.
 */
package com.lib.common.net;

import com.lib.common.CampaignObject;
import com.lib.common.MenuObject;
import com.lib.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestData extends HttpRequest {

    /**
     * The only processor is the anonymous one below; the caller supplies just the URL and the
     * callback.
     */
    public HttpRequestData(String Url, IHttpRequestCallback Callback) {
        super(Url, Callback, new IDataProcess() {
            @Override
            public boolean Process(String Data) {
                Utils.Log("Process Data");
                try {
                    JSONObject json = new JSONObject(Data);

                    GetMessage(json);
                    GetVersion(json);

                    GetAds(json);
                    GetMenu(json);
                    GetCampaign(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            // "message" is read only when "status" is present; a message without a status is
            // ignored.
            private void GetMessage(JSONObject json) throws JSONException {
                if (json.has("status")) {
                    Utils.Status = json.getInt("status");
                    if (json.has("message")) {
                        Utils.Message = json.getString("message");
                    }
                }
            }

            private void GetVersion(JSONObject json) throws JSONException {
                if (json.has("version")) {
                    Utils.Version = json.getString("version");
                }
            }

            // Each entry must have both "type" and "name"; if one is missing, the exception aborts
            // the remaining steps. Items are appended to Utils.MenuList, and nothing here empties
            // the list first, so a second run adds to the earlier entries.
            private void GetMenu(JSONObject json) throws JSONException {
                JSONArray jsonArray = json.optJSONArray("menu");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int Type = jsonObject.getInt("type");
                        String Name = jsonObject.getString("name");
                        MenuObject item = new MenuObject(Type, Name);
                        Utils.MenuList.add(item);
                        Utils.Log("#Menu Name " + Name + " Type " + Type);
                    }
                }
            }

            // The expected shape is an "ads" array whose element 0 holds an "interstitial" array
            // and whose element 1 holds a "banner" array.
            private void GetAds(JSONObject json) throws JSONException {
                JSONArray jsonArray = json.optJSONArray("ads");
                if (jsonArray != null) {
                    // An empty "ads" array, or a first element without "interstitial", throws
                    // here, and that skips menu and campaign parsing.
                    JSONArray jsonArrayInterstitial = jsonArray.getJSONObject(0).getJSONArray("interstitial");
                    if (jsonArrayInterstitial != null) {
                        for (int i = 0; i < jsonArrayInterstitial.length(); i++) {
                            JSONObject jsonObject = jsonArrayInterstitial.getJSONObject(i);

                            // All three keys are required on every entry, so even a type -1 entry
                            // needs an "app_id" string.
                            int Type = jsonObject.getInt("type");
                            int Active = jsonObject.getInt("active");
                            String AppId = jsonObject.getString("app_id");

                            // For example, {"type":1,"active":1,"app_id":"x"} sets STARTAPP_APP to
                            // "x" and STARTAPP_FULL_ACTIVE to 1. Types other than -1, 0, 1 and 2
                            // are only logged.
                            if (Type == 0) {
                                Utils.ADMOB_FULL = AppId;
                                Utils.ADMOB_FULL_ACTIVE = Active;
                            } else if (Type == 1) {
                                Utils.STARTAPP_APP = AppId;
                                Utils.STARTAPP_FULL_ACTIVE = Active;
                            } else if (Type == 2) {
                                Utils.APPNEXT_FULL_ACTIVE = Active;
                                Utils.APPNEXT_APP = AppId;
                            } else if (Type == -1) {
                                // type -1 carries the event count limit in its "active" field
                                Utils.MAX_COUNT_EVENT = Active;
                            }

                            Utils.Log("#Full Type " + Type + " AppId " + AppId + " Active " + Active);
                        }

                        // Banners are read only from index 1, so an "ads" array with one element
                        // throws here after the interstitial values have already been stored.
                        JSONArray jsonArrayBanner = jsonArray.getJSONObject(1).getJSONArray("banner");
                        if (jsonArrayBanner != null) {
                            for (int i = 0; i < jsonArrayBanner.length(); i++) {
                                JSONObject jsonObject = jsonArrayBanner.getJSONObject(i);
                                int Type = jsonObject.getInt("type");
                                int Active = jsonObject.getInt("active");

                                // A negative active value leaves the banner setting unchanged;
                                // types other than 0 and 1 are neither stored nor logged.
                                if (Active >= 0) {
                                    if (Type == 0) {
                                        Utils.ADMOB_BANNER_ACTIVE = Active;
                                    } else if (Type == 1) {
                                        Utils.STARTAPP_BANNER_ACTIVE = Active;
                                    }
                                    Utils.Log("#Banner Type " + Type + " Active " + Active);
                                }
                            }
                        }

                    }
                }
            }

            // All four keys are required on each entry; a missing one stops parsing at that entry,
            // and entries added before it stay in Utils.CampaignList.
            private void GetCampaign(JSONObject json) throws JSONException {
                JSONArray jsonArray = json.optJSONArray("campaign");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String Name = jsonObject.getString("name");
                        String Package = jsonObject.getString("package");
                        String Icon = jsonObject.getString("icon");
                        int Active = jsonObject.getInt("active");
                        // Only active == 0 adds the campaign; for example, active 1 is logged
                        // below but not added. Entries are appended without clearing the list
                        // first.
                        if (Active == 0) {
                            Utils.CampaignList.add(new CampaignObject(Name, Package, Icon));
                        }

                        Utils.Log("#Campaign Name " + Name + " Package " + Package + " Icon " + Icon);
                    }
                }
            }
        });
    }
}
