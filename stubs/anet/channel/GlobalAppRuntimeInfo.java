/*
 * Stand-in for anet.channel.GlobalAppRuntimeInfo, the network SDK's runtime state (its only served
 * copy is inside the push SDK): tells whether the app is in the background, from the importance
 * Android gives this process.
 */
package anet.channel;

import android.app.ActivityManager;

public class GlobalAppRuntimeInfo {

    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
