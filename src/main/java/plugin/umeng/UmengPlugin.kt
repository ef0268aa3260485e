/*
 * Connects a Flutter method channel and event channel to native one-key login and register,
 * accelerate (preLogin), analytics, device id, push and notification calls. A token request saves
 * its reply in pendingResult and resets finished. The SDK then answers through the callbacks given
 * to OneKeyLoginManager or through TokenResultListener, and most of those reply paths check
 * finished first. context starts as the application context, is replaced by the activity on attach
 * and is cleared on detach. Each of those changes drops the cached manager, so verifyManager
 * builds a new one with the current context. The static eventSink is set only while a Dart
 * listener is subscribed.
 */
package plugin.umeng

import channel.ResultSender
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.login.verify.LoginAction
import app.login.verify.LoginErrorHelper
import app.login.verify.OneKeyLoginManager
import notification.NotificationHelper
import analytics.AnalyticsTracker
import com.alibaba.fastjson.JSON
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.VerifyResultModel
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.message.api.UPushSettingCallback
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry

class UmengPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    companion object {
        /**
         * Lives in the companion, so it is shared by every plugin instance and outlives any one of
         * them. That is why detaching from the engine clears it by hand.
         */
        var eventSink: EventSink? = null
    }

    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null

    private var activityBinding: ActivityPluginBinding? = null
    private var context: Context? = null;

    /**
     * Replaced by each new getLoginToken or getRegisterToken call. Callbacks read it when they
     * fire, not when their request began, so they always answer the most recent token call.
     */
    private var pendingResult: ResultSender? = null

    /**
     * Set false when a token request starts and true once it has a reply. Most token callbacks
     * check it so that a later SDK callback does not answer again.
     */
    private var finished: Boolean = false

    private var tokenSucceeded: Boolean = false

    /** Whether the pending token request is a login (true) or a register (false). */
    private var pendingIsLogin: Boolean = true

    /**
     * Used to send replies on the main thread from token callbacks and push-setting callbacks.
     */
    private val mainHandler by lazy {  Handler(Looper.getMainLooper()) }

    /**
     * A single listener, passed to every manager that verifyManager builds. Rebuilt managers
     * therefore still report into the same pendingResult and finished state.
     */
    private val tokenListener by lazy { TokenResultListener() }

    /**
     * Backing cache for verifyManager. Setting it to null makes the next access build a manager
     * with the current context.
     */
    private var oneKeyLoginManager: OneKeyLoginManager? = null

    /**
     * Built on first use, so context must be non-null then. The manager keeps the context current
     * at that moment, and is dropped whenever the activity attaches or detaches.
     */
    private val verifyManager: OneKeyLoginManager
        get() = oneKeyLoginManager ?: OneKeyLoginManager(context!!, tokenListener).also { oneKeyLoginManager = it }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // This is the application context until an activity attaches and replaces it.
        this.context = flutterPluginBinding.applicationContext

        // The Dart side must use this exact channel name, and the event channel's name, to reach
        // this plugin.
        methodChannel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "nh_flutter_umeng_plugin"
        ).also { it -> it.setMethodCallHandler(this) }

        eventChannel =
            EventChannel(flutterPluginBinding.binaryMessenger, "nh_flutter_umeng_plugin/event")
                .also { it.setStreamHandler(EventStreamHandler()) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
        // Cleared by hand because the companion field would otherwise keep the sink after the
        // engine is gone.
        eventSink = null
    }


    override fun onAttachedToActivity(activityBinding: ActivityPluginBinding) {
        this.activityBinding = activityBinding
        this.context = activityBinding.activity;
        // Forces the next verifyManager access to build a manager bound to this activity instead
        // of the previous context.
        this.oneKeyLoginManager = null

        this.activityBinding?.addActivityResultListener(activityResultListener);
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A reattach after a configuration change is handled like a first attach: the new activity
        // becomes the context and the manager is rebuilt.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onDetachedFromActivity() {
        // The listener has to be removed while the binding is still held, because once the binding
        // is null there is no way to reach it.
        this.activityBinding?.removeActivityResultListener(activityResultListener);
        this.activityBinding = null;
        // Calls that need context now skip their work or reply null; token requests answer "-1".
        this.context = null;
        this.oneKeyLoginManager = null
    }


    // "600000": token obtained; "700000": the user cancelled
    private fun handleTokenResult(
        isLogin: Boolean,
        ret: UMTokenRet?,
        success: Boolean,
        isCheck: Boolean,
        result: ResultSender
    ) {
        // ret is null when the token JSON could not be parsed. That case is answered as "-1" on
        // the main thread. finished is checked when the reply is posted and is set by
        // sendErrorResult once it runs.
        if (ret == null) {
            if (!finished) {
                mainHandler.post { sendErrorResult(result, isLogin) }
            }
            return
        }

        // On success, only code "600000" produces a reply. Any other code returns here with no
        // reply, which leaves the request open for a later callback.
        if (success) {
            if (ret.code == "600000") {
                if (!finished) {
                    mainHandler.post { sendTokenResult(result, ret) }
                }
            }
            return
        }

        // During a check, a failure code that is not a cancel only shows a toast. No reply is sent
        // and finished stays false, so another callback can still answer.
        if (ret.code != "700000" && isCheck) {
            Toast.makeText(context, LoginErrorHelper.buildErrorMessage(isLogin, ret.code), Toast.LENGTH_SHORT).show()
        } else if (ret.code == "700000" && isCheck) {
            if (!finished) {
                result.success(VerifyResultModel.action(LoginAction.CANCEL))
                finished = true
                OneKeyLoginManager.setLoginInProgress(false);
            }
        } else if (!isCheck) {
            if (!finished) {
                Log.d("appDriver", "thread=${Thread.currentThread().name}" + "=error ===>$ret")
                result.success(VerifyResultModel.failure(ret.code,LoginErrorHelper.buildErrorMessage(isLogin, ret.code)))
                finished = true
                OneKeyLoginManager.setLoginInProgress(false);
            }
        }


    }

    private fun sendErrorResult(result: ResultSender?, isLogin: Boolean) {
        // Runs on the main thread through mainHandler, and marks the request as answered only
        // after the reply is sent.
        result?.success(VerifyResultModel.failure("-1", LoginErrorHelper.buildErrorMessage(isLogin, "-1")))
        finished = true
    }

    private fun sendTokenResult(
        result: ResultSender?,
        ret: UMTokenRet?
    ) {
        // The verify id comes from the current manager. The login page is closed only after the
        // reply has been sent.
        result?.success(VerifyResultModel.success(ret?.token, verifyManager.getVerifyId()))
        finished = true
        verifyManager.dismissLoginPage()
    }


    /**
     * Only the general device id is returned; the MAC read next to it is not. If the first SDK
     * call succeeds and getMac throws, the id is still returned. If the first call throws, the
     * result is null.
     */
    private fun getDeviceId(context: Context?): String? {
        val id = arrayOfNulls<String>(2)
        if (context != null) {
            try {
                id[0] = DeviceConfig.getDeviceIdForGeneral(context)
                id[1] = DeviceConfig.getMac(context)
                println("====================+++++===================")
                println("=========" + id[0])
            } catch (e: java.lang.Exception) {
                println(e)
            }
        }
        return id[0]
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getLoginToken" -> {
                // The pending state is reset before any early return, so the guard reply below
                // also goes through this request's sender.
                pendingResult = ResultSender(result)
                finished = false
                pendingIsLogin = true

                // isNotX86 false, or no activity attached, answers with "-1" at once, and the SDK is
                // never started.
                if (!LoginErrorHelper.isNotX86() || context == null) {
                    pendingResult?.success(VerifyResultModel.failure("-1", LoginErrorHelper.buildErrorMessage(true, "-1")))
                    finished = true
                    return;
                }

                // The first callback receives a login action and answers with it without checking
                // finished. The second callback receives the success flag, the isCheck flag and
                // the token JSON.
                verifyManager.startOneKeyLogin(
                    { loginAction ->
                        pendingResult?.success(VerifyResultModel.action(loginAction))
                        finished = true
                    },
                    { success, isCheck, token ->
                        Log.i(
                            "appDriver",
                            "thread=${Thread.currentThread().name}" + " getLoginToken=$success"
                        )
                        var ret: UMTokenRet? = null
                        try {
                            // A parse failure leaves ret null, which handleTokenResult answers as
                            // a "-1" failure.
                            ret = JSON.parseObject(token, UMTokenRet::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // pendingResult is read when the callback fires, not when this call
                        // started.
                        handleTokenResult(true, ret, success, isCheck, pendingResult!!)
                    })
            }
            "getRegisterToken" -> {
                pendingResult = ResultSender(result)
                finished = false
                pendingIsLogin = false

                if (!LoginErrorHelper.isNotX86() || context == null) {
                    pendingResult?.success(VerifyResultModel.failure("-1", LoginErrorHelper.buildErrorMessage(false, "-1")))
                    finished = true
                    return;
                }

                // Works the same way as getLoginToken, except that error messages are built with
                // isLogin false.
                verifyManager.startOneKeyRegister(
                    { registerAction ->
                        pendingResult?.success(VerifyResultModel.action(registerAction))
                        finished = true
                    },
                    { success, isCheck, token ->
                        Log.i(
                            "appDriver",
                            "getLoginToken=$success"
                        )
                        var ret: UMTokenRet? = null
                        try {
                            ret = JSON.parseObject(token, UMTokenRet::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        handleTokenResult(false, ret, success, isCheck, pendingResult!!)
                    })
            }
            "accelerate" -> {
                // Its own result, so a pending token request keeps its reply.
                val accelerateResult = ResultSender(result)

                // The guard reply uses the login wording for its error message.
                if (!LoginErrorHelper.isNotX86() || context == null) {
                    accelerateResult.success(VerifyResultModel.failure("-1", LoginErrorHelper.buildErrorMessage(true, "-1")))
                    return;
                }

                // The preLogin outcome, a UMTokenRet as JSON, is logged and answered.
                verifyManager.preLogin { success: Boolean, message: String? ->
                    Log.i(
                        "appDriver",
                        "thread=${Thread.currentThread().name}" + " accelerate=$success=>$message"
                    )
                    var ret: UMTokenRet? = null
                    try {
                        ret = JSON.parseObject(message, UMTokenRet::class.java)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // A success answers with the token and a null verify id. A failure falls back
                    // to "-1" when the JSON does not parse or has no code, so message null gives
                    // failure("-1", ...).
                    accelerateResult.success(
                        if (success) VerifyResultModel.success(ret?.token, null)
                        else VerifyResultModel.failure(ret?.code ?: "-1", LoginErrorHelper.buildErrorMessage(true, ret?.code ?: "-1"))
                    )
                }
            }
            "trackEventLabel" -> {
                val event = call.argument<String>("event")
                val label = call.argument<String>("label")
                // Without a context nothing is tracked, but the call still replies null.
                context?.let { AnalyticsTracker.trackEventLabel(it, event, label) }
                result.success(null)
            }
            "trackEventAttributes" -> {
                val event = call.argument<String>("event")

                try {
                    // Every call argument except "event" is sent as an event attribute. Removing
                    // the key changes the call's own argument map. If the arguments are not a
                    // HashMap, the cast exception is caught and the reply is still null.
                    val map: HashMap<String, Any> = call.arguments as HashMap<String, Any>
                    map.remove("event")

                    context?.let { AnalyticsTracker.trackEventAttributes(it, event, map) }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                result.success(null)
            }
            "trackPageBegin" -> {
                val pageName = call.argument<String>("pageName")
                // Page tracking needs no context, so it runs even when no activity is attached.
                AnalyticsTracker.trackPageBegin(pageName)
                result.success(null)
            }
            "trackPageEnd" -> {
                val pageName = call.argument<String>("pageName")
                AnalyticsTracker.trackPageEnd(pageName)
                result.success(null)
            }
            "getDeviceId" -> {
                // Replies null when there is no context.
                result.success(context?.let { getDeviceId(it) })
            }

            "getRegistrationId" -> {
                // No push agent, or one not registered yet, means there is no registration id to
                // report.
                if (PushDelegate.pushAgent == null) {
                    result.success(null)
                    return
                }
                result.success(PushDelegate.pushAgent?.registrationId)
            }
            "setAlias" -> {
                // PushDelegate sends the reply for alias calls itself.
                PushDelegate.setAlias(call, result)
            }
            "deleteAlias" -> {
                PushDelegate.removeAlias(call, result)
            }
            "pushEnable" -> {
                // Replies false when there is no push agent. Otherwise the callback outcome is
                // posted through mainHandler, so the reply is sent on the main thread.
                if (PushDelegate.pushAgent == null) {
                    result.success(false)
                    return
                }
                PushDelegate.pushAgent?.enable(object : UPushSettingCallback {
                    override fun onSuccess() {
                        sendTrue(result)
                    }

                    override fun onFailure(errCode: String?, errDesc: String?) {
                        sendFalse(result)
                    }

                    private fun sendTrue(result: MethodChannel.Result) {
                        mainHandler.post { result.success(true) }
                    }

                    private fun sendFalse(result: MethodChannel.Result) {
                        mainHandler.post { result.success(false) }
                    }
                }
                )
            }
            "pushDisable" -> {
                // Mirrors pushEnable, but calls disable on the agent.
                if (PushDelegate.pushAgent == null) {
                    result.success(false)
                    return
                }
                PushDelegate.pushAgent?.disable(object : UPushSettingCallback {
                    override fun onSuccess() {
                        sendTrue(result)
                    }

                    override fun onFailure(errCode: String?, errDesc: String?) {
                        sendFalse(result)
                    }

                    private fun sendTrue(result: MethodChannel.Result) {
                        mainHandler.post { result.success(true) }
                    }

                    private fun sendFalse(result: MethodChannel.Result) {
                        mainHandler.post { result.success(false) }
                    }
                }
                )
            }
            "areNotificationsEnabled" -> {
                // Replies null without a context, otherwise a boolean.
                result.success(context?.let{NotificationHelper.areNotificationsEnabled(it)})
            }
            "openNotificationSetting" -> {
                // Any exception from opening the settings screen is swallowed, and the reply is
                // null in every case.
                try {
                    context?.let { NotificationHelper.openNotificationSetting(it) }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }


    /**
     * On success this listener only sets a flag; the actual success reply comes through the
     * callbacks passed to startOneKeyLogin or startOneKeyRegister.
     */
    private inner class TokenResultListener : UMTokenResultListener {
        override fun onTokenSuccess(s: String?) {
            Log.i("appDriver", "成功了")
            tokenSucceeded = true;
        }

        /**
         * It has no per-call flag, so pendingIsLogin chooses the message wording. An unparsable s
         * answers failure(null, message for "-1"), because the code itself is passed on as null.
         */
        override fun onTokenFailed(s: String?) {
            if (!finished) {
                var ret: UMTokenRet? = null
                try {
                    ret = JSON.parseObject(s, UMTokenRet::class.java)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                pendingResult?.success(
                    VerifyResultModel.failure(
                        ret?.code,
                        LoginErrorHelper.buildErrorMessage(pendingIsLogin, ret?.code ?: "-1")
                    )
                )
                finished = true
                OneKeyLoginManager.setLoginInProgress(false);
            }
            // Cleared even when the request had already been answered.
            tokenSucceeded = false
            Log.i("appDriver", "失败了1：" + s)
        }
    }


    /**
     * Reports every activity result as handled, without looking at the request code or the data.
     */
    private val activityResultListener by lazy {
        PluginRegistry.ActivityResultListener { requestCode, resultCode, data ->
            return@ActivityResultListener true
        }
    }

    /**
     * A nested class rather than an inner one, so it writes the companion's eventSink directly.
     */
    private class EventStreamHandler : EventChannel.StreamHandler {

        override fun onListen(arguments: Any?, events: EventSink?) {
            eventSink = events
        }

        override fun onCancel(arguments: Any?) {
            eventSink = null
        }
    }
}
