// Stand-in for the freight platform's location SDK and its server: auth after init answers the notes started
// and not yet stopped, then report calls answer with the notes handed.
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
import java.util.Objects;

public class LocationOpenApi {
    /** The notes handed to the last report call. */
    public static List<ShippingNoteInfo> notes;
    /** The notes started and not yet stopped, as the platform keeps them. */
    public static final List<ShippingNoteInfo> running = new ArrayList<>();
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
            listener.onSuccess(new ArrayList<>(running));
        }
    }

    private static boolean hand(Context context, ShippingNoteInfo[] infos) {
        notes = Arrays.asList(infos);
        return authed != null && authed == context.getApplicationContext();
    }

    /** True when the call was authorised. */
    private static boolean answer(Context context, ShippingNoteInfo[] infos, OnResultListener listener) {
        boolean authorised = hand(context, infos);
        if (authorised) listener.onSuccess(notes);
        else listener.onFailure("100003", "not authorised");
        return authorised;
    }

    /** A note is its shipping note and serial number: a stop removes it, a start adds it once. */
    private static void keep(ShippingNoteInfo[] infos, boolean started) {
        for (ShippingNoteInfo info : infos) {
            running.removeIf(n -> Objects.equals(n.shippingNoteNumber, info.shippingNoteNumber)
                    && Objects.equals(n.serialNumber, info.serialNumber));
            if (started) running.add(info);
        }
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        if (answer(context, infos, listener)) keep(infos, true);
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
        if (answer(context, infos, listener)) keep(infos, false);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnSendResultListener listener) {
        if (hand(context, infos)) listener.onSuccess(notes);
        else listener.onFailure("100003", "not authorised", notes);
    }
}
