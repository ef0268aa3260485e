/*
 * Drives the Umeng push and analytics plugin from the Dart side, through the
 * nh_flutter_umeng_plugin method channel and its /event stream. It checks what reaches the push,
 * analytics and vendor-registration classes and the Android notification and activity services.
 * Robolectric gives each test a fresh application and a visible MainActivity. Before agreedInit
 * runs the consented start, PushDelegate holds no agent, so tests that need one call agreedInit
 * first. The static state these classes keep is reset in tearDown, so one test's init does not
 * carry into the next.
 */
package plugin.umeng

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.android.omsdriver.DriverApplication
import com.android.omsdriver.MainActivity
import com.android.omsdriver.R
import com.brireno.fed.channel.AgreedInit
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.CustomMessageHandler
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.OfflineNotifyClickActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import push.BaseNotificationHandler
import push.HuanXinPushListener
import testutil.Dart
import testutil.Reply

@RunWith(RobolectricTestRunner::class)
class UmengPushTest {
    private val ch = "nh_flutter_umeng_plugin"
    /**
     * The application Robolectric created for the current test. Its start has already run the
     * pre-consent setup that applicationPreInitialisesUmeng checks.
     */
    private val app = DriverApplication.instance
    private val dart = Dart()
    /**
     * A getter, not a stored value, so each read asks PushAgent.getInstance again. Tests compare
     * it by identity with PushDelegate.pushAgent.
     */
    private val agent get() = PushAgent.getInstance(app)

    /**
     * The consented start with a throwaway Reply, for tests that need only its side effects;
     * agreedInitRunsFullInit checks the reply itself.
     */
    private fun agreedInit() = AgreedInit(app, Reply()).agreedInit()

    @After
    fun tearDown() {
        dart.finish()
        // These static fields outlive the test, so they go back to their state before init. The
        // next test's application start sets the keys again, as applicationPreInitialisesUmeng
        // expects.
        PushDelegate.pushAgent = null
        UMConfigure.isInit = false
        UMConfigure.appKey = null
        PushAgent.appKey = null
        MobclickAgent.calls.clear()
        HuaWeiRegister.registered = null
        MiPushRegistar.appId = null
    }

