/*
 * Collects static helpers: toast display through one shared Toast, and lookup of two string
 * resources. OnAlertSelectId is a callback type that receives the chosen button as an int.
 */
package com.velnenia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.brarodor.sjyyt.R;

public class Utils {

    public interface OnAlertSelectId {
        public void onClick(int whichButton);
    }

    /**
     * One Toast is shared by all showToast calls, so a new message replaces the one on screen
     * instead of queueing behind it. It holds the application context, not a screen.
     */
    private static Toast toast;

    public static void showToast(Context context, String str) {
        showToast(context, str, false);
    }

    /**
     * Resolves the string id through the given context and shows a short toast.
     */
    public static void showToast(Context context, int strId) {
        showToast(context, strId, false);
    }

    public static void showToast(Context context, int strId, boolean isLong) {
        // The first call creates the Toast; later calls only replace its text and duration and
        // show it again, so the new message takes over the same toast.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), context.getString(strId),
                    isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getString(strId));
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(Context context, String str, boolean isLong) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), str,
                    isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Returns the text of the publickey001 string resource; the context only supplies the
     * Resources.
     */
    public static String getPublickey001(Context context) {
        Resources res_ = context.getResources();
        String p = res_.getString(R.string.publickey001);
        return p;
    }

    /**
     * Same lookup as getPublickey001, for the privatekey001 resource.
     */
    public static String getPrivateKey001(Context context) {
        Resources res_ = context.getResources();
        String p = res_.getString(R.string.privatekey001);
        return p;
    }
}
