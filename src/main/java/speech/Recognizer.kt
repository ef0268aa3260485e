/*
 * Drives a cloud speech recognizer and reports its progress to Dart over the method channel. The
 * init callback reports its code and replays any grammar that configure received too early.
 * configure sets engine parameters and builds a non-empty grammar asynchronously, and the grammar
 * callback attaches the resulting grammar id. startListening waits until both init and the grammar
 * build succeed, results are joined across partial callbacks and sent with the last one, and after
 * release a later configure creates a fresh recognizer.
 */
package speech

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.iflytek.cloud.GrammarListener
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.json.JSONTokener

class Recognizer(private val context: Context, private val channel: MethodChannel) {

    private var initialized = false
    /**
     * Init success or failure is reported as initRecognizerResult, with 0 for success; the
     * deferred configure reuses the VAD values that configure stored before returning early.
     */
    private val initListener = InitListener { code ->
        Log.d("SpeechSynthesizer", "InitListener init() code = $code")
        if (code != 0) {
            initialized = false
            channel.invokeMethod("initRecognizerResult", code)
        } else {
            initialized = true
            channel.invokeMethod("initRecognizerResult", 0)
            // apply the grammar requested before initialization finished
            if (pendingGrammar != null) {
                configure(pendingGrammar!!, vadBos, vadEos)
                pendingGrammar = null
            }
        }
    }

    private var grammarBuilt = false
    /**
     * Runs after buildGrammar; only on success is the grammar id set as the cloud grammar
     * parameter and grammarBuilt set, which gates startListening.
     */
    private val grammarListener = GrammarListener { grammarId, error ->
        grammarBuilt = if (error == null) {
            channel.invokeMethod("buildGrammarResult", 0)
            recognizer?.setParameter("cloud_grammar", grammarId)
            true
        } else {
            channel.invokeMethod("buildGrammarResult", error.errorCode)
            false
        }
    }


    private var recognizer: SpeechRecognizer? = null
    /**
     * Holds the text of one session's partial results; cleared when the last result is sent and on
     * error.
     */
    private var resultText = ""
    private val recognizerListener: RecognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            channel.invokeMethod("onVolumeChanged", volume)
        }

        override fun onBeginOfSpeech() {
        }

        override fun onEndOfSpeech() {
        }

        // A null or empty result sends an empty string at once and leaves resultText as it is;
        // otherwise the parsed text is appended, and only the isLast callback delivers the whole
        // session's text.
        override fun onResult(results: RecognizerResult?, isLast: Boolean) {
            if (null != results && !TextUtils.isEmpty(results.resultString)) {
                resultText += parseJsonResult(results.resultString)
                if (isLast) {
                    channel.invokeMethod("recognizeResult", resultText)
                    resultText = ""
                }
            } else {
                channel.invokeMethod("recognizeResult", "")
            }
        }

        override fun onError(error: SpeechError?) {
            // The session ends here, so its partial text must not lead the next one's.
            resultText = ""
            channel.invokeMethod("recognizeResult", null)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }
    }
    private var pendingGrammar: String? = null
    private var vadBos = 0
    private var vadEos = 0

    init {
        createRecognizer()
    }

    fun isReady(): Boolean{
        return initialized && grammarBuilt
    }

    fun configure(mCloudGrammar: String, vadBos: Int, vadEos: Int) {
        this.vadBos = vadBos
        this.vadEos = vadEos

        if(null == recognizer) {
            createRecognizer()
        }

        // Before init completes only the grammar is kept; vadBos and vadEos are already stored
        // above, so the init listener can repeat this call with them.
        if (!initialized) {
            pendingGrammar = mCloudGrammar
            return
        }

        recognizer?.setParameter("params", null)
        recognizer?.setParameter("text_encoding", "utf-8")
        recognizer?.setParameter("engine_type", "cloud")
        recognizer?.setParameter("result_type", "json")
        recognizer?.setParameter("ptt", "0")
        recognizer?.setParameter("vad_bos", vadBos.toString())
        recognizer?.setParameter("vad_eos", vadEos.toString())
        recognizer?.setParameter("nunum", "1")
        // An empty grammar needs no build, so the recognizer is ready at once; otherwise readiness
        // waits for grammarListener.
        if (mCloudGrammar.isEmpty()) {
            grammarBuilt = true
        } else {
            grammarBuilt = false
            recognizer?.buildGrammar("abnf", mCloudGrammar, grammarListener)
        }

    }

    fun startListening() {
        if(!isReady()){
            return
        }
        recognizer?.startListening(recognizerListener)
    }

    fun stopListening() {
        recognizer?.stopListening()
    }

    fun release() {
        recognizer?.cancel()
        recognizer?.destroy()
        initialized = false
        grammarBuilt = false
        pendingGrammar = null
        recognizer = null
    }

    private fun createRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(context, initListener)
    }

    /**
     * Joins the w strings of each ws entry's cw list, skipping words that start with nomatch and
     * treating a missing or non-integer sc as 0. For example, turn (sc 0) and on (sc 0) give
     * turnon; a later word lights with sc 60 makes text lights, skips the rest of its cw list, and
     * later ws entries still append.
     */
    private fun parseJsonResult(results: String): String {
        var text = ""
        val tokener = JSONTokener(results)
        val json = JSONObject(tokener)
        val ws = json.getJSONArray("ws")
        for (i in 0 until ws.length()) {
            val items = ws.getJSONObject(i).getJSONArray("cw")
            for (j in 0 until items.length()) {
                val item = items.getJSONObject(j)
                val word = item.getString("w")
                if (!word.startsWith("nomatch")) {
                    val score: Int = try {
                        item.getInt("sc")
                    } catch (e: Exception) {
                        0
                    }
                    // a word with a non-zero score replaces the text collected so far
                    if (score != 0) {
                        text = item.getString("w")
                        break
                    } else {
                        text += item.getString("w")
                    }
                }
            }
        }

        return text
    }
}
