package push

import androidx.annotation.Keep
import com.umeng.message.UmengMessageHandler

/**
 * The message handler used below Android 8: the SDK's own notification, no custom channel.
 */
@Keep
open class BaseNotificationHandler : UmengMessageHandler()
