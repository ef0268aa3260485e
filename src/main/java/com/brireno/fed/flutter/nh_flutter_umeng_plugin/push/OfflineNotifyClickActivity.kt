/*
 * Handles a tap on a push notification that arrived while the app was not running. The "body"
 * extra of the click intent is passed as the "pushMessage" extra to the launcher activity of this
 * package, and this activity then finishes.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.push

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.util.Log
import com.umeng.message.UmengNotifyClickActivity

class OfflineNotifyClickActivity : UmengNotifyClickActivity() {
    private var resolveInfos: List<ResolveInfo>? = null

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        Log.i("ylzAppDriver", body.toString())
        //主 activity
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.setPackage(this.packageName)
        resolveInfos = this.packageManager
            .queryIntentActivities(mainIntent, 0)
        if (null != resolveInfos) {
            for (resolveInfo in resolveInfos!!) {
                val packageName = resolveInfo.activityInfo.packageName
                val className = resolveInfo.activityInfo.name
                //启动主 activity
                val cn = ComponentName(packageName, className)
                val intent2 = Intent()
                intent2.setComponent(cn)
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val bundle = Bundle()
                // body is null when the click intent carries no "body" extra. The null is passed
                // on unchanged.
                bundle.putString("pushMessage",body)
                intent2.putExtras(bundle)
                startActivity(intent2)
                finish()
            }
        }
    }
}
