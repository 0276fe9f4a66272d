/*
 * Starts Baidu login as soon as a callback is set. It builds a Baidu client from the app key and
 * activity and calls authorize with a BaiduAuthListener tied to this instance. UserInfoListener
 * turns a user-info JSON answer into a flat map for the callback, reporting parse errors and API
 * exceptions as failures. clearState drops the client.
 */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.baiduapi.ApiException;
import com.dramevel.snslib.baiduapi.AsyncApiRunner;
import com.dramevel.snslib.baiduapi.Baidu;
import com.dramevel.snslib.sharetypes.SharePlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 百度登陆: setting the callback starts the authorization; BaiduAuthListener takes its result.
 */
public class BaiduAuth extends AuthBase {
    Baidu baidu;

    @Override
    public void setCallback(AuthCallback authCallback) {
        // Stored first so the callback field is ready before authorize can answer.
        super.setCallback(authCallback);
        // The app key and activity are read here, so setAppKey and setActivity must come before
        // setCallback.
        baidu = new Baidu(getAppKey(), getActivity());
        baidu.authorize(getActivity(), new BaiduAuthListener(this));
    }

    final void clearState() {
        baidu = null;
    }

    /**
     * Hands the logged-in user's fields to the callback.
     */
    class UserInfoListener implements AsyncApiRunner.RequestListener {

        @Override
        public void onComplete(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                Map<String, Object> info = new HashMap<String, Object>();
                // Only top-level keys are copied; a nested object or array stays a JSONObject or
                // JSONArray value in the map.
                for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    info.put(key, obj.get(key));
                }
                callback.onUserInfo(info, SharePlatform.BAIDU);
            } catch (JSONException e) {
                callback.onFailure(e.getMessage(), SharePlatform.BAIDU);
            }
        }

        @Override
        public void onApiException(ApiException e) {
            callback.onFailure(e.getMessage(), SharePlatform.BAIDU);
        }
    }
}
