// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): reports no crash anywhere.
package com.crashlytics.android;

/**
 * Empty, whereas the Fabric Crashlytics kit has static log and report methods.
 */
public class Crashlytics extends io.fabric.sdk.android.Kit {
}
