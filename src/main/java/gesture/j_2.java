package gesture;

import android.view.MotionEvent;

public interface j_2 {
    boolean a(MotionEvent event);
}
