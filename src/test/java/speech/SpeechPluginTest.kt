/*
 * Plays the Dart side of the lib_ylz_speech_plugin channel against the speech engine classes.
 * Their static instances and their say and fail methods let a test feed recognition results and
 * read parameters. Recognition, synthesis and wake-up all wait for init. Results come back as
 * methods the plugin invokes on Dart, which Dart records. send makes a call without running the
 * main looper, so work the plugin posts stays pending until dart.idle(), and tests can inspect the
 * state between a call and its answer.
 */
package speech

import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SpeechUtility
import com.iflytek.cloud.VoiceWakeuper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Dart
import testutil.Reply

@RunWith(RobolectricTestRunner::class)
class SpeechPluginTest {
    private val ch = "lib_ylz_speech_plugin"
    private val grammar = "#ABNF 1.0 UTF-8;\nroot \$main;\n\$main = 左转|右转;"
    private val dart = Dart()

    @After
    fun tearDown() {
        dart.finish()
        SpeechUtility.utility = null
        SpeechRecognizer.recognizer = null
        SpeechSynthesizer.synthesizer = null
        VoiceWakeuper.getWakeuper()?.destroy()
    }

    private fun init() = dart.call(ch, "init", mapOf("appId" to "app1"))
    private fun ask(method: String) = dart.call(ch, method).value
    private fun send(method: String, args: Any?) = Reply().also { dart.executor.callMethod(ch, method, args, it) }
    private fun w(word: String, sc: Int = 0) = """{"w":"$word","sc":$sc}"""
    /**
     * Each argument becomes the inside of one cw array: json(w("a")) gives
     * {"ws":[{"cw":[{"w":"a","sc":0}]}]}.
     */
    private fun json(vararg cw: String) = """{"ws":[${cw.joinToString(",") { """{"cw":[$it]}""" }}]}"""
    /**
     * Runs one session in which each string is delivered as a separate result. The answer is the
     * argument of the last recognizeResult that the plugin sent to Dart.
     */
    private fun hear(vararg said: String): Any? {
        dart.call(ch, "startRec")
        said.forEach { SpeechRecognizer.recognizer!!.say(it) }
        dart.call(ch, "stopRec")
        return dart.invoked("recognizeResult").last().args
    }

    @Test
    fun initLetsTheEnginesStart() {
        // Before init the recognizer cannot start: setRecParam reports a non-zero code and
        // isRecReady is false. After init and a release, the same call reports 0.
        dart.call(ch, "setRecParam", mapOf("grammar" to ""))
        assertNotEquals(0, dart.invoked("initRecognizerResult").single().args)
        assertEquals(false, ask("isRecReady"))
        assertEquals(1, init().count)
        assertEquals("appid=app1", SpeechUtility.utility!!.params)
        dart.call(ch, "releaseRec")
        dart.call(ch, "setRecParam", mapOf("grammar" to ""))
        assertEquals(0, dart.invoked("initRecognizerResult").last().args)
        assertEquals(true, ask("isRecReady"))
    }

    @Test
    fun grammarSetBeforeInitIsBuiltAfterItAndRecognitionAnswers() {
        init()
        send("setRecParam", mapOf("grammar" to "old"))
        send("setRecParam", mapOf("grammar" to grammar, "bos" to 3000))
        val params = SpeechRecognizer.recognizer!!.params
        // Until the looper runs, no grammar is built: the recognizer is not ready and has no
        // cloud_grammar parameter.
        assertEquals(false to null, send("isRecReady", null).value to params["cloud_grammar"])
        dart.idle()
        // The two queued grammars give one reported build, with code 0. vad_bos takes the given
        // 3000, while vad_eos keeps 1800.
        assertEquals(listOf(0), dart.invoked("buildGrammarResult").map { it.args })
        assertEquals(listOf("3000", "1800"), listOf(params["vad_bos"], params["vad_eos"]))
        assertEquals(true, ask("isRecReady"))
        assertEquals("右转", hear(json(w("右转"))))
        dart.call(ch, "releaseRec")
        assertEquals(false, ask("isRecReady"))
    }

