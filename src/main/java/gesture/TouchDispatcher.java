/*
 * Holds one optional listener per event kind and forwards each dispatch call to it, so a dispatch
 * with no listener set does nothing. Listeners are plain fields that their setters replace, and
 * setting null switches that kind off again. dispatchError and dispatchTouch also tell the caller
 * whether a listener was there to take the event. Item, footer and swipe listeners have no
 * dispatch method; they are only stored and handed back through getters.
 */
package gesture;

import android.view.MotionEvent;

import n3.a_2;

public class TouchDispatcher {
    /**
     * 事件分发
     */
    private l3.b_2 eventHandler;

    /**
     * Both fields share the ItemListener type, and no dispatch method reads either one, so callers
     * must fetch them through the getters.
     */
    private ItemListener itemListener;
    private ItemListener footerListener;
    private SwipeListener swipeListener;
    private IndexListener indexListener;
    /**
     * 长按回调
     */
    private LongPressListener longPressListener;
    private SizeListener sizeListener;
    /**
     * 错误回调
     */
    private ErrorListener errorListener;
    private ProgressListener progressListener;
    private StateListener stateListener;
    private TouchListener touchListener;

    /**
     * 事件分发
     */
    public void dispatchEvent(a_2 event) {
        // The null check makes each dispatch a no-op until a setter installs a handler.
        if (eventHandler != null) {
            eventHandler.a(event);
        }
    }

    public void dispatchIndex(int index) {
        // The index goes through unchanged; no range is checked here.
        if (indexListener != null) {
            indexListener.onIndex(index);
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
            sizeListener.onSize(width, height);
        }
    }

    /**
     * 错误回调
     */
    public boolean dispatchError(int what, Throwable error) {
        // Returns true as soon as a listener has been handed the error, whatever it does with it;
        // false means nothing received it.
        if (errorListener != null) {
            errorListener.onError(what, error);
            return true;
        }
        return false;
    }

    public void dispatchProgress(int what, float progress) {
        if (progressListener != null) {
            progressListener.onProgress(what, progress);
        }
    }

    public void dispatchState(int what) {
        if (stateListener != null) {
            stateListener.onState(what);
        }
    }

    public boolean dispatchTouch(MotionEvent event) {
        // Short-circuits: with no touch listener the result is false and nothing is called,
        // otherwise the listener's own answer is returned.
        return touchListener != null && touchListener.onTouch(event);
    }

    public ItemListener getItemListener() {
        return itemListener;
    }

    public ItemListener getFooterListener() {
        return footerListener;
    }

    public SwipeListener getSwipeListener() {
        return swipeListener;
    }

    public void setEventHandler(l3.b_2 eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFooterListener(ItemListener footerListener) {
        this.footerListener = footerListener;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
