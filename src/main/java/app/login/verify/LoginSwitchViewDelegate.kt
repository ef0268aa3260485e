/*
 * Fills the SDK page's custom layout in login mode: the left text offers password login and the
 * right text offers registration, both in gray. A tap sends the choice to the callback, clears
 * OneKeyLoginManager's shared in-progress flag and closes the one-key page.
 */
package app.login.verify

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate

class LoginSwitchViewDelegate(
    private val verifyHelper: UMVerifyHelper,
    private val action: (action: LoginAction) -> Unit
) : UMAbstractPnsViewDelegate() {

    override fun onViewCreated(view: View?) {
        // The ?. chain skips the wiring when the view or either TextView is missing, and then the
        // callbacks never fire.
        view?.findViewById<TextView>(R.id.left_text)?.apply {
            text = context.getString(R.string.login_by_mobil_password)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener {
                onLeftClicked(it)
            }
        }

        view?.findViewById<TextView>(R.id.right_text)?.apply {
            text = context.getString(R.string.reg_text)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener {
                onRightClicked(it)
            }
        }
    }

    private fun onLeftClicked(view: View) {
        // The callback runs before the flag is cleared and the page quits, so it still sees the
        // earlier in-progress value.
        action(LoginAction.LOGIN)
        OneKeyLoginManager.setLoginInProgress(false)
        verifyHelper.quitLoginPage()
    }

    private fun onRightClicked(view: View) {
        // Does the same as the left tap but reports REGISTER.
        action(LoginAction.REGISTER)
        OneKeyLoginManager.setLoginInProgress(false)
        verifyHelper.quitLoginPage()
    }

}