    @Test
    fun resultKeepsScoredWordSkipsNomatchAndErrorsSendNull() {
        init()
        dart.call(ch, "setRecParam", mapOf("grammar" to grammar))
        // When a word carries a score, it alone is the answer: a and b at score 0 with c at 90
        // give c. A nomatch word is dropped and the words of two results are joined, giving ab,
        // and a session with nothing heard gives null.
        assertEquals("c", hear(json("${w("a")},${w("b")}", w("c", 90))))
        assertEquals("ab", hear(json(w("nomatch:out-of-voca"), w("a")), json(w("b"))))
        assertNull(hear())
        dart.call(ch, "startRec")
        SpeechRecognizer.recognizer!!.say(json(w("左转")))
        // The error ends that session, so the word heard before it does not reach the next one.
        SpeechRecognizer.recognizer!!.fail(10114)
        assertEquals("右转", hear(json(w("右转"))))
    }

    @Test
    fun synthesisAnswersWhenSpeakingIsDone() {
        init()
        val first = send("startSyn", mapOf("speechText" to "前方右转"))
        // The reply to startSyn comes only when speaking finishes, which happens once the looper
        // runs.
        assertEquals(null to 0, SpeechSynthesizer.synthesizer!!.text to first.count)
        dart.idle()
        assertEquals("前方右转" to 1, SpeechSynthesizer.synthesizer!!.text to first.count)
        assertEquals(true, ask("isSynReady"))
        val paused = send("startSyn", mapOf("speechText" to "到达"))
        ask("pauseSyn")
        // A paused speech keeps its reply pending until it resumes; a stopped speech is never
        // answered.
        assertEquals(0, paused.count)
        ask("resumeSyn")
        assertEquals(1, paused.count)
        val stopped = send("startSyn", mapOf("speechText" to "再见"))
        ask("stopSyn")
        assertEquals(0, stopped.count)
        ask("releaseSyn")
        assertEquals(false, ask("isSynReady"))
    }

    @Test
    fun everySpeakCallIsAnsweredOnce() {
        val beforeInit = send("startSyn", mapOf("speechText" to "a")).also { dart.idle() }
        // Before init, startSyn answers once, with error code 0x01.
        assertEquals("0x01" to 1, beforeInit.errorCode to beforeInit.count)
        init()
        // A failed init runs again on the next speak.
        val afterInit = send("startSyn", mapOf("speechText" to "b")).also { dart.idle() }
        assertEquals("b" to 1, SpeechSynthesizer.synthesizer!!.text to afterInit.count)
        dart.call(ch, "startSyn", mapOf("speechText" to "前方右转"))
        // Each new startSyn interrupts the speech before it, yet every call, including the
        // interrupted one, is answered exactly once.
        val interrupted = send("startSyn", mapOf("speechText" to "到达"))
        val last = send("startSyn", mapOf("speechText" to "再见"))
        dart.idle()
        assertEquals(listOf(1, 1), listOf(interrupted.count, last.count))
    }

    @Test
    fun wakeWordReachesDart() {
        init()
        assertEquals(false, ask("isWakeupReady"))
        dart.call(ch, "setWakeupIvw", mapOf("ivwPath" to "assets/wake.jet"))
        assertEquals(true, ask("isWakeupReady"))
        dart.call(ch, "startWakeup")
        VoiceWakeuper.getWakeuper()!!.say("小迪小迪")
        dart.call(ch, "stopWakeup")
        VoiceWakeuper.getWakeuper()!!.say("小迪小迪")
        // After stopWakeup the wake word is ignored, so only the first one reaches Dart as
        // speechWakeUp.
        assertEquals(1, dart.invoked("speechWakeUp").size)
        dart.call(ch, "releaseWakeup")
        assertNull(VoiceWakeuper.getWakeuper())
        assertEquals(false, ask("isWakeupReady"))
    }
}
