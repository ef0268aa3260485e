/*
 * Fills the SDK page's custom layout in registration mode: the left text offers another number and
 * the right text offers login to an existing account. A tap reports REGISTER or LOGIN to the
 * callback, clears OneKeyLoginManager's shared in-progress flag and then closes the one-key page.
 */
package app.login.verify

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate

class RegisterSwitchViewDelegate(
    private val verifyHelper: UMVerifyHelper,
    private val action: (action: LoginAction) -> Unit
) : UMAbstractPnsViewDelegate() {


    override fun onViewCreated(view: View?) {
        // The ?. chain leaves a TextView unwired when the view or that id is missing.
        view?.findViewById<TextView>(R.id.left_text)?.apply {
            text = context.getString(R.string.reg_other_number)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener {
                onLeftClicked(it)
            }
        }

        view?.findViewById<TextView>(R.id.right_text)?.apply {
            text = context.getString(R.string.has_account)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener {
                onRightClicked(it)
            }
        }
    }

    private fun onLeftClicked(view: View) {
        // The callback fires before the page quits, so it still sees the earlier flag value.
        action(LoginAction.REGISTER)
        OneKeyLoginManager.setLoginInProgress(false)
        verifyHelper.quitLoginPage()
    }

    private fun onRightClicked(view: View) {
        // The right tap switches to login and follows the same order as the left tap.
        action(LoginAction.LOGIN)
        OneKeyLoginManager.setLoginInProgress(false)
        verifyHelper.quitLoginPage()
    }

}
