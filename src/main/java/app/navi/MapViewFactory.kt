/*
 * Builds the native view for each Flutter platform-view request. The viewType given at
 * registration picks NaviMapView for 2 and NaviPlatformView otherwise. The creation arguments are
 * cast unchecked to a map, so null or non-map arguments make create throw.
 */
package app.navi

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class MapViewFactory(messenger: BinaryMessenger, private val viewType: Int) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, Any>
        return when {
            viewType == 1 -> {
                NaviPlatformView(context!!, creationParams)
            }
            viewType == 2 -> {  // 路线规划的地图
                NaviMapView(context!!, creationParams)
            }
            else -> {
                NaviPlatformView(context!!, creationParams)
            }
        }
    }
}