    /**
     * Only the application's own start has run here: keys, secret and channel are set, but the
     * full init waits for consent, so isInit is false and no agent is stored.
     */
    @Test
    fun applicationPreInitialisesUmeng() {
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.appKey)
        assertEquals("official", UMConfigure.channel)
        assertEquals("YOUR_UMENG_APP_KEY", PushAgent.appKey)
        assertEquals("YOUR_UMENG_MESSAGE_SECRET", PushAgent.messageSecret)
        assertFalse(UMConfigure.isInit)
        assertNull(PushDelegate.pushAgent)
    }

    /**
     * One agreedInit must answer Dart with true and configure every part: the consent and init
     * flags, the push secret, the shared agent with an id and one recorded app start, both
     * handlers, and the Huawei, Vivo, Xiaomi and Oppo registrations.
     */
    @Test
    fun agreedInitRunsFullInit() {
        val reply = Reply()
        AgreedInit(app, reply).agreedInit()
        assertEquals(true, reply.value)
        assertTrue(UMConfigure.isInit && UMConfigure.policyGranted)
        assertEquals(UMConfigure.DEVICE_TYPE_PHONE, UMConfigure.deviceType)
        assertEquals("YOUR_UMENG_MESSAGE_SECRET", UMConfigure.pushSecret)
        assertSame(agent, PushDelegate.pushAgent)
        assertNotNull(agent.registrationId)
        assertEquals(1, agent.appStarts)
        assertEquals(app.packageName, agent.resourcePackageName)
        assertTrue(agent.notificationClickHandler is HuanXinPushListener)
        assertTrue(agent.messageHandler is CustomMessageHandler)
        assertSame(app, HuaWeiRegister.registered)
        assertSame(app, VivoRegister.registered)
        assertEquals("YOUR_XIAOMI_APP_ID", MiPushRegistar.appId)
        assertEquals("YOUR_OPPO_APP_SECRET", OppoRegister.appSecret)
    }

    @Test
    fun trackingReachesAnalytics() {
        // Each method is answered once. For trackEventAttributes the event entry names the event
        // and the other entries become its attributes, so {event: e2, km: 12} is expected to reach
        // onEventObject as e2 with {km: 12}.
        val replies = listOf(
            dart.call(ch, "trackEventLabel", mapOf("event" to "e1", "label" to "l1")),
            dart.call(ch, "trackEventAttributes", hashMapOf<String, Any>("event" to "e2", "km" to 12)),
            dart.call(ch, "trackPageBegin", mapOf("pageName" to "home")),
            dart.call(ch, "trackPageEnd", mapOf("pageName" to "home"))
        )
        assertEquals(listOf(1, 1, 1, 1), replies.map { it.count })
        assertEquals(
            listOf(
                listOf("onEvent", "e1", "l1"), listOf("onEventObject", "e2", mapOf("km" to 12)),
                listOf("onPageStart", "home"), listOf("onPageEnd", "home")
            ),
            MobclickAgent.calls
        )
    }

    @Test
    fun deviceAndRegistrationIds() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", dart.call(ch, "getDeviceId").value)
        // Before any init PushDelegate holds no agent, and the plugin still answers, with null.
        val before = dart.call(ch, "getRegistrationId")
        assertEquals(1, before.count)
        assertNull(before.value)
        // An agent still registering has no id yet; Dart still gets its answer.
        PushDelegate.pushAgent = agent
        assertEquals(1, dart.call(ch, "getRegistrationId").count)
        // After the consented start the answer is the id the agent now holds.
        agreedInit()
        assertEquals(agent.registrationId, dart.call(ch, "getRegistrationId").value)
    }

    @Test
    fun aliases() {
        agreedInit()
        // The type names the alias slot: setting driver-7 under DRIVER leaves the agent's aliases
        // as {DRIVER: driver-7}, and deleting with the same arguments empties them.
        val args = mapOf("alias" to "driver-7", "type" to "DRIVER")
        assertEquals(true, dart.call(ch, "setAlias", args).value)
        assertEquals(mapOf("DRIVER" to "driver-7"), agent.aliases)
        assertEquals(true, dart.call(ch, "deleteAlias", args).value)
        assertTrue(agent.aliases.isEmpty())
        // Without an alias the agent fails, and Dart still gets its one answer.
        for (method in listOf("setAlias", "deleteAlias")) {
            assertEquals(method, 1, dart.call(ch, method, mapOf("type" to "DRIVER")).count)
        }
    }

    @Test
    fun pushEnableAndDisable() {
        // With no agent before agreedInit, pushEnable answers false rather than leaving Dart
        // without a reply.
        assertEquals(false, dart.call(ch, "pushEnable").value)
        agreedInit()
        assertEquals(true, dart.call(ch, "pushDisable").value)
        assertFalse(agent.enabled)
        assertEquals(true, dart.call(ch, "pushEnable").value)
        assertTrue(agent.enabled)
    }

    @Test
    fun notificationSettings() {
        // Robolectric reports notifications as enabled until the shadow NotificationManager is
        // told otherwise.
        assertEquals(true, dart.call(ch, "areNotificationsEnabled").value)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals(false, dart.call(ch, "areNotificationsEnabled").value)
        // The settings screen is started from the activity, so its intent is read from the
        // activity's shadow, not the application's.
        assertEquals(1, dart.call(ch, "openNotificationSetting").count)
        val intent = shadowOf(dart.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // Below Android 8 there is no such screen: the app's details screen opens.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            dart.call(ch, "openNotificationSetting")
        } finally {
            // Restored in finally, so a failing call cannot leave the later steps on the
            // old-release path.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        val details = shadowOf(dart.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The details screen is addressed by a package: URI rather than by an extra.
        assertEquals("package:${app.packageName}", details.dataString)
    }

    @Test
    fun pushedMessageBecomesNotification() {
        agreedInit()
        // The sound name doubles as the channel id: the notification is posted on a channel with
        // this id, and the channel's sound is the raw resource of that name in the app's package.
        val sound = "ylz_push_audio_new_shipping_order"
        agent.messageHandler!!.handleMessage(app, UMessage(JSONObject("""{"title":"T","text":"X","ticker":"K","sound":"$sound"}""")))
        val nm = app.getSystemService(NotificationManager::class.java)!!
        val posted = shadowOf(nm).allNotifications.single()
        assertEquals(sound, posted.channelId)
        assertEquals("X", posted.extras.getString("android.text"))
        assertEquals("K", posted.tickerText)
        assertEquals(R.mipmap.ylz_logo, posted.smallIcon.resId)
        val channel = nm.getNotificationChannel(sound)
        assertEquals("新任务", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals("android.resource://${app.packageName}/raw/$sound", channel.sound.toString())
        // A message without a sound is still shown, on a channel that exists.
        agent.messageHandler!!.handleMessage(app, UMessage(JSONObject("""{"title":"Quiet","text":"Z"}""")))
        val quiet = shadowOf(nm).allNotifications.single { it.extras.getString("android.title") == "Quiet" }
        assertNotNull(nm.getNotificationChannel(quiet.channelId))

        // Below Android 8 the SDK's own notification is used, with no channel.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            // enablePush runs the push setup again while SDK_INT reads 25. It must install exactly
            // BaseNotificationHandler, compared by class, in place of CustomMessageHandler.
            PushDelegate.enablePush(app, "secret")
            assertSame(BaseNotificationHandler::class.java, agent.messageHandler!!.javaClass)
            agent.messageHandler!!.handleMessage(app, UMessage(JSONObject("""{"title":"Old","text":"Y"}""")))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        val old = shadowOf(nm).allNotifications.single { it.extras.getString("android.title") == "Old" }
        // A notification built on the old-release path carries no channel id.
        assertNull(old.channelId)
    }

    @Test
    fun tapOpensAppWithMessage() {
        agreedInit()
        // Listening starts before the tap, so the event sent when MainActivity receives the intent
        // is caught.
        val events = dart.listen("$ch/event")
        val message = JSONObject("""{"title":"T","custom":"order-1"}""")
        // The click handler starts MainActivity from the application. Handing that intent to the
        // running activity through newIntent makes the plugin send the message JSON as a single
        // event.
        agent.notificationClickHandler!!.handleMessage(app, UMessage(message))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        dart.controller.newIntent(opened)
        assertEquals(listOf(message.toString()), events.events)

        // A tap while the app is not running arrives at OfflineNotifyClickActivity with the
        // message under the body extra. That activity passes the message on to MainActivity under
        // MESSAGE_EXTRA_KEY and finishes itself.
        val offline = Robolectric.buildActivity(
            OfflineNotifyClickActivity::class.java, Intent().putExtra("body", """{"custom":"order-2"}""")
        ).create().get()
        val next = shadowOf(offline).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("""{"custom":"order-2"}""", next.getStringExtra(PushDelegate.MESSAGE_EXTRA_KEY))
        assertTrue(offline.isFinishing)
    }
}
