package speech

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import io.flutter.plugin.common.MethodChannel

/**
 * Wraps the cloud SpeechSynthesizer. Text sent before init finishes is held and spoken from the
 * init listener.
 */
class Synthesizer(private val context: Context, private val channel: MethodChannel) {
    private var synthesizer: SpeechSynthesizer? = null
    private val initListener: InitListener = InitListener { code ->
        if (code != 0) {
            initialized = false
            channel.invokeMethod("initSynthesizerResult", code)
            // Init failure is reported both on the channel and to the Result of the last speak
            // call, if any. The failed synthesizer is released, so the next speak runs init again.
            pendingResult?.error("0x01", "初始化失败", null)
            pendingResult = null
            release()
        } else {
            initialized = true
            // Parameters must be set before the held text is spoken.
            applyParameters()
            channel.invokeMethod("initSynthesizerResult", 0)
            if (pendingText != null) {
                // Only the last text passed before init is spoken; earlier ones are overwritten.
                speak(pendingText!!)
                pendingText = null
            }
        }
    }

    private fun applyParameters() {
        synthesizer?.setParameter("params", null)
        //设置使用云端引擎
        synthesizer?.setParameter("engine_type", "cloud")
        //设置发音人
        synthesizer?.setParameter("voice_name", "xiaoyan")

        //设置合成语速
        synthesizer?.setParameter("speed", "50")
        //设置合成音调
        synthesizer?.setParameter("pitch", "50")
        //设置合成音量
        synthesizer?.setParameter("volume", "50")
        //设置播放器音频流类型
        synthesizer?.setParameter("stream_type", "3")
        // 设置播放合成音频打断音乐播放
        synthesizer?.setParameter("request_audio_focus", "true")
        //设置音频格式与保存路径
        synthesizer?.setParameter("audio_format", "wav")
        synthesizer?.setParameter("tts_audio_path", null)
    }


    var initialized = false
        private set
    private var pendingText: String? = null
    var pendingResult: MethodChannel.Result? = null
        private set

    /**
     * Keeps pendingResult, so a later speak without a Result still completes the old one.
     */
    fun release() {
        synthesizer?.stopSpeaking()
        synthesizer?.destroy()
        initialized = false
        synthesizer = null
    }

    init {
        createSynthesizer()
    }

    fun speak(text: String, result: MethodChannel.Result? = null) {
        // A call without a Result keeps the previous one, which this speech then completes. A new
        // Result answers the one still waiting, whose speech this call replaces.
        if (result != null) {
            pendingResult?.success(null)
            pendingResult = result
        }
        // After release, speaking recreates the synthesizer and waits for init again.
        if (synthesizer == null) {
            createSynthesizer()
        }
        if (!initialized) {
            pendingText = text
            return
        }
        val answer = pendingResult
        synthesizer?.startSpeaking(text, object : SynthesizerListener {
            override fun onSpeakBegin() {
            }

            override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
            }

            override fun onSpeakPaused() {
            }

            override fun onSpeakResumed() {
            }

            override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            }

            override fun onCompleted(error: SpeechError?) {
                // Only this speech's own Result is answered, an error completion as an error.
                if (answer !== pendingResult) return
                pendingResult = null
                if (error == null) answer?.success(null) else answer?.error(error.errorCode.toString(), null, null)
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            }
        })
    }

    fun pause() {
        Log.d("SpeechSynthesizer", "pause")
        synthesizer?.pauseSpeaking()
    }

    fun resume() {
        Log.d("SpeechSynthesizer", "resume")
        synthesizer?.resumeSpeaking()
    }

    fun stop() {
        Log.d("SpeechSynthesizer", "stop")
        synthesizer?.stopSpeaking()
    }

    private fun createSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener)
    }
}
