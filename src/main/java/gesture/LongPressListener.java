/*
 * Single-method callback that receives the MotionEvent of a long press.
 */
package gesture;

import android.view.MotionEvent;

public interface LongPressListener {
    void onLongPress(MotionEvent event);
}
