/*
 * Builds a GET request, or a form-encoded POST when Params is set, and runs it in doInBackground.
 * On HTTP 200 it reads the body and returns the DataProcess verdict, or true when DataProcess is
 * null. onPostExecute then turns that Boolean into OnSuccess or OnError.
 */
package com.lib.common.net;

import android.os.AsyncTask;

import com.lib.common.Utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one GET, or a POST of Params when they are given, off the main thread and reports through
 * Callback on the main thread. Callback, DataProcess and Params may each be null.
 */
public class HttpRequest extends AsyncTask<Void, Void, Boolean> {

    String Url;
    IHttpRequestCallback Callback;
    IDataProcess DataProcess;
    List<NameValuePair> Params;

    public HttpRequest(String Url, IHttpRequestCallback Callback, IDataProcess DataProcess) {
        this.Url = Url;
        this.Callback = Callback;
        this.DataProcess = DataProcess;
    }

    public HttpRequest(String Url, IHttpRequestCallback Callback, IDataProcess DataProcess, List<NameValuePair> Params) {
        this(Url, Callback, DataProcess);
        this.Params = Params;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Starts empty so the catch-block log line has a value even when the failure happens
        // before any body is read.
        String data = "";
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpUriRequest httprequest = new HttpGet(Url);
            // Any non-null list, even an empty one, switches the request from GET to POST; the GET
            // built above is then discarded.
            if (Params != null) {
                HttpPost post = new HttpPost(Url);
                post.setEntity(new UrlEncodedFormEntity(Params, "UTF-8"));
                httprequest = post;
            }

            HttpResponse response = httpclient.execute(httprequest);

            // Any other status code, including redirects the client did not follow, skips the body
            // and falls through to return false, with nothing logged.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);

                if (DataProcess != null) {
                    // The processor's verdict becomes the task result, so a 200 response with a
                    // body it rejects still ends in OnError.
                    return DataProcess.Process(data);
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.Log("IOException Data " + data);
        } finally {
            // This runs on every path, including the early returns above, so connections are
            // released once the body has been read or the request has failed.
            httpclient.getConnectionManager().shutdown();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With no callback the outcome is dropped, although DataProcess side effects have already
        // happened.
        if (Callback != null) {
            if (result) {
                Callback.OnSuccess();
            } else {
                Callback.OnError();
            }
        }
    }

}
