// Stand-in for Umeng analytics: keeps each event and page call, in order, where a run can see them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<List<Object>> calls = new ArrayList<>();

    public static void onEvent(Context context, String eventId, String label) {
        calls.add(Arrays.asList("onEvent", eventId, label));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        calls.add(Arrays.asList("onEventObject", eventId, attributes));
    }

    public static void onPageStart(String page) {
        calls.add(Arrays.asList("onPageStart", page));
    }

    public static void onPageEnd(String page) {
        calls.add(Arrays.asList("onPageEnd", page));
    }
}
