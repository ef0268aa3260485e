/*
 * Drives the one-key login and register flow of the nh_flutter_umeng_plugin channel. The static
 * UMVerifyHelper.simNumber decides whether a token can be had, and UMVerifyHelper.instance exposes
 * the page the plugin shows. getLoginToken and getRegisterToken stay unanswered while the page is
 * up. A tap on the main button or a text row, or a press of back, then answers once with a JSON
 * string holding fields such as status, action, code and msg. tearDown resets the static helper
 * state and the login-in-progress flag, which would otherwise carry into the next test.
 */
package plugin.umeng

import android.os.Build
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.login.verify.LoginErrorHelper
import app.login.verify.OneKeyLoginManager
import com.alibaba.fastjson.JSON
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import testutil.Dart
import testutil.Reply

@RunWith(RobolectricTestRunner::class)
class UmengLoginTest {
    private val ch = "nh_flutter_umeng_plugin"
    private val dart = Dart()
    /**
     * Declared as a getter, so it reads the current static instance on every use instead of
     * capturing one when the test is built.
     */
    private val helper get() = UMVerifyHelper.instance!!

    private fun json(reply: Reply) = JSON.parseObject(reply.value as String)

    /**
     * Finds a text row on the current page, and fails if the page is gone or has no such id.
     */
    private fun row(id: Int) = helper.page!!.findViewById<TextView>(id)!!

    /**
     * Clicks the row, then lets the harness run pending work so the reply has arrived before it is
     * read.
     */
    private fun press(id: Int) {
        row(id).performClick()
        dart.idle()
    }

    @After
    fun tearDown() {
        dart.finish()
        UMVerifyHelper.simNumber = null
        UMVerifyHelper.instance = null
        OneKeyLoginManager.setLoginInProgress(false)
    }

    @Test
    fun getLoginToken() {
        UMVerifyHelper.simNumber = "13800000000"
        var reply = dart.call(ch, "getLoginToken")
        // The page is shown, so the request has no answer yet.
        assertEquals(0, reply.count)
        assertEquals(R.drawable.icon_account_logo, shadowOf((helper.page!!.getChildAt(0) as ImageView).drawable).createdFromResId)
        val button = helper.page!!.getChildAt(1) as Button
        assertEquals("本机号码一键登录", button.text)
        // Tapping the main button finishes the login: the reply has status "0", a token and the
        // helper's verifyId, and the page closes.
        button.performClick()
        dart.idle()
        assertEquals("0", json(reply)["status"])
        assertNotNull(json(reply)["token"])
        assertEquals(helper.getVerifyId(dart.activity), json(reply)["verifyId"])
        assertNull(helper.page)

        reply = dart.call(ch, "getLoginToken")
        // Pressing back on the page answers with action CANCEL.
        helper.pressBack()
        dart.idle()
        assertEquals("CANCEL", json(reply)["action"])

        reply = dart.call(ch, "getLoginToken")
        assertEquals("手机号密码登录", row(R.id.left_text).text)
        // On the login page, the left row answers status "2" and action LOGIN, and closes the
        // page.
        press(R.id.left_text)
        assertEquals("2", json(reply)["status"])
        assertEquals("LOGIN", json(reply)["action"])
        assertNull(helper.page)

        // With the SIM card taken out, the next request fails with the reason.
        UMVerifyHelper.simNumber = null
        reply = dart.call(ch, "getLoginToken")
        assertEquals("1", json(reply)["status"])
        assertEquals("600007", json(reply)["code"])
        // LoginErrorHelper builds msg from the returned code, using the login wording (true).
        assertEquals(LoginErrorHelper.buildErrorMessage(true, "600007"), json(reply)["msg"])
    }

    @Test
    fun getRegisterToken() {
        UMVerifyHelper.simNumber = "13900000000"
        var reply = dart.call(ch, "getRegisterToken")
        assertEquals("本机号码一键注册", (helper.page!!.getChildAt(1) as Button).text)
        assertEquals("其他手机号注册", row(R.id.left_text).text)
        assertEquals("已有账号，去登录", row(R.id.right_text).text)
        // On the register page, the right row answers LOGIN and clears the in-progress flag.
        press(R.id.right_text)
        assertEquals("LOGIN", json(reply)["action"])
        assertFalse(OneKeyLoginManager.isLoginInProgress())

        reply = dart.call(ch, "getRegisterToken")
        // The left row answers REGISTER and closes the page.
        press(R.id.left_text)
        assertEquals("REGISTER", json(reply)["action"])
        assertNull(helper.page)
    }

