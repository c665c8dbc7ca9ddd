/*
 * Small working replacement for the TalkingData Game Analytics SDK, which no registry serves.
 * Every call is written to the log under the tag "TalkingDataGA" with its values, in place of being
 * sent to the analytics service.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class TalkingDataGA {
    static void report(String call, Object... values) {
        Log.i("TalkingDataGA", call + " " + Arrays.toString(values));
    }

    public static void init(Context context, String appId, String channelId) {
        report("init", context.getPackageName(), appId, channelId);
    }

    public static void onPause(Activity activity) {
        report("onPause", activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        report("onResume", activity.getLocalClassName());
    }

    public static void onEvent(String eventId, Map<String, ?> eventData) {
        report("onEvent", eventId, eventData);
    }
}
