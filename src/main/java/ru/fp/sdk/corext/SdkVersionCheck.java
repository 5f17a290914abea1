/*
 * Reports whether the running release is API 29 or newer: P (28) gives false, while Q (29) gives
 * true.
 */
package ru.fp.sdk.corext;

import android.os.Build;

public final class SdkVersionCheck {

    private SdkVersionCheck() {}

    /** ActivityManager.isActivityStartAllowedOnDisplay exists from API 29 (Android 10). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
