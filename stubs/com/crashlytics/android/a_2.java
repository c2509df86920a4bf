// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics, shrunk to a_2): reports no crash anywhere.
package com.crashlytics.android;

public class a_2 extends io.a.a.a.i {
}
