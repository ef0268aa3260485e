package gesture;

import android.view.MotionEvent;

import gesture.b_2;
import gesture.c_2;
import gesture.d_2;
import gesture.e_2;
import gesture.f_2;
import gesture.g_2;
import gesture.h_2;
import gesture.i_2;
import gesture.j_2;
import n3.a_2;

/**
 * Holds at most one listener of each kind. Every field starts null and each setter replaces the
 * previous one, so passing null detaches it. Each dispatch method does nothing while its listener
 * is unset.
 */
public class TouchDispatcher {
    /**
     * 事件分发
     */
    private l3.b_2 eventHandler;

    /**
     * The item, footer and swipe listeners are never invoked here; they are only stored and handed
     * out through the getters.
     */
    private b_2 itemListener;
    private b_2 footerListener;
    private c_2 swipeListener;
    private d_2 indexListener;
    /**
     * 长按回调
     */
    private e_2 longPressListener;
    private f_2 sizeListener;
    /**
     * 错误回调
     */
    private g_2 errorListener;
    private h_2 progressListener;
    private i_2 stateListener;
    private j_2 touchListener;

    /**
     * 事件分发
     */
    public void dispatchEvent(a_2 event) {
        if (eventHandler != null) {
            eventHandler.a(event);
        }
    }

    public void dispatchIndex(int index) {
        if (indexListener != null) {
            indexListener.a(index);
        }
    }

    /**
     * 长按
     */
    public void dispatchLongPress(MotionEvent event) {
        if (longPressListener != null) {
            longPressListener.onLongPress(event);
        }
    }

    public void dispatchSize(int width, int height) {
        if (sizeListener != null) {
            sizeListener.a(width, height);
        }
    }

    /**
     * 错误回调
     */
    public boolean dispatchError(int what, Throwable error) {
        // Returns true only when a listener received the error, so the caller can handle it itself
        // otherwise.
        if (errorListener != null) {
            errorListener.a(what, error);
            return true;
        }
        return false;
    }

    public void dispatchProgress(int what, float progress) {
        if (progressListener != null) {
            progressListener.a(what, progress);
        }
    }

    public void dispatchState(int what) {
        if (stateListener != null) {
            stateListener.a(what);
        }
    }

    public boolean dispatchTouch(MotionEvent event) {
        // False when no touch listener is set; otherwise the listener's own answer decides whether
        // the event counts as handled.
        return touchListener != null && touchListener.a(event);
    }

    public b_2 getItemListener() {
        return itemListener;
    }

    public b_2 getFooterListener() {
        return footerListener;
    }

    public c_2 getSwipeListener() {
        return swipeListener;
    }

    public void setEventHandler(l3.b_2 eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setItemListener(b_2 itemListener) {
        this.itemListener = itemListener;
    }

    public void setFooterListener(b_2 footerListener) {
        this.footerListener = footerListener;
    }

    public void setSwipeListener(c_2 swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setIndexListener(d_2 indexListener) {
        this.indexListener = indexListener;
    }

    public void setLongPressListener(e_2 longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setSizeListener(f_2 sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setErrorListener(g_2 errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(h_2 progressListener) {
        this.progressListener = progressListener;
    }

    public void setStateListener(i_2 stateListener) {
        this.stateListener = stateListener;
    }

    public void setTouchListener(j_2 touchListener) {
        this.touchListener = touchListener;
    }
}
