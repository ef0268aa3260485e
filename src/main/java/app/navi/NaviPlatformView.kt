/*
 * Embeds a navigation map view in Flutter as a platform view and draws its own panel of next-turn,
 * distance, remaining-time, lane and intersection widgets over it. The constructor inflates the
 * layout, sets up the map view, centers the camera on the start point passed in the creation
 * params, applies custom style bytes from assets, and then registers with AmapNaviController. From
 * then on the controller pushes guidance through the NaviObserver callbacks, which format text and
 * show or hide the intersection image, collapsing the info panel while it shows. Lifting a finger
 * off the map starts a 3-second timer whose ResetTask returns the map to show mode 1. dispose
 * cancels that timer, unregisters and destroys the map view.
 */
package app.navi

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviPathGroup
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.view.AMapModeCrossOverlay
import com.amap.api.navi.view.AmapCameraOverlay
import com.amap.api.navi.view.DriveWayView
import com.amap.api.navi.view.NextTurnTipView
import com.amap.api.navi.view.OverviewButtonView
import com.amap.api.navi.view.TrafficProgressBar
import com.google.gson.Gson
import com.brireno.ylz.amap_navi_plugin.R
import io.flutter.plugin.platform.PlatformView
import java.io.IOException
import java.io.InputStream
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * params is the Flutter creation-params map; only its "startLatLng" entry is read here.
 */
