/*
 * Builds the JSON strings that report a verification outcome. Each companion factory fills a fresh
 * model with only the fields for one outcome, sets status as listed on that field, and serializes
 * the model with fastjson.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import androidx.annotation.Keep
import app.login.verify.LoginAction
import com.alibaba.fastjson.JSON

@Keep
data class VerifyResultModel(
    var action: String? = null,
    var code: String? = null,
    var ext: HashMap<String, String>? = null,
    var token: String? = null,
    var msg: String? = null,
    var verifyId: String? = null,
    var status: String? = null // status: 0-返回Token；1-失败；2-跳转
) {
    companion object {
        /**
         * 构建错误信息json串
         */
        fun failure(code: String?, msg: String?): String? {
            val resultModel = VerifyResultModel()
            resultModel.status = "1"
            resultModel.code = code
            resultModel.msg = msg
            // Fields left null are omitted by fastjson's default settings. A failure string then
            // carries only status, code and msg.
            return JSON.toJSONString(resultModel)
        }

        /**
         * 构建跳转信息json串
         */
        fun action(loginAction: LoginAction?): String? {
            val resultModel = VerifyResultModel()
            resultModel.status = "2"
            // A null loginAction leaves action null, so the string holds only status "2".
            resultModel.action = loginAction?.label
            return JSON.toJSONString(resultModel)
        }

        /**
         * 构建Token信息json串
         */
        fun success(token: String?, verifyId: String?): String? {
            val resultModel = VerifyResultModel()
            resultModel.status = "0"
            resultModel.token = token
            resultModel.verifyId = verifyId
            return JSON.toJSONString(resultModel)
        }
    }
}
