/*
 * Turns orientation sensor readings into a heading that rotates a single map marker. The owner
 * calls register and unregister around the listener's lifetime and hands over the marker with
 * setTargetMarker. Each reading is rate-limited, corrected for screen rotation and reduced to a
 * signed angle. Small changes are dropped. The last accepted angle is kept in currentAngle so
 * getAngle can seed a newly created marker.
 */
package app.navi

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.amap.api.maps.model.Marker

class CompassListener(private val context: Context) : SensorEventListener {
    private var lastUpdate: Long = 0
    private val sensorManager: SensorManager? =
        context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    /**
     * Minimum milliseconds between accepted readings; lastUpdate is only advanced when a reading
     * is applied.
     */
    private val minInterval = 50
    private var rotatedMarker: Marker? = null
    private var currentAngle = 0f
    private val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)

    override fun onSensorChanged(event: SensorEvent?) {

        if (event == null) {
            return
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastUpdate >= minInterval && event.sensor.type == Sensor.TYPE_ORIENTATION) {
            // values[0] is the azimuth in degrees. Kotlin's % keeps the sign of the left side, so
            // an azimuth of 10 at ROTATION_270 gives -80, not 280.
            val direction = (event.values[0] + getDisplayRotation(context)) % 360F
            // Folds the value into about -180..180; for example 350 becomes -10.
            val rotationAngle = if (direction > 180) {
                ((direction - 360))
            } else if (direction < -180) {
                ((direction + 360))
            } else {
                (direction)
            }
            val deltaAngle = Math.abs(currentAngle - rotationAngle)
            // Changes under 3 degrees are ignored without touching lastUpdate, so the next reading
            // is checked again right away.
            if (deltaAngle < 3f) {
                return
            }
            currentAngle = rotationAngle;
            if (rotationAngle.isNaN()) {
                currentAngle = 0F
            }
            // The marker gets 360 minus the heading; a heading of -10 gives 370.
            rotatedMarker?.rotateAngle = 360-currentAngle
            lastUpdate = System.currentTimeMillis()
        }
    }

    fun getAngle(): Float {
        return currentAngle
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    fun register() {
        sensorManager?.registerListener(
            this,
            sensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )

    }

    fun setTargetMarker(marker: Marker?) {
        this.rotatedMarker = marker
    }

    fun unregister() {
        sensorManager?.unregisterListener(this, sensor)
    }

    /**
     * Maps the default display's Surface rotation to a degree offset, with ROTATION_270 treated as
     * -90 and unknown values as 0.
     */
    private fun getDisplayRotation(context: Context): Int {
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val wmDisplay: Display = mWindowManager.defaultDisplay
        when (wmDisplay.rotation) {
            Surface.ROTATION_90 -> {
                return 90
            }

            Surface.ROTATION_180 -> {
                return 180
            }

            Surface.ROTATION_270 -> {
                return -90
            }

            Surface.ROTATION_0 -> {
                return 0
            }

            else -> return 0
        }
    }
}
