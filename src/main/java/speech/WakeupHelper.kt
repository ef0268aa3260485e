/*
 * Runs keyword wake-up and tells Dart over the method channel when it fires. prepare stores an
 * asset subpath, and configure resolves it through Flutter's asset lookup into an SDK resource
 * path, sets the wake-up parameters and marks the helper ready; startListening does nothing before
 * that. Each wake result with a non-null result string sends speechWakeUp with no arguments, while
 * errors and other events are not forwarded.
 */
package speech

import android.content.Context
import android.os.Bundle
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.VoiceWakeuper
import com.iflytek.cloud.WakeuperListener
import com.iflytek.cloud.WakeuperResult
import com.iflytek.cloud.util.ResourceUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class WakeupHelper(
    private val context: Context,
    private val channel: MethodChannel,
    private val flutterAssets: FlutterPlugin.FlutterAssets
) {
    private val wakeupListener = object : WakeuperListener{
        override fun onResult(result: WakeuperResult?) {
            result?.resultString?.let {
                channel.invokeMethod("speechWakeUp", null)
            }
        }

        override fun onEvent(eventType: Int, p1: Int, p2: Int, obj: Bundle?) {

        }

        override fun onBeginOfSpeech() {

        }

        override fun onVolumeChanged(volume: Int) {

        }

        override fun onError(error: SpeechError?) {

        }

    }

    private var wakeuper: VoiceWakeuper? = null
    private var ready = false
    private var ivwPath: String? = null

    private fun getResourcePath(): String {
        // ivwPath must be set first; prepare sets it and configure clears it afterwards, so each
        // configure needs a fresh prepare.
        val resPath = flutterAssets.getAssetFilePathBySubpath(ivwPath!!)
        return ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, resPath)
    }

    private fun configure() {
        // Uses the SDK's current wakeuper instance; if none exists, no parameters are set and
        // ready keeps its previous value.
        wakeuper = VoiceWakeuper.getWakeuper()
        if (wakeuper != null) {
            // 清空参数
            wakeuper!!.setParameter("params", null)
            wakeuper!!.setParameter("ivw_threshold", "0:1450")
            wakeuper!!.setParameter("sst", "wakeup")
            wakeuper!!.setParameter("keep_alive", "1")
            wakeuper!!.setParameter("ivw_net_mode", "0")
            // 设置唤醒资源路径
            wakeuper!!.setParameter(
                "ivw_res_path",
                getResourcePath()
            )
            //唤醒录音
            wakeuper!!.setParameter(
                "ivw_audio_path",
                context.getExternalFilesDir("msc")?.absolutePath + "/ivw.wav"
            )
            wakeuper!!.setParameter("audio_format", "wav")
            ready = true;
        }
        ivwPath = null;
    }

    init {
        createWakeuper()
    }

    fun isReady() = ready

    fun prepare(ivwPath: String) {
        if(null == wakeuper) {
            createWakeuper()
        }
        this.ivwPath = ivwPath;
        configure()
    }

    fun startListening() {
        if(!isReady()){
            return
        }
        wakeuper?.startListening(wakeupListener);
    }

    fun stopListening(){
        wakeuper?.stopListening();
    }

    /**
     * Clearing ready makes startListening a no-op until prepare runs again, which also recreates
     * the wakeuper.
     */
    fun release() {
        wakeuper?.cancel()
        wakeuper?.destroy()
        ready = false
        wakeuper = null
    }

    private fun createWakeuper() {
        wakeuper = VoiceWakeuper.createWakeuper(context, null)
    }
}
