/*
 * Stores analytics events and error reports in a local database and starts an upload once more
 * than 20 have been saved and the upload policy allows it. saveEvent and reportError increase the
 * shared eventCount and call checkUpload, and forceUpload raises the count past the limit. Each
 * upload runs the same ReportTask on a new thread, and dispatch sorts stored events into one batch
 * per type. getUuid fetches the device id from the server and caches it in preferences, and
 * reportDeviceToken queues DeviceTokenUploader on a single-thread executor.
 */
package com.drararia.analytics.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drararia.analytics.AnalyticsConfig;
import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.ReportDb;
import com.drararia.analytics.HttpClient;
import com.drararia.analytics.util.AppMetaData;
import com.drararia.analytics.util.CrashHandler;
import com.drararia.analytics.util.DeviceIdentifiers;
import com.drararia.analytics.util.UploadPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报管理类，所有上报数据的地方
 */
public class ReportManager {

	private static final String TAG = "ReportManager";
	/**
	 * Counts reports saved since the last upload was started. It is reset to 0 only when an upload
	 * thread is started.
	 */
	int eventCount = 0;
	Context context;
	ReportDb database;
	int uploadState;
	// 最近一次初始化的ReportManager对象
	private static ReportManager instance;
	private ScheduledThreadPoolExecutor executor;
	private Runnable uploadRunnable;

	/**
	 * 得到最近一次初始化的ReportManager对象
	 */
	public static synchronized ReportManager getInstance(Context context) {
		// Only the first caller's context is used. Later calls return the same object and ignore
		// their context.
		if (instance == null) {
			instance = new ReportManager(context);
		}
		return instance;
	}

	/**
	 * 私有化构造
	 */
	private ReportManager(Context context) {
		this.context = context;
		database = ReportDb.getInstance(context);
		// The executor has one worker thread, so queued token uploads run one after another.
		executor = new ScheduledThreadPoolExecutor(1);
		// This runnable is built once and reused by every upload thread.
		uploadRunnable = new ReportTask(this);
	}

