/*
 * Provides stateless static helpers used around the advert code: size parsing and formatting, app
 * version lookup, date and price formatting, regex checks for email, password, phone and decimal
 * input, soft keyboard hiding, screen size, star rating conversion, network and text checks, JSON
 * flattening, colour list loading and deep list copying. The methods do not call one another
 * except for the star conversions, which both match against StarLevel labels, and the XML check,
 * which walks code points through isValidXmlChar. The only shared state is dateLocale, read by
 * formatCurrentDate. Most failures are caught and turned into a default such as null, "", 0, false
 * or an empty result rather than thrown.
 */
package com.drararia.push.advert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

	/**
	 * Affects locale-dependent pattern letters such as month and weekday names in
	 * formatCurrentDate; numeric patterns like "yyyyMMdd" come out the same in any locale.
	 */
	private static Locale dateLocale = Locale.CHINESE;

	public static float getFileSizeMb(File file) {
		// Divides by 1024 twice in float, so 3,145,728 bytes gives 3.0; a missing file has length
		// 0 and gives 0.0.
		return file.length() / 1024.f / 1024.f;
	}

	/**
	 * 解析字符串的兆字节单位 1024*1024=1048576
	 * 
	 * <pre>
	 * 2M
	 * </pre>
	 * @param valueWithUnit
	 * @return
	 */
	public static long parseMegabytesToBytes(String valueWithUnit) {
		// Drops the last character whatever it is and parses the rest, so "2M" gives 2 * 1048576 =
		// 2097152 and "1.5M" gives 1572864; an empty string throws StringIndexOutOfBoundsException
		// and a non-numeric rest throws NumberFormatException.
		String valueStr = valueWithUnit.substring(0, valueWithUnit.length() - 1);
		return (long) (new Double(valueStr) * 1024 * 1024);
	}

	public static String getAppVersionName(Context context) {
		// Stays null when the package lookup fails, unlike getVersionNameSafe, which returns "".
		String verName = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					0);
			verName = pinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public static String formatCurrentDate(String format) {
		String str = "";
		try {
			Date d = new Date();

			// An invalid pattern makes SimpleDateFormat throw; the catch below swallows it and the
			// method returns "".
			DateFormat df = new SimpleDateFormat(format, dateLocale);
			str = df.format(d);
		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * @Description:判断是否是有效的邮箱地址
	 * @param strEmail
	 * @return
	 */
	public static final boolean isValidEmail(String strEmail) {
		if (TextUtils.isEmpty(strEmail)) {
			return false;
		}
		Pattern p = Pattern
				.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	public static final boolean isValidPassword(String password) {
		boolean pw = false;
		try {
			// Only 6 to 12 ASCII letters or digits; a null password throws inside the try and
			// yields false.
			Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,12}$");
			Matcher m = p.matcher(password);
			pw = m.matches();
		} catch (Exception e) {

		}
		return pw;
	}

	public static final boolean isValidPhone(String strPhone) {
		if (TextUtils.isEmpty(strPhone)) {
			return false;
		}

		// An optional leading 0, one of the listed prefixes, then exactly eight digits:
		// "13812345678" matches, a ten-digit number does not.
		Pattern p = Pattern
				.compile("^0?(13[0-9]|15[012356789]|17[78]|18[0123456789]|14[57]|0?85[23])[0-9]{8}$");
		Matcher m = p.matcher(strPhone);
		return m.matches();

	}

	public static final boolean isValidNumberFormat(String strNumber, int intLeft,
			int intRight) {
		if (!TextUtils.isEmpty(strNumber)) {
			// matches() already demands the whole string, so the split anchors on the alternation
			// change nothing. With intLeft 3 and intRight 2, "123.45" and "12" match while "1234",
			// "12." and ".5" fail; an intLeft or intRight below 1 builds an illegal {1,0} range
			// and throws PatternSyntaxException.
			Pattern p = Pattern.compile("^\\d{1," + intLeft + "}[.]\\d{1,"
					+ intRight + "}|\\d{1," + intLeft + "}$");
			Matcher m = p.matcher(strNumber);
			return m.matches();
		}

		return false;
	}

	public static void hideKeyboardForView(View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 
	 * <pre>
	 * 输入11.0
	 * 输出11
	 * </pre>
	 * 
	 * @param price
	 * @return
	 */
	@SuppressLint("UseValueOf")
	public static final String formatPrice(double price) {

		// Takes the text before the dot: 11.0 gives "11", equal to the price, so "11" is returned;
		// 11.5 gives "11" and falls through to "11.50". Large values print in exponent form, so
		// 1.0E7 yields "1" and ends as "10000000.00".
		String strPrice = String.valueOf(price).split("\\.")[0];
		
		double intPrice = new Double(strPrice);
		if (intPrice == price) {
			return strPrice;
		}
		
		// DecimalFormat built this way uses the default locale's symbols, so the separator may be
		// a comma on some devices.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(price);
	}

	public static final void hideKeyboard(Activity act) {
		InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = act.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (inputManager != null && focus != null) {
			inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 
	 * 格式化数字为两位小数
	 */
	public static final String formatTwoDecimals(double price) {

		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(price);
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics follow the current orientation, so width and height swap when the screen
		// rotates.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 
	 * @Description:返回当前版本号
	 * @param context
	 * @return
	 */
	public static String getVersionNameSafe(Context context) {
		PackageInfo packageInfo = null;
		String versionName = "";
		try {
			packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

		} catch (NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		} finally {
			// versionName is read only when the lookup succeeded, leaving "" on failure.
			if (packageInfo != null)
				versionName = packageInfo.versionName;
		}
		return versionName;
	}

	/**
	 * 返回当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int code = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static int getStarScore(String starLabel) {
		// Matches on the label text; a null or unknown label, including OneStar's own label, falls
		// through to 1.
		if (StarLevel.FiveStar.getStar().equals(starLabel)) {
			return 5;
		} else if (StarLevel.FourStar.getStar().equals(starLabel)) {
			return 4;
		} else if (StarLevel.ThreeStar.getStar().equals(starLabel)) {
			return 3;
		} else if (StarLevel.TwoStar.getStar().equals(starLabel)) {
			return 2;
		}

		return 1;
	}

	public static String getStarLabel(String score) {
		// A null score throws NullPointerException; any text other than "2" to "5", such as "1",
		// "0" or " 5", maps to OneStar.
		if (score.equals("5")) {
			return StarLevel.FiveStar.getStar();
		} else if (score.equals("4")) {
			return StarLevel.FourStar.getStar();
		} else if (score.equals("3")) {
			return StarLevel.ThreeStar.getStar();
		} else if (score.equals("2")) {
			return StarLevel.TwoStar.getStar();
		} else {
			return StarLevel.OneStar.getStar();
		}
	}

	/**
	 * 星级
	 * 
	 */
	public enum StarLevel {
		/**
		 * These labels are what getStarScore and getStarLabel compare, so editing one changes both
		 * conversions.
		 */
		FiveStar("五星/豪华"),

		FourStar("四星/高档"),

		ThreeStar("三星/舒适"),

		TwoStar("二星/经济"),

		OneStar("快捷连锁");

		private StarLevel(String star) {
			this.star = star;
		}

		private String star;

		/**
		 * 获取星级名称，如：四星/高档
		 */
		public String getStar() {
			return star;
		}
	}

	/**
	 * @param mobiles
	 * @return 验证输入的手机号码
	 */
	public static boolean isValidMobile(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.find();
	}

	/**
	 * 判断字符串中是否有多字节字符
	 * 
	 * @param text
	 * @return
	 */
	public static boolean containsMultibyteChars(String text) {

		boolean isZh = false;

		try {
			// Compares UTF-8 byte count with UTF-16 char count: "abc" gives 3 and 3, so false; "中"
			// gives 3 bytes for 1 char, so true.
			int length = text.getBytes("UTF-8").length;

			if (length != text.length()) {
				isZh = true;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return isZh;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true on the first entry in CONNECTED state of any network type; that does not
		// prove the internet is reachable.
		NetworkInfo[] infos = mConnectivityManager.getAllNetworkInfo();
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isValidXmlChar(int ch) {
		// Allows tab, line feed, carriage return and the listed ranges, rejecting other control
		// characters, the surrogate block and U+FFFE and U+FFFF.
		return ch == 0x9 || ch == 0xA || ch == 0xD
				|| (ch >= 0x20 && ch <= 0xD7FF)
				|| (ch >= 0xE000 && ch <= 0xFFFD)
				|| (ch >= 0x10000 && ch <= 0x10FFFF);
	}

	/**
	 * Stops at the first code point that fails isValidXmlChar; an empty string gives false and
	 * null throws.
	 */
	public static boolean hasInvalidXmlChars(String text) {

		boolean isInvalid = false;
		int txtLength = text.length();

		int currentChar;

		// Stepping by charCount checks a surrogate pair as one code point, so U+1F600 advances by
		// 2 and passes, while a lone surrogate keeps its value in D800 to DFFF and fails.
		for (int i = 0; i < txtLength; i += Character.charCount(currentChar)) {
			currentChar = text.codePointAt(i);
			if (!isValidXmlChar(currentChar)) {
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
	}

	/**
	 * @Description:jsonToMap
	 * @param string
	 * @return
	 */
	public static HashMap<String, String> jsonToMap(String string) {

		HashMap<String, String> params = new HashMap<String, String>();

		try {
			JSONObject jsonObj = new JSONObject(string);
			if (jsonObj != null) {
				Iterator<String> ite = jsonObj.keys();
				while (ite.hasNext()) {
					String key = ite.next();
					// Every value becomes text: 1 becomes "1", nested objects and arrays become
					// JSON text, and JSON null becomes "null". Malformed input throws in the
					// constructor before any put, so an empty map comes back.
					params.put(key, jsonObj.get(key).toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	public static HashMap<String, String> jsonObjectToMap(JSONObject jsonObj) {

		HashMap<String, String> params = new HashMap<String, String>();

		// A null object gives an empty map; if a get fails mid-loop, entries already put are kept.
		if (jsonObj != null) {
			Iterator<?> ite = jsonObj.keys();
			String key = "";
			Object value = null;
			try {
				while (ite.hasNext()) {
					key = (String) ite.next();
					value = jsonObj.get(key);
					params.put(key, value.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return params;
	}

	/**
	 * 
	 * @Description:解析color.xml的<selector></selector>
	 * @param context
	 * @param resId
	 * @return
	 */
	public static ColorStateList getColorStateListFromXml(Context context,
			int resId) {
		// An unknown resource id throws Resources.NotFoundException here, outside the try, so it
		// reaches the caller.
		XmlResourceParser parser = context.getResources().getXml(resId);

		ColorStateList colors;
		try {
			colors = ColorStateList.createFromXml(context.getResources(),
					parser);
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure the result is an empty list with no states and no colours rather
			// than an exception.
			int[][] states = new int[0][0];
			int[] colors_temp = new int[] {};
			colors = new ColorStateList(states, colors_temp);
		}
		parser.close();
		return colors;
	}

	/**
	 * 
	 * @Description:对List<T>进行深克隆
	 * @param src
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static <T> List<T> deepCopyList(List<T> src) throws IOException,
			ClassNotFoundException {
		// Copies by Java serialization, so the list and every element must be Serializable or
		// NotSerializableException is thrown; the result has the runtime list class of src, and a
		// null src comes back as null.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;

	}
}
