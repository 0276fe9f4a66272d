/*
 * Holds the shared constants of the advert push code (plain numbers, preference key names, server
 * address strings, broadcast action names and storage paths), plus static accessors that keep
 * small counters and flags in the private SharedPreferences file named by PREFS_NAME. Each
 * accessor opens that file by name on every call, so nothing is cached here and any caller holding
 * a Context sees the same stored values. Setters commit synchronously and hand back the argument
 * they were given, so a set call can be used inline as an expression.
 */
package com.drararia.push.advert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class AdConfig {
	/**
	 * 数字1
	 */
	public static final int CONST_ONE = 1;
	/**
	 * 数字2
	 */
	public static final int TWO = 2;
	/**
	 * 数字5
	 */
	public static final int FIVE = 5;

	/**
	 * 默认值0
	 */
	public static final int DEFAULT_ZERO = 0;

	/**
	 * 密钥
	 */
	public static final String SECRET_KEY = "CHANGEME";

	/**
	 * SharedPreference名字
	 */
	public static final String PREFS_NAME = "config";

	/**
	 * 最短更新时间
	 */
	public static final String KEY_LAST_TIME = "lasttime";
	/**
	 * 当天日期
	 */
	public static final String KEY_LAST_DAY = "lastDay";

	/**
	 * 上月
	 */
	public static final String KEY_LAST_MONTH = "lastmonth";

	/**
	 * 当天显示次数
	 */
	public static final String KEY_TODAY_SHOW_NUM = "tedayshownum";

	/**
	 * 标识当天是否更新
	 */
	public static final String KEY_TODAY_IS_UPDATE = "tedayisupdate";

	/**
	 * 重试次数
	 */
	public static final String KEY_TODAY_RETRY = "tedayretry";

	/**
	 * 判断当前是否优选广告，立即显示
	 */
	public static final String KEY_IS_IMMEDIATELY = "isimmediately";

	/**
	 * 判断是否是快速更新事件
	 */
	public static final String KEY_IS_FAST_UPDATE = "isfastupdate";

	/**
	 * 重试限制
	 */
	public static int retryLimit = 3;

	/**
	 * 手机号码
	 */
	public static final String KEY_PHONE_NUMBER = "phonenumber";

	/**
	 * 广告路径
	 */
	public static String AD_TEL_SERVLET_URL = "http://ad.advendor.example/mobilead/AdTelServlet?";

	/**
	 * SDcard图片存储位置
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "//image//";

	/**
	 * 应用文件目录
	 */
	public static final String APP_FILES_DIR = File.separator + "data" + File.separator + "data" + File.separator
			+ "com.immt.advert" + File.separator + "files" + File.separator;

	/**
	 * 行情基本路径
	 */
	public static String MARKET_BASE_URL = "http://market.advendor.example:8880/market/servlet/";
	
	/**
	 * 扩展信息列表
	 */
	public static String EXTEND_LIST_URL = MARKET_BASE_URL
			+ "ExtendListServlet?newid=4&f=2&typeid=18&enChannel=";
	
	/**
	 * 扩展信息内容
	 */
	public static String EXTEND_DETAIL_URL = MARKET_BASE_URL + "ExtendDetailServlet/";

	/**
	 * 更新广告Action
	 */
	public static final String ACTION_UPDATE_ADVERT = "com.immt.action.updateadvert";

	/**
	 * 显示广告Action
	 */
	public static final String ACTION_SHOW_ADVERT = "com.immt.showadvert";

	/**
	 * 广告Action
	 */
	public static final String ACTION_SETTING_ALARM = "com.immt.action.settingalemr";

	/**
	 * 一天的近似毫秒数
	 */
	public static final long ONE_DAY_MS = 1000 * 60 * 60 * 24;
	/**
	 * Both this and ONE_DAY_MS are multiplied in int arithmetic before widening to long; 600,000
	 * and 86,400,000 stay far below Integer.MAX_VALUE, but a span longer than about 24 days
	 * written the same way would wrap before the widening unless one operand is a long literal.
	 */
	public static final long TEN_MINUTES_MS = 1000 * 60 * 10;

	/**
	 * 广告定时器更新间隔
	 */
	public static final String ACTION_UPDATE_TIME = "com.immt.action.updatetime";

	/**
	 * 更新时间
	 * 
	 * @param context
	 * @return
	 */
	public static long getLastTime(Context context) {
		// Returns 0 until setLastTime has stored a value, so elapsed time measured against it is
		// huge on first run. The key must only ever be written as a long; reading it here after
		// another type was stored under the same key throws ClassCastException.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(KEY_LAST_TIME, 0);
	}

	/**
	 * 设置更新时间
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static long setLastTime(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes on the calling thread and its success flag is dropped, so the returned
		// value is the argument even when the write failed.
		settings.edit().putLong(KEY_LAST_TIME, time).commit();
		return time;
	}

	/**
	 * 获取本地当前天
	 * 
	 * @param context
	 * @return
	 */
	public static long getLastDay(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Same defaulting as getLastTime: 0 before the first setLastDay.
		return settings.getLong(KEY_LAST_DAY, 0);
	}

	/**
	 * 设置当前天
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static long setLastDay(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putLong(KEY_LAST_DAY, time).commit();
		return time;
	}

	/**
	 * 上次更新月份
	 * 
	 * @param context
	 * @return
	 */
	public static long getLastMonth(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getLong(KEY_LAST_MONTH, 0);
	}

	/**
	 * Stores the month as a long under KEY_LAST_MONTH; getLastMonth returns 0 until this runs.
	 */
	public static long setLastMonth(Context context, long month) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putLong(KEY_LAST_MONTH, month).commit();
		return month;
	}

	/**
	 * 今日展示次数
	 * 
	 * @param context
	 * @return
	 */
	public static int getTodayShowNum(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Stored as an int, unlike the day and month values, so this key must be written only with
		// putInt; 0 is returned when nothing has been stored.
		return settings.getInt(KEY_TODAY_SHOW_NUM, 0);
	}

	public static int setTodayShowNum(Context context, int num) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt(KEY_TODAY_SHOW_NUM, num).commit();
		return num;
	}

	/**
	 * 今日更新
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTodayUpdated(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install reads as not updated today.
		return settings.getBoolean(KEY_TODAY_IS_UPDATE, false);
	}

	public static boolean setTodayUpdated(Context context, boolean isUpdate) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(KEY_TODAY_IS_UPDATE, isUpdate).commit();
		return isUpdate;
	}

	/**
	 * Retry counter with a default of 0; this file neither compares it with retryLimit nor resets
	 * it when the day changes.
	 */
	public static int getTodayRetry(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(KEY_TODAY_RETRY, 0);
	}

	public static int setTodayRetry(Context context, int num) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt(KEY_TODAY_RETRY, num).commit();
		return num;
	}

	/**
	 * 判断当前是否优选广告，立即显示
	 */
	public static boolean isImmediately(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// False until setImmediately(context, true) has been committed.
		return settings.getBoolean(KEY_IS_IMMEDIATELY, false);
	}

	public static boolean setImmediately(Context context, boolean isImmediately) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(KEY_IS_IMMEDIATELY, isImmediately).commit();
		return isImmediately;
	}

	/**
	 * 临时目录
	 */
	public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "ApkOL"
			+ File.separator + "tem" + File.separator;

}
