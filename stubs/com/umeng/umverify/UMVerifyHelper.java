// Stand-in for the one-key login SDK: plays the carrier's page on a phone with no SIM card unless a run puts
// one in (simNumber). The page's art is looked up by the names in the UI config, as the carrier's page does, so
// a missing one throws. The shown page, its registered layouts and the listener stay where a run can reach them.
package com.umeng.umverify;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UMVerifyHelper {
    /** The phone number of the SIM card in the phone; null when there is none. */
    public static String simNumber;
    public static UMVerifyHelper instance;
    public UMTokenResultListener authListener;
    public String authSdkInfo;
    public UMAuthUIConfig uiConfig;
    public final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    public int accelerateTimeout;
    /** The login page while it is shown: logo, login button, privacy check box, then each registered layout. */
    public LinearLayout page;

    private UMVerifyHelper(UMTokenResultListener listener) {
        authListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return instance = new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String info) { authSdkInfo = info; }

    public void setAuthUIConfig(UMAuthUIConfig config) { uiConfig = config; }

    public void setAuthListener(UMTokenResultListener listener) { authListener = listener; }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) { xmlConfigs.add(config); }

    public void removeAuthRegisterXmlConfig() { xmlConfigs.clear(); }

    public void hideLoginLoading() {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        accelerateTimeout = timeout;
        if (simNumber == null) listener.onTokenFailed("", ret("600007", null));
        else listener.onTokenSuccess(ret("600000", null));
    }

    public void getLoginToken(Context context, int timeout) {
        if (simNumber == null) {
            authListener.onTokenFailed(ret("600007", null));
            return;
        }
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(context);
        logo.setImageDrawable(drawable(context, "logoImgPath"));
        page.addView(logo);
        Button login = new Button(context);
        login.setText((String) uiConfig.values.get("logBtnText"));
        login.setBackground(drawable(context, "logBtnBackgroundPath"));
        login.setOnClickListener(v -> authListener.onTokenSuccess(ret("600000", id(authSdkInfo))));
        page.addView(login);
        StateListDrawable box = new StateListDrawable();
        box.addState(new int[]{android.R.attr.state_checked}, drawable(context, "checkedImgPath"));
        box.addState(new int[0], drawable(context, "uncheckedImgPath"));
        CheckBox privacy = new CheckBox(context);
        privacy.setButtonDrawable(box);
        privacy.setChecked((Boolean) uiConfig.values.get("privacyState"));
        page.addView(privacy);
        for (UMAuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.layoutId, page, false);
            page.addView(view);
            config.delegate.onViewCreated(view);
        }
        authListener.onTokenSuccess(ret("600001", null));
    }

    /** The app's drawable that the UI config names under this setting. */
    private Drawable drawable(Context context, String setting) {
        Resources res = context.getResources();
        return res.getDrawable(res.getIdentifier((String) uiConfig.values.get(setting), "drawable", context.getPackageName()),
                context.getTheme());
    }

    /** The user leaves the page with the back key. */
    public void pressBack() {
        authListener.onTokenFailed(ret("700000", null));
    }

    public void quitLoginPage() {
        page = null;
    }

    public String getVerifyId(Context context) {
        return id(context.getPackageName());
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes((seed + "/" + simNumber).getBytes()).toString();
    }

    private static String ret(String code, String token) {
        return "{\"code\":\"" + code + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
    }
}
