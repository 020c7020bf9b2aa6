package com.soldetec.antitheftalarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check and store links used by the home screen.
 */
public class LittlePrincessClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is null, so both checks are needed. A network that
        // exists but is not connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void RateApp(Activity activity) {
        // The link is rate_url followed by this app's package name.
        GoToApp(activity, LittlePrincessHelper.rate_url + activity.getPackageName());
    }

    /**
     * Throws ActivityNotFoundException when nothing can open the url.
     */
    public static void GoToApp(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
