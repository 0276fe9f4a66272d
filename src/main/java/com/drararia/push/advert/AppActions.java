package com.drararia.push.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * What the push screens do with an app: open it when installed, install a downloaded apk.
 */
public class AppActions {

	/** Starts the installed app's launcher activity; does nothing when it has none. */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void openApp(Context context, String packageName) {
		launchApp(context, packageName);
	}

	/** Hands the apk file to the system installer. */
	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