    @Test
    fun accelerate() {
        UMVerifyHelper.simNumber = "13700000000"
        // Accelerating while a login page waits answers on its own; the login keeps its reply.
        val login = dart.call(ch, "getLoginToken")
        val reply = dart.call(ch, "accelerate")
        // accelerate sets accelerateTimeout to 300000 on the helper and answers at once with
        // status "0".
        assertEquals(300000, helper.accelerateTimeout)
        assertEquals("0", json(reply)["status"])
        (helper.page!!.getChildAt(1) as Button).performClick()
        dart.idle()
        // Finishing the login does not answer accelerate a second time, and the token goes to the
        // login reply.
        assertEquals(1, reply.count)
        assertNotNull(json(login)["token"])

        UMVerifyHelper.simNumber = null
        // With simNumber null, accelerate fails with the same code as the token request.
        assertEquals("600007", json(dart.call(ch, "accelerate"))["code"])
    }

    @Test
    fun tokenResultBranches() {
        UMVerifyHelper.simNumber = "13600000000"
        // The page is shown (success with a code other than 600000): no answer yet.
        val reply = dart.call(ch, "getRegisterToken")
        assertEquals(0, reply.count)
        // A failure while the page is up only shows a toast; the request stays open.
        helper.authListener.onTokenFailed("{\"code\":\"600011\"}")
        dart.idle()
        assertEquals(0, reply.count)
        // The toast text uses the register wording (false), since this request came from
        // getRegisterToken.
        assertEquals(LoginErrorHelper.buildErrorMessage(false, "600011"), ShadowToast.getTextOfLatestToast())
        helper.pressBack()
        dart.idle()
        assertEquals("CANCEL", json(reply)["action"])
        assertFalse(OneKeyLoginManager.isLoginInProgress())
        // A second back after the request has been answered must not answer it again, so count
        // stays at 1.
        helper.pressBack()
        dart.idle()
        assertEquals(1, reply.count)

        // An answer that is no result at all ends the request with "-1".
        val second = dart.call(ch, "getLoginToken")
        helper.authListener.onTokenSuccess("not json")
        dart.idle()
        assertEquals("-1", json(second)["code"])
        // The msg uses the login wording, since this is a getLoginToken request.
        assertEquals(LoginErrorHelper.buildErrorMessage(true, "-1"), json(second)["msg"])
    }

    @Test
    fun errorMessages() {
        assertEquals("未检测到sim卡，请插入sim卡后重试（600007）", LoginErrorHelper.buildErrorMessage(false, "600007"))
        assertEquals(
            "未开启3G/4G网络，无法使用本功能，请检查手机网络或APP网络使用权限（600008）",
            LoginErrorHelper.buildErrorMessage(true, "600008")
        )
        // The two 600015 cases show the flag choosing between the login and register wording for
        // the same code.
        assertEquals("一键登录失败，请使用手机号+密码登录(600015）", LoginErrorHelper.buildErrorMessage(true, "600015"))
        assertEquals("一键注册失败，请使用手机号+验证码注册(600015）", LoginErrorHelper.buildErrorMessage(false, "600015"))
    }

    @Test
    fun x86AnswersMinusOne() {
        val abis = Build.SUPPORTED_ABIS
        // Puts x86_64 into SUPPORTED_ABIS, and each of the three methods then answers "-1" with
        // the wording for its flag.
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("", "x86_64", "arm64-v8a"))
        try {
            for ((method, isLogin) in listOf("getLoginToken" to true, "getRegisterToken" to false, "accelerate" to true)) {
                val reply = dart.call(ch, method)
                assertEquals("-1", json(reply)["code"])
                assertEquals(LoginErrorHelper.buildErrorMessage(isLogin, "-1"), json(reply)["msg"])
            }
            // No helper instance is created on this path.
            assertNull(UMVerifyHelper.instance)
        } finally {
            // Restored in finally because SUPPORTED_ABIS is a static field that later tests also
            // read.
            ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", abis)
        }
    }
}
