package push

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * A tapped push notification opens the app's launcher activity with the message JSON, as
 * OfflineNotifyClickActivity does for offline pushes.
 */
@Keep
class HuanXinPushListener : UmengNotificationClickHandler() {

    override fun handleMessage(context: Context, msg: UMessage) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(PushDelegate.MESSAGE_EXTRA_KEY, msg.raw.toString())
        context.startActivity(intent)
    }
}
