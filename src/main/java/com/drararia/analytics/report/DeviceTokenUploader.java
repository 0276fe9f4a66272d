/*
 * Uploads a device token with the device uuid on a background thread, and stores it locally only
 * when the server answers HTTP 200, so an unchanged token is not sent again.
 */
package com.drararia.analytics.report;

import android.text.TextUtils;

import com.drararia.analytics.AnalyticsConfig;
import com.drararia.analytics.HttpClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class DeviceTokenUploader implements Runnable {
	final String deviceToken;
	final ReportManager manager;

	DeviceTokenUploader(ReportManager manager, String deviceToken) {
		this.manager = manager;
		this.deviceToken = deviceToken;
	}

	@Override
	public void run() {
		String tokenSaved = AnalyticsConfig.getPref(manager.context,
				"device_tonken");
		// Returns without a request when the token is empty or equals the stored one.
		if (tokenSaved.equals(this.deviceToken)
				|| TextUtils.isEmpty(deviceToken))
			return;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", manager.getUuid());
		map.put("deviceToken", this.deviceToken);
		if (HttpClient
						.request(
								"http://analytics.example:8089/imSdk/restfulApi/deviceTokenReport",
								map).code == HttpURLConnection.HTTP_OK) {
			// Because the token is saved only on success, a failed upload is attempted again on
			// the next call.
			AnalyticsConfig.setPref(manager.context,
					"device_tonken", deviceToken);
		}
	}
}
