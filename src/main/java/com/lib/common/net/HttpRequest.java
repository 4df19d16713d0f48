package com.lib.common.net;

import android.os.AsyncTask;

import com.lib.common.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one GET off the main thread and reports through Callback on the main thread. Callback and
 * DataProcess may each be null.
 */
public class HttpRequest extends AsyncTask<Void, Void, Boolean> {

    String Url;
    IHttpRequestCallback Callback;
    IDataProcess DataProcess;

    public HttpRequest(String Url, IHttpRequestCallback Callback, IDataProcess DataProcess) {
        this.Url = Url;
        this.Callback = Callback;
        this.DataProcess = DataProcess;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        String data = "";
        try {
            HttpGet httppost = new HttpGet(Url);

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);

            // Only status 200 counts as success. Any other status skips the body and returns
            // false.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);

                // With no DataProcess, a 200 response alone counts as success.
                if (DataProcess != null) {
                    return DataProcess.Process(data);
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.Log("IOException Data " + data);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With a null Callback the result is dropped silently.
        if (Callback != null) {
            if (result) {
                Callback.OnSuccess();
            } else {
                Callback.OnError();
            }
        }
    }

}
