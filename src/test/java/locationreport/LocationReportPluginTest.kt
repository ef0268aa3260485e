/*
 * Drives the lib_ylz_location_report_plugin channel and inspects the static notes and running
 * fields of LocationOpenApi. tearDown clears these fields, since static state would carry into the
 * next test. openService needs both enterpriseSenderCode and appSecurity before reports are
 * authorised. Each report method checks driverName, vehicleNumber and a non-empty
 * shippingNoteInfos list before it maps each note map into the library's note type. Replies are
 * strings prefixed with the method name.
 */
package locationreport

import android.os.Build
import com.hdgq.locationlib.LocationOpenApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testutil.Dart

@RunWith(RobolectricTestRunner::class)
class LocationReportPluginTest {
    private val ch = "lib_ylz_location_report_plugin"
    private val methods = listOf("startReport", "pauseReport", "reStartReport", "sendReport", "stopReport")
    private val dart = Dart()

    @After
    fun tearDown() {
        dart.finish()
        LocationOpenApi.notes = null
        LocationOpenApi.running.clear()
    }

    /**
     * One shipping note as the channel sends it: the coordinates arrive as strings, endLatitude is
     * empty and endLongitude is absent.
     */
    private fun note() = hashMapOf<String, Any?>(
        "serialNumber" to "S1", "shippingNoteNumber" to "N1", "startCountrySubdivisionCode" to "330100",
        "endCountrySubdivisionCode" to "310100", "startLatitude" to "30.25", "startLongitude" to "120.5",
        "endLatitude" to "", "startLocationText" to "杭州", "endLocationText" to "上海"
    )

    private fun args() = hashMapOf("driverName" to "张三", "vehicleNumber" to "浙A12345", "shippingNoteInfos" to listOf(note()))
    /**
     * Passes the given codes plus env=debug to openService, so leaving a code out exercises the
     * validation.
     */
    private fun open(vararg codes: Pair<String, String>) = dart.call(ch, "openService", mapOf(*codes, "env" to "debug"))

    @Test
    fun platformVersion() {
        assertEquals("Android " + Build.VERSION.RELEASE, dart.call(ch, "getPlatformVersion").value)
    }

    @Test
    fun openServiceAuthsOnlyWithBothCodes() {
        // Each missing code is named in the reply and also logged.
        assertEquals("openService: enterpriseSenderCode不能为空", open("appSecurity" to "sec").value)
        assertEquals("openService: appSecurity不能为空", open("enterpriseSenderCode" to "E1").value)
        assertTrue(ShadowLog.getLogs().map { it.msg }.containsAll(listOf(
            "openService: enterpriseSenderCode不能为空", "openService: appSecurity不能为空")))
        // With both codes present, the number in the reply is the count of running notes, which is
        // 0 before any report.
        assertEquals("openService: 0", open("enterpriseSenderCode" to "E1", "appSecurity" to "sec").value)
    }

    @Test
    fun reportsAnswerAndMapTheNotes() {
        open("enterpriseSenderCode" to "E1", "appSecurity" to "sec")
        val replies = methods.map { method ->
            val reply = dart.call(ch, method, args()).value
            // Every report method replaces notes with the single mapped note. The numeric strings
            // become Doubles, and both the empty endLatitude and the absent endLongitude become
            // null.
            val n = LocationOpenApi.notes!!.single()
            assertEquals(listOf("S1", "N1", "330100", "310100", 30.25, 120.5, null, null, "杭州", "上海"), listOf(
                n.serialNumber, n.shippingNoteNumber, n.startCountrySubdivisionCode, n.endCountrySubdivisionCode,
                n.startLatitude, n.startLongitude, n.endLatitude, n.endLongitude, n.startLocationText, n.endLocationText))
            reply
        }
        assertEquals(listOf("startReport: 1", "pauseReport: 1", "reStartReport: 1", "sendReport1", "stopReport: 1"), replies)
    }

    @Test
    fun openServiceAnswersTheNotesStartedAndNotStopped() {
        val codes = arrayOf("enterpriseSenderCode" to "E1", "appSecurity" to "sec")
        open(*codes)
        val second = note().also { it["shippingNoteNumber"] = "N2" }
        dart.call(ch, "startReport", args().also { it["shippingNoteInfos"] = listOf(note(), second) })
        // Starting N1 and N2 makes openService report 2. Then stopReport with only N1 leaves N2
        // running, so the count drops to 1.
        assertEquals("openService: 2", open(*codes).value)
        dart.call(ch, "stopReport", args())
        assertEquals("openService: 1", open(*codes).value)
    }

    @Test
    fun missingArgumentIsAnsweredAndSendsNothing() {
        open("enterpriseSenderCode" to "E1", "appSecurity" to "sec")
        // Five cases: driverName removed or empty, vehicleNumber removed, and shippingNoteInfos
        // removed or empty. Each case is paired with the field name the reply must cite.
        val cases = listOf<Pair<String, (HashMap<String, Any>) -> Unit>>(
            "driverName" to { it.remove("driverName") }, "driverName" to { it["driverName"] = "" },
            "vehicleNumber" to { it.remove("vehicleNumber") }, "shippingNoteInfos" to { it.remove("shippingNoteInfos") },
            "shippingNoteInfos" to { it["shippingNoteInfos"] = emptyList<Any>() })
        for (method in methods) for ((missing, case) in cases) {
            val reply = dart.call(ch, method, args().also(case))
            // Every method must answer exactly once with the message naming that field.
            assertEquals("$method: ${missing}不能为空" to 1, reply.value to reply.count)
        }
        // No case got through to the library, so notes was never set.
        assertNull(LocationOpenApi.notes)
    }

    @Test
    fun reportsBeforeAuthFail() {
        // Only appSecurity is given, so auth never succeeded. Reports then return the library's
        // not-authorised code after the method name.
        open("appSecurity" to "sec")
        assertEquals("startReport: 100003,not authorised", dart.call(ch, "startReport", args()).value)
        assertEquals("sendReport: 100003,not authorised", dart.call(ch, "sendReport", args()).value)
    }
}
