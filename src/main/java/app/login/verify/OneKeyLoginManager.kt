/*
 * Drives one-key login and registration through a single UMVerifyHelper that is created lazily.
 * preLogin only warms up the page. startOneKeyLogin and startOneKeyRegister change the shared UI
 * builder, rebuild the config, register the custom layout delegate for their mode and then call
 * preloadLoginPage. That method warms up the page, installs a token listener and requests the
 * login token. Results go back through callbacks, while the flag, SDK info and token live in
 * companion fields shared by every instance.
 */
package app.login.verify

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig

class OneKeyLoginManager(
    private val context: Context,
    private val listener: UMTokenResultListener
) {

    companion object {

        /**
         * Companion fields are process-wide, so every manager and both view delegates read and
         * write the same values.
         */
        private var tokenInfo: String? = null

        /**
         * Becomes true only when a token response carries code 600001. The view delegate taps and
         * dismissLoginPage set it back to false.
         */
        private var loginInProgress: Boolean = false

        fun isLoginInProgress(): Boolean {
            return loginInProgress
        }

        fun setLoginInProgress(value: Boolean) {
            loginInProgress = value
        }

        private var authSdkInfo: String? = null

        fun setAuthSdkInfo(value: String) {
            authSdkInfo = value
        }

        fun setTokenInfo(value: String?) {
            tokenInfo = value
        }
    }

    private val handler: Handler by lazy(MainHandlerProvider)

    /**
     * authSdkInfo and the UI config are read once, on the first access. setAuthSdkInfo must run
     * before that, because later changes never reach the helper.
     */
    private val verifyHelper: UMVerifyHelper by lazy {
        val helper = UMVerifyHelper.getInstance(context, listener)
        helper.setAuthSDKInfo(authSdkInfo)
        helper.setAuthUIConfig(getUiConfigBuilder().create())
        return@lazy helper
    }


    /**
     * One builder per manager is kept and changed again by each start call, so button and privacy
     * texts stay as the last call left them.
     */
    private val uiConfigBuilder by lazy {
        UMAuthUIConfig.Builder().apply {
            setStatusBarHidden(true)
            setNavHidden(true)
            setSloganHidden(true)
            // logo 配置
            setLogoHidden(false)
            setLogoImgPath("icon_account_logo")
            setLogoWidth(100)
            setLogoHeight(100)
            setLogoOffsetY(78)
            // 手机号码栏配置
            setNumFieldOffsetY(210)
            // 登录按钮配置
            setLogBtnOffsetY(260)
            setLogBtnBackgroundPath("login_btn")
            setLogBtnMarginLeftAndRight(20)
            setLogBtnHeight(48)
            setLogBtnTextSize(17)
            // 协议栏配置
            setVendorPrivacyPrefix("《")
            setVendorPrivacySuffix("》")
            setPrivacyBefore("我已阅读并同意")
            setAppPrivacyOne("《用户使用协议》", "https://static.example/safetyResponsibilityStatement/index.html")
            setAppPrivacyTwo("《隐私协议》", "https://static.example/privacyPolicy/index.html")
            setAppPrivacyColor(
                ContextCompat.getColor(context, R.color.gray_text_color),
                ContextCompat.getColor(context, R.color.text_color_green)
            )
            setWebNavTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setSwitchAccHidden(true)
            setPrivacyState(false)
            setCheckBoxHeight(16)
            setCheckBoxWidth(16)
            setCheckedImgPath("icon_cb_sel")
            setUncheckedImgPath("icon_cb_nor")
        }
    }

    fun preLogin(result: (isSuccess: Boolean, msg: String?) -> Unit) {
        // The warm-up takes a timeout argument of 300000. The token is stored on success and
        // cleared on failure, and the callback gets the token or the failure code.
        verifyHelper.accelerateLoginPage(
            300000,
            object : UMPreLoginResultListener {
                override fun onTokenSuccess(token: String?) {
                    setTokenInfo(token)
                    result(true, token)
                }

                override fun onTokenFailed(place: String?, code: String?) {
                    setTokenInfo(null)
                    result(false, code)
                }
            }
        )
    }

    private fun preloadLoginPage( result: (isSuccess: Boolean, isLoginInProgress: Boolean, msg: String?) -> Unit) {
        verifyHelper.accelerateLoginPage(
            5000,
            object : UMPreLoginResultListener {
                override fun onTokenSuccess(token: String?) {
                    // The listener is installed before requestLoginToken, so this attempt's token
                    // result reaches this call's result callback.
                    verifyHelper.setAuthListener(object : UMTokenResultListener {
                        override fun onTokenSuccess(token: String?) {
                            try {
                                // Parse errors are printed and ignored. The callback still reports
                                // success with the raw token JSON, whatever code it contains.
                                val tokenRet = JSON.parseObject(token, UMTokenRet::class.java)
                                if (tokenRet?.code == "600001") {
                                    setLoginInProgress(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The loading indicator is hidden on both success and failure before
                            // the caller is notified.
                            verifyHelper.hideLoginLoading()
                            result(true, isLoginInProgress(), token)
                        }

                        override fun onTokenFailed(msg: String?) {
                            verifyHelper.hideLoginLoading()
                            result(false, isLoginInProgress(),msg)
                        }
                    })
                    requestLoginToken()
                }

                override fun onTokenFailed(place: String?, code: String?) {
                    result(false, isLoginInProgress(),code)
                }
            }
        )
    }


    fun startOneKeyLogin(
        onAction: (action: LoginAction) -> Unit,
        result: (isSuccess: Boolean, isLoginInProgress: Boolean, msg: String?) -> Unit
    ) {
        // The retained builder is changed first and create() runs again below, otherwise the
        // helper would keep the texts from the earlier config.
        getUiConfigBuilder().apply {
            setLogBtnText("本机号码一键登录")
            setPrivacyBefore("登录视为同意")
        }

        getVerifyHelper().apply {
            setAuthUIConfig(getUiConfigBuilder().create())
            // Earlier registered layouts are cleared before this call's delegate is added, so
            // repeated starts don't leave an older delegate attached.
            removeAuthRegisterXmlConfig()
            addAuthRegisterXmlConfig(
                UMAuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.custom_verify_view, LoginSwitchViewDelegate(verifyHelper, onAction))
                    .build()
            )
        }
        preloadLoginPage(result)
    }

    fun startOneKeyRegister(
        onAction: (action: LoginAction) -> Unit,
        result: (isSuccess: Boolean, isLoginInProgress: Boolean, msg: String?) -> Unit
    ) {
        // Same sequence as startOneKeyLogin, but with registration texts and
        // RegisterSwitchViewDelegate.
        getUiConfigBuilder().apply {
            setLogBtnText("本机号码一键注册")
            setPrivacyBefore("注册视为同意")
        }

        getVerifyHelper().apply {
            setAuthUIConfig(getUiConfigBuilder().create())
            removeAuthRegisterXmlConfig()
            addAuthRegisterXmlConfig(
                UMAuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.custom_verify_view, RegisterSwitchViewDelegate(verifyHelper, onAction))
                    .build()
            )
        }
        preloadLoginPage(result)
    }

    fun dismissLoginPage() {
        // The flag is cleared before quitting, the same as in the view delegates.
        setLoginInProgress(false)
        verifyHelper.quitLoginPage()
    }

    @JvmName("findUiConfigBuilder")
    private fun getUiConfigBuilder(): UMAuthUIConfig.Builder {
        return uiConfigBuilder
    }

    @JvmName("findVerifyHelper")
    private fun getVerifyHelper(): UMVerifyHelper {
        return verifyHelper
    }

    private fun requestLoginToken() {
        // Uses a timeout of 5000. The result goes to whichever listener is currently set on the
        // helper.
        getVerifyHelper().getLoginToken(context, 5000)
    }

    private object MainHandlerProvider : () -> Handler {
        override fun invoke() = Handler(Looper.getMainLooper())
    }
    //获取verify Id
    fun getVerifyId(): String{
        // The first call here also creates the lazy helper and its UI config.
        return verifyHelper.getVerifyId(context)
    }
}
