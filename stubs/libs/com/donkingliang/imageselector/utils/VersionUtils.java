// Stand-in for ImageSelector (com.donkingliang.imageselector.utils.VersionUtils):
// a small stand-in written from the app's calls, not the library's code.
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {
    /** True on Android 10 (API 29, "Q") and later. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