	/**
	 * 得到该设备的唯一识别码
	 */
	public String getUuid() {
		String uuid = AnalyticsConfig.getPref(context, "uuid");
		// With no cached uuid, device details are posted to the server and the uuid is read from
		// the JSON reply. If the reply is not 200 or cannot be parsed, the uncached value is
		// returned and the request is repeated on the next call.
		if (TextUtils.isEmpty(uuid)) {
			Map<String, Object> map = buildDeviceInfo();
			// request uuid
			HttpClient.ServerResponse resp = HttpClient.request(
					"https://analytics.example:8443/imSdk/restfulApi/deviceReport", map);

			if (resp.code == java.net.HttpURLConnection.HTTP_OK) {
				try {
					uuid = new JSONObject(resp.body).optString("uuid");
					// A reply without a uuid field is not stored.
					if (!TextUtils.isEmpty(uuid)) {
						AnalyticsConfig.setPref(context, "uuid", uuid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		return uuid;
	}

	/**
	 * 上报设备标识
	 */
	public void reportDeviceToken(String token) {
		executor.execute(new DeviceTokenUploader(this, token));
	}

	/**
	 * 中间存储上报的数据
	 */
	class ReportBatch {
		/**
		 * Each item and the event at the same index come from the same report.
		 */
		public JSONArray items;
		public String key;
		public List<ReportEvent> events;

		public ReportBatch(String key) {
			this.items = new JSONArray();
			this.events = new ArrayList<ReportEvent>();
			this.key = key;
		}
	}

	/**
	 * Puts each event of type 0 to 3 into its matching batch and adds both the JSON item and the
	 * event, so the two lists stay the same length. Events of any other type are dropped.
	 */
	final void dispatch(List<ReportEvent> eventList, ReportBatch startBatch,
			ReportBatch durationBatch, ReportBatch pagerBatch,
			ReportBatch eventBatch) {

		for (ReportEvent e : eventList) {
			switch (e.type) {
			case 0:
				startBatch.items.put(buildStartJson(e));
				startBatch.events.add(e);
				break;
			case 1:
				durationBatch.items.put(buildDurationJson(e));
				durationBatch.events.add(e);
				break;
			case 2:
				pagerBatch.items.put(buildPlaceholder(e));
				pagerBatch.events.add(e);
				break;
			case 3:
				eventBatch.items.put(buildEventJson(e));
				eventBatch.events.add(e);
				break;
			default:
				break;
			}
		}

	}

	private JSONObject buildDurationJson(ReportEvent e) {
		JSONObject json = new JSONObject();
		// On a JSONException the stack trace is printed and the partly filled object is still
		// returned.
		try {
			json.put("activityName", e.activityName);
			json.put("duration", e.duration);
			json.put("packageName", context.getPackageName());
			json.put("time", e.time);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	private JSONObject buildEventJson(ReportEvent e) {
		JSONObject json = new JSONObject();
		try {
			json.put("time", e.time);
			json.put("eventId", e.eventId);
			json.put("eventParams", e.eventParams);
			json.put("eventDuration", e.eventDuration);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	private Map<String, Object> buildPlaceholder(ReportEvent e) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("", "");
		return map;
	}

	private JSONObject buildStartJson(ReportEvent e) {
		JSONObject json = new JSONObject();
		try {
			json.put("packageName", context.getPackageName());
			json.put("action", 1);
			json.put("time", e.time);
			json.put("activityName", e.activityName);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		return json;
	}

	/**
	 * 用来向服务器请求UUID
	 */
	private Map<String, Object> buildDeviceInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channelId",
				AppMetaData.getChannelId(context));
		map.put("appKey", AppMetaData.getAppKey(context));
		map.put("packageName", context.getPackageName());
		map.put("imei", DeviceIdentifiers.getImei(context));
		map.put("imsi", DeviceIdentifiers.getImsi(context));
		map.put("model", Build.MODEL);
		map.put("mac",
				DeviceIdentifiers.getMac(context));
		map.put("systemVer", Build.VERSION.RELEASE);
		map.put("resolution", DeviceIdentifiers.getResolution(context));
		map.put("devInfo", Build.DEVICE);
		map.put("fingerprint", Build.FINGERPRINT);
		map.put("releId", Build.ID);
		map.put("product", Build.PRODUCT);
		map.put("serial", Build.SERIAL);
		map.put("radioVer", Build.getRadioVersion());
		map.put("releTime", Build.VERSION.RELEASE);
		return map;
	}

	Map<String, Object> toErrorMap(ErrorReport e) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("time", e.time);
		map.put("errorMsg", e.errorMsg);
		return map;
	}

	/**
	 * 将一条数据存入数据库中，存储到达一定量后尝试发起上报
	 */
	public void saveEvent(ReportEvent event) {
		database.insertReport(event);
		// Each saved event counts toward the limit checked in checkUpload.
		eventCount++;
		checkUpload();
	}

	public void reportError(String errorMessage) {
		ErrorReport error = new ErrorReport();
		error.errorMsg = errorMessage;
		// The time is the current time in epoch milliseconds, taken when the error is reported.
		error.time = System.currentTimeMillis();
		database.insertReport(error);
		eventCount++;
		checkUpload();
	}

	public void reportException(Throwable e) {
		// CrashHandler turns the throwable into text, which is then stored like any other error
		// message.
		reportError(CrashHandler
				.getInstance(context).getErrorInfo(
						context, e));
	}

	/**
	 * 强制尝试上报，同时会检查策略是否允许一次上报
	 */
	public void forceUpload() {
		// 21 is the smallest count above the limit of 20. If the policy refuses, the count stays
		// at 21 and every later save asks the policy again.
		eventCount = 21;
		checkUpload();
	}

	/**
	 * 检查当前触发上报的因素，如果满足上报的条件的时候对数据进行上报
	 */
	private void checkUpload() {

		// For example, the 21st save since the last upload makes eventCount 21, which passes this
		// check. The count is reset only when the policy allows an upload.
		if (eventCount > 20) {
			if (UploadPolicy.canUpload(context)) {
				eventCount = 0;
				// A new thread is started for each upload, and every one of them runs the same
				// ReportTask instance.
				new Thread(this.uploadRunnable).start();
			}
		}
	}

}