class NaviPlatformView(ctx: Context, private val params: Map<String, Any>) : PlatformView,
    AMapNaviViewListener, NaviObserver {

    private val context = ctx
    /**
     * Inflated with a null parent because Flutter, not an Android view group, attaches it through
     * getView.
     */
    private val rootView: View = LayoutInflater.from(ctx).inflate(R.layout.cus_amap_navi_view, null)
    
    // UI Elements
    private val naviInfoContainer = rootView.findViewById<View>(R.id.navi_info_container) as LinearLayout
    private val mAMapNaviView = rootView.findViewById<View>(R.id.amap_navi_view) as AMapNaviView
    private val mTrafficProgressBar = rootView.findViewById<View>(R.id.myTrafficBar) as TrafficProgressBar
    private val mDriveWayView = rootView.findViewById<View>(R.id.myDriveWayView) as DriveWayView
    private val mZoomInIntersectionView =
        rootView.findViewById<View>(R.id.myZoomInIntersectionView) as ImageView
    private val mShowOverviewView = rootView.findViewById<View>(R.id.over_view_btn) as OverviewButtonView
    private val mTvNextRoadDistance = rootView.findViewById<View>(R.id.text_next_road_distance) as TextView
    private val mTvNextRoadName = rootView.findViewById<View>(R.id.text_next_road_name) as TextView
    private val mTvNextRoadDistanceUnit = rootView.findViewById<View>(R.id.text_next_road_distance_unit) as TextView
    private val mTvRemainDistance = rootView.findViewById<View>(R.id.remain_distance) as TextView
    private val mTvRemainTime = rootView.findViewById<View>(R.id.remain_time) as TextView
    private val mCloseNaviBtn = rootView.findViewById<View>(R.id.close_navi_icon) as ImageButton
    private val mNextTurnTipView = rootView.findViewById<View>(R.id.icon_next_turn_tip) as NextTurnTipView

    /**
     * Assigned in init, not at declaration, because it needs the constructor's Context.
     */
    private val cameraOverLay: AmapCameraOverlay

    override fun getView(): View {
        return rootView
    }

    /**
     * The observer forwards host lifecycle events by name under the "fun" key, and only "onPause"
     * and "onResume" are acted on. The map view needs these calls to pause and resume its
     * rendering.
     */
    override fun onMapUpdate(map: Map<String, Any?>) {
        if (map["fun"] == "onPause") {
            mAMapNaviView.onPause();
        }
        if (map["fun"] == "onResume") {
            mAMapNaviView.onResume();
        }
    }

    /**
     * Order matters here. Cancelling the timer first stops a pending ResetTask from touching a
     * destroyed view, and removing the observer stops controller callbacks before onDestroy runs.
     */
    override fun dispose() {
        cancelResetTask()
        AmapNaviController.removeObserver(this)
        mAMapNaviView.onDestroy()
    }

    /**
     * Runs while an intersection image is visible. It hides the info container and the traffic bar
     * and pushes the lane view down to 225 dp so it clears the image. expandLayout undoes this
     * with 185 dp.
     */
    private fun collapseLayout() {
        naviInfoContainer.visibility = View.GONE
        mTrafficProgressBar.visibility = View.GONE
        val layoutParams = mDriveWayView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DpUtil.dp2px(context, 225)
    }
    
    private fun expandLayout() {
        naviInfoContainer.visibility = View.VISIBLE
        mTrafficProgressBar.visibility = View.VISIBLE
        val layoutParams = mDriveWayView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DpUtil.dp2px(context, 185)
    }

    init {
        // Clips the intersection image to a rounded rectangle with a 16 dp radius, computed from
        // the view's current size each time the outline is requested.
        mZoomInIntersectionView.clipToOutline = true
        mZoomInIntersectionView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val left = 0
                val top = 0
                val width = view.width
                val height = view.height
                val radius = DpUtil.dp2px(context, 16).toFloat()

                outline.setRoundRect(left, top, left + width, top + height, radius)
            }
        }

        //点击退出案例
        mCloseNaviBtn.setOnClickListener { view ->
            val event = HashMap<String, String>()
            event["action"] = "USER_CANCEL_NAVI"
            // Sends the cancel request to Dart over the plugin's event channel. Nothing happens if
            // no listener is attached (eventSink is null).
            AmapNaviPlugin.eventSink?.success(event)
        }

        cameraOverLay = AmapCameraOverlay(ctx)

        //这里你可以按照你自己的需求去配置
        val options = AMapNaviViewOptions() // NOPMD
        // Hides the built-in navigation overlay so that only the custom widgets in this layout
        // show.
        options.setLayoutVisible(false)
        mAMapNaviView.setKeepScreenOn(true)
        mAMapNaviView.setViewOptions(options)

        //关键部分
        mAMapNaviView.setAMapNaviViewListener(this)
        // onCreate must come before any use of mAMapNaviView.map below, which is why camera,
        // gesture and style setup all follow it.
        mAMapNaviView.onCreate(Bundle())
        mAMapNaviView.map.uiSettings.isZoomControlsEnabled = false

        mAMapNaviView.map.uiSettings.isRotateGesturesEnabled = true

        mAMapNaviView.map.uiSettings.isTiltGesturesEnabled = false

       mAMapNaviView.setOnMapTouchListener { motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    // Each touch-up replaces any pending reset, so the 3-second countdown restarts
                    // from the last touch. Because a cancelled Timer can't be reused, a new one is
                    // created each time.
                    cancelResetTask()
                    //3秒钟后恢复状态
                    resetTimer = Timer()
                    resetTask = ResetTask(this)
                    resetTimer!!.schedule(resetTask, 3000)
                }
            }
        }
        mShowOverviewView.setOnClickListener {
            //总览界面和全屏导航是互斥设置的
            if (overviewMode) {
                // Show mode 2 is the overview and show mode 1 is the normal following view. The
                // flag records which one is active so that the button's checked state and
                // ResetTask stay consistent with it.
                mAMapNaviView.setShowMode(1)
                overviewMode = false
            } else {
                mAMapNaviView.setShowMode(2)
                overviewMode = true
            }
            //设置总览按钮的背景
            mShowOverviewView.setChecked(overviewMode)
        }

        var gson = Gson()

        // The params map is turned into JSON and then parsed by Gson. Its keys must therefore
        // match LatLng's field names for the coordinates to be filled.
        var startLatLng = gson.fromJson<LatLng>(
            JSONObject(params["startLatLng"] as? Map<*, *>).toString(),
            LatLng::class.java
        )
        mAMapNaviView.map.moveCamera(CameraUpdateFactory.newLatLng(startLatLng))

        // 自定义地图颜色
        var customMapStyleOptions = CustomMapStyleOptions()
        customMapStyleOptions.setEnable(true)
        // Either loader returns null if its asset can't be opened or read.
        customMapStyleOptions.styleData = loadStyleData(ctx)
        customMapStyleOptions.styleExtraData = loadExtraStyleData(ctx)
        mAMapNaviView.map.setCustomMapStyle(customMapStyleOptions)

        // Registering last means no controller callback arrives before every widget and the
        // overlay are ready.
        AmapNaviController.addObserver(this)
    }

    override fun onNaviInfoUpdate(navigationInfo: NaviInfo?) {
        navigationInfo ?: return

        // The bar takes the route's total length, the distance still to go and the traffic
        // statuses. It reads the route from the controller's navi instance, which must already
        // exist when updates arrive.
        mTrafficProgressBar.update(
            AmapNaviController.navi!!.naviPath.allLength,
            navigationInfo.pathRetainDistance,
            AmapNaviController.navi!!.getTrafficStatuses(0, 0)
        )

        // 展示下一个路口图标
        mNextTurnTipView.setIconType(navigationInfo.iconType)

        val decimalFormat = DecimalFormat("#.#")

        // 下一道路名
        mTvNextRoadName.text = navigationInfo.nextRoadName

        // 下一个路口的距离
        if (navigationInfo.curStepRetainDistance < 1000) {
            mTvNextRoadDistanceUnit.text = "米"
            mTvNextRoadDistance.text = navigationInfo.curStepRetainDistance.toString()
        } else {
            mTvNextRoadDistanceUnit.text = "公里"
            decimalFormat.roundingMode = RoundingMode.FLOOR
            mTvNextRoadDistance.text =
                decimalFormat.format(navigationInfo.curStepRetainDistance.toDouble() / 1000.0)
                    .toIntOrNull()?.toString()
                    ?: decimalFormat.format(navigationInfo.curStepRetainDistance / 1000.0)
        }

        // 显示剩余路程
        if (navigationInfo.pathRetainDistance < 1000) {
            mTvRemainDistance.text = "剩余 ${navigationInfo.pathRetainDistance} 米"
        } else {
            decimalFormat.roundingMode = RoundingMode.FLOOR
            val str =
                decimalFormat.format(navigationInfo.pathRetainDistance.toDouble() / 1000.toDouble())
                    .toIntOrNull()?.toString()
                    ?: decimalFormat.format(navigationInfo.pathRetainDistance / 1000.0)

            mTvRemainDistance.text = "剩余 $str 公里"
        }

        // 显示预计时间
        if (navigationInfo.pathRetainTime < 60) {
            mTvRemainTime.text = "预计 1分钟后 到达"
        } else {
            if (navigationInfo.pathRetainTime < 3600) {
                mTvRemainTime.text = "预计 ${navigationInfo.pathRetainTime / 60}分钟后 到达"
            } else {
                var remainTimeStr = ""
                // For example, 3725 gives 1 hour from 3725/3600, and then 3725%3600 = 125, which
                // divided by 60 gives 2 minutes. The minutes part is left out when it is 0, as
                // with 3630.
                remainTimeStr += (navigationInfo.pathRetainTime / 3600).toString() + "小时"

                if (navigationInfo.pathRetainTime % 3600 / 60 > 0) {
                    remainTimeStr += (navigationInfo.pathRetainTime % 3600 / 60).toString() + "分"
                }

                mTvRemainTime.text = "预计 ${remainTimeStr}后 到达"
            }
        }
    }

    /**
     * These listener callbacks are required by AMapNaviViewListener and have no action in this
     * view.
     */
    override fun onNaviTurnClick() {

    }

    override fun onNextRoadClick() {

    }

    override fun onScanViewButtonClick() {

    }

    override fun onLockMap(locked: Boolean) {

    }

    override fun onNaviViewLoaded() {

    }


    override fun onMapTypeChanged(mapType: Int) {

    }

    override fun onNaviViewShowMode(i: Int) {

    }

    override fun onNaviBackClick(): Boolean = false

    override fun onNaviMapMode(i: Int) {

    }

    override fun onNaviCancel() {

    }

    override fun onNaviSetting() {

    }

    override fun onNaviReady() {

    }


    override fun onRouteSelected(naviData: AMapNaviPathGroup) {

    }

    override fun onInputConnectionLocked() {

    }

    override fun onInputConnectionUnlocked() {

    }

    override fun onFlutterViewAttached(view: View) {

    }

    override fun onFlutterViewDetached() {

    }

    override fun updateCameraInfo(infos: Array<out AMapNaviCameraInfo?>?) {
        // Redraws the camera markers on the navigation map from each batch of info the controller
        // sends.
        cameraOverLay.draw(mAMapNaviView.map, infos)
    }

    /**
     * Both cross types share the single image view, so hiding either one restores the expanded
     * panel.
     */
    override fun hideCross() {
        mZoomInIntersectionView.visibility = View.GONE
        expandLayout()
    }

    override fun hideModeCross() {
        mZoomInIntersectionView.visibility = View.GONE
        expandLayout()
    }

    override fun hideLaneInfo() {
        mDriveWayView.visibility = View.GONE
    }

    override fun showCross(aMapNaviCross: AMapNaviCross?) {
        // A null cross leaves the current display untouched.
        aMapNaviCross?.let {
            mZoomInIntersectionView.setImageBitmap(it.bitmap)
            mZoomInIntersectionView.visibility = View.VISIBLE
            collapseLayout()
        }
    }

    override fun showLaneInfo(laneInfos: AMapLaneInfo?) {
        laneInfos ?: return
        // The lane view draws its bitmap from the lane info and stays visible until hideLaneInfo
        // is called.
        mDriveWayView.loadDriveWayBitmap(laneInfos)
        mDriveWayView.visibility = View.VISIBLE
    }

    override fun showModeCross(aMapModelCross: AMapModelCross?) {
        aMapModelCross?.let {
            // A new overlay is built for each model cross, replacing the previous reference. The
            // image is set in the callback that receives the generated bitmap, and that callback
            // also collapses the panel.
            modeCrossOverlay =
                AMapModeCrossOverlay(context, mAMapNaviView.map)
            modeCrossOverlay!!.createModelCrossBitMap(it.picBuf1) { bitmap, i ->
                mZoomInIntersectionView.setImageBitmap(bitmap)
                mZoomInIntersectionView.visibility = View.VISIBLE
                collapseLayout()
            }
        }
    }

    /**
     * These initializers run after the init block, because Kotlin runs initializers in declaration
     * order. init may set up listeners that read these fields later, but it must not assign them,
     * or the assignment would be overwritten here.
     */
    private var overviewMode = false
    private var resetTimer: Timer? = null
    private var resetTask: TimerTask? = null
    private var modeCrossOverlay: AMapModeCrossOverlay? = null

    /**
     * Cancelling both the task and the timer stops the pending reset and ends the timer's
     * background thread. It does nothing when no touch has happened yet.
     */
    private fun cancelResetTask() {
        if (null != resetTask) {
            resetTask!!.cancel()
        }
        if (null != resetTimer) {
            resetTimer!!.cancel()
        }
    }

    private fun loadStyleData(context: Context): ByteArray? {
        var byteData: ByteArray? = null

        var styleInputStream: InputStream? = null
        try {
            styleInputStream = context.resources.assets.open("style.data")
            // The buffer is sized from available() and filled by a single read call. The bytes are
            // passed to the map style options unparsed.
            val length = styleInputStream.available()
            byteData = ByteArray(length)
            styleInputStream.read(byteData)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                styleInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return byteData
    }

    /**
     * 加载样式文件extra
     */
    private fun loadExtraStyleData(context: Context): ByteArray? {
        var byteData: ByteArray? = null

        var styleExtraInputStream: InputStream? = null
        try {
            //获取assets资源
            styleExtraInputStream = context.resources.assets.open("style_extra.data")
            val length = styleExtraInputStream.available()
            byteData = ByteArray(length)
            styleExtraInputStream.read(byteData)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                styleExtraInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return byteData
    }

    /**
     * Runs when the touch countdown ends, on the timer's thread, so it posts its work to the main
     * thread. It puts the navi view back into show mode 1 and clears overviewMode. This keeps the
     * overview button's checked state matching the mode.
     */
    internal class ResetTask(private val mapNaviView: NaviPlatformView) :
        TimerTask() {
        override fun run() {
            Handler(Looper.getMainLooper()).post {
                mapNaviView.mAMapNaviView.setShowMode(1)
                if (mapNaviView.overviewMode) {
                    mapNaviView.overviewMode = false
                    //设置总览按钮的背景
                    mapNaviView.mShowOverviewView.setChecked(
                        mapNaviView.overviewMode)
                }
            }
        }
    }

}
