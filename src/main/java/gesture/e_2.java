package gesture;

import android.view.MotionEvent;

public interface e_2 {
    void onLongPress(MotionEvent event);
}
