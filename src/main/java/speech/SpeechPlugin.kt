/*
 * Bridges a Flutter method channel to recognition, synthesis and wakeup helpers built on the
 * iFlytek SDK. Attaching to the engine sets up the channel and assets. Attaching to an activity
 * stores a weak reference to that activity. Each helper is built lazily from that activity on the
 * first call that touches it, and detaching from the engine releases whichever helpers exist.
 * Calls are dispatched by method name, and every branch except startSyn answers its result itself.
 */
package speech

import android.app.Activity
import androidx.annotation.NonNull
import com.iflytek.cloud.SpeechUtility
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.lang.ref.WeakReference

class SpeechPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    private lateinit var flutterAssets: FlutterPlugin.FlutterAssets
    /**
     * Held weakly so the plugin does not keep a finished activity alive; it is replaced on each
     * activity attach or reattach.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Each helper captures the activity present at its first use and keeps it, even after a
     * reattach replaces activityRef; if no activity is attached at that moment, the !! throws.
     */
    private val recognizerLazy = lazy { Recognizer(activityRef?.get()!!, channel) }
    private val synthesizerLazy = lazy { Synthesizer(activityRef?.get()!!, channel) }
    private val wakeupLazy = lazy { WakeupHelper(activityRef?.get()!!, channel, flutterAssets) }
    /**
     * Delegating to the kept Lazy objects lets onDetachedFromEngine ask isInitialized without
     * forcing construction.
     */
    private val recognizer by recognizerLazy
    private val synthesizer by synthesizerLazy
    private val wakeup by wakeupLazy

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must use this same channel name or its calls never reach this handler.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "lib_ylz_speech_plugin")
        flutterAssets = flutterPluginBinding.flutterAssets
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "init" -> {
                // A missing appId throws here rather than returning an error to Dart.
                val appId = call.argument<String>("appId")!!
                initSdk(appId)
                result.success(null)
            }
            "startRec" -> {
                recognizer.startListening()
                result.success(null)
            }
            "stopRec" -> {
                recognizer.stopListening()
                result.success(null)
            }
            "stopSyn" -> {
                synthesizer.stop()
                result.success(null)
            }
            "resumeSyn" -> {
                synthesizer.resume()
                result.success(null)
            }
            "startWakeup" -> {
                wakeup.startListening()
                result.success(null)
            }
            "isRecReady" -> {
                result.success(recognizer.isReady())
            }
            "releaseRec" -> {
                recognizer.release()
                result.success(null)
            }
            "releaseSyn" -> {
                synthesizer.release()
                result.success(null)
            }
            "stopWakeup" -> {
                wakeup.stopListening()
                result.success(null)
            }
            "releaseWakeup" -> {
                wakeup.release()
                result.success(null)
            }
            "isSynReady" -> {
                // Reads the initialized property directly, unlike the isReady() calls used for the
                // other two helpers.
                result.success(synthesizer.initialized)
            }
            "setRecParam" -> {
                val grammar = call.argument<String>("grammar")!!
                // Absent values fall back to 5000 for bos and 1800 for eos before they reach
                // configure.
                val bos = call.argument<Int>("bos") ?: 5000
                val eos = call.argument<Int>("eos") ?: 1800
                recognizer.configure(grammar, bos, eos)
                result.success(null)
            }
            "startSyn" -> {
                val speechText = call.argument<String>("speechText")!!
                // No reply is sent in this branch; the result is handed to speak, which is left to
                // complete it.
                synthesizer.speak(speechText, result)
            }
            "pauseSyn" -> {
                synthesizer.pause()
                result.success(null)
            }
            "isWakeupReady" -> {
                result.success(wakeup.isReady())
            }
            "setWakeupIvw" -> {
                val ivwPath = call.argument<String>("ivwPath")!!
                wakeup.prepare(ivwPath)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun initSdk(appId: String) {
        // Builds the SDK parameter string, so appId "123" becomes "appid=123"; an activity must
        // already be attached or the !! throws.
        SpeechUtility.createUtility(activityRef!!.get(), "appid=$appId")
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        // The helpers built so far are released with the engine.
        channel.setMethodCallHandler(null)
        // Checking isInitialized first avoids building a helper only to release it.
        if (recognizerLazy.isInitialized()) recognizer.release()
        if (synthesizerLazy.isInitialized()) synthesizer.release()
        if (wakeupLazy.isInitialized()) wakeup.release()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.getActivity())
    }

    /**
     * A config-change detach keeps the old reference, and the reattach call below replaces it with
     * the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.getActivity())
    }
    override fun onDetachedFromActivity() {}

}
