/*
 * Builds user-facing error text for a failed one-key login or registration, and checks whether the
 * device's preferred CPU ABI is x86. Two error codes get fixed messages about the SIM card and
 * mobile data. Any other code gets a generic message whose wording depends on isLoginProcess.
 */
package app.login.verify

import android.os.Build
import android.text.TextUtils
import android.util.Log

class LoginErrorHelper {
    companion object {

        fun isNotX86(): Boolean {
            // Only the first non-empty ABI is checked, so "x86_64" also contains "x86" and returns
            // false. An empty result from findCpuAbi returns true.
            return !findCpuAbi().contains("x86")
        }

        private fun findCpuAbi(): String {
            for (preferredAbi in Build.SUPPORTED_ABIS) {
                if (!TextUtils.isEmpty(preferredAbi)) {
                    Log.i("AppDriver", "cpu abi is:$preferredAbi")
                    return preferredAbi
                }
            }
            return ""
        }

        fun buildErrorMessage(isLoginProcess: Boolean, code: String): String {
            // For example, buildErrorMessage(false, "600011") takes the else branch, names
            // registration twice and offers the verification-code credential. Passing true names
            // login and offers the password credential instead.
            return when (code) {
                "600007" -> {
                    "未检测到sim卡，请插入sim卡后重试（$code）"
                }

                "600008" -> {
                    "未开启3G/4G网络，无法使用本功能，请检查手机网络或APP网络使用权限（$code）"
                }

                else -> {
                    "一键${getOperationName(isLoginProcess)}失败，请使用手机号+${getCredentialType(isLoginProcess)}${
                        getOperationName(
                            isLoginProcess
                        )
                    }($code）"
                }
            }
        }

        private fun getCredentialType(isLoginProcess: Boolean): String {
            return if (isLoginProcess) "密码" else "验证码"
        }

        private fun getOperationName(isLoginProcess: Boolean): String {
            return if (isLoginProcess) "登录" else "注册"
        }

    }
}
