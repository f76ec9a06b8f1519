/*
 * Detects a shake from accelerometer events. Each event's three axes are divided by standard
 * gravity, and the length of that vector is compared with a threshold. Events are ignored while no
 * listener is set.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    interface OnShakeListener {
        fun onShake()
    }

    private var listener: OnShakeListener? = null

    fun setListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val listener = this.listener ?: return
        val gX: Double = (sensorEvent.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
        val gY: Double = (sensorEvent.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
        val gZ: Double = (sensorEvent.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

        // gForce will be close to 1 when there is no movement.
        val gForce: Double = sqrt(gX * gX + gY * gY + gZ * gZ)
        // There is no debounce, so every event above 2.3 g calls onShake. For example, axes of 2,
        // 1.5 and 0.5 g give about 2.55.
        if (gForce > 2.3) {
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object
}
