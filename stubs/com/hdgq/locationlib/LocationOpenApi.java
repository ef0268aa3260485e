// Stand-in for the freight platform's location SDK and its server: auth after init, then report calls answer with the notes handed.
package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationOpenApi {
    /** The notes handed to the last report call. */
    public static List<ShippingNoteInfo> notes;
    // Init and auth belong to the application that made them, as to a process.
    private static Context inited, authed;

    public static void init(Application application) {
        inited = application;
    }

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String env, OnResultListener listener) {
        if (inited != context.getApplicationContext()) {
            listener.onFailure("100001", "not initialised");
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecurity) || TextUtils.isEmpty(enterpriseSenderCode)) {
            listener.onFailure("100002", "missing appId, appSecurity or enterpriseSenderCode");
        } else {
            authed = inited;
            listener.onSuccess(new ArrayList<>());
        }
    }

    private static boolean hand(Context context, ShippingNoteInfo[] infos) {
        notes = Arrays.asList(infos);
        return authed != null && authed == context.getApplicationContext();
    }

    private static void answer(Context context, ShippingNoteInfo[] infos, OnResultListener listener) {
        if (hand(context, infos)) listener.onSuccess(notes);
        else listener.onFailure("100003", "not authorised");
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(context, infos, listener);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(context, infos, listener);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(context, infos, listener);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(context, infos, listener);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnSendResultListener listener) {
        if (hand(context, infos)) listener.onSuccess(notes);
        else listener.onFailure("100003", "not authorised", notes);
    }
}
