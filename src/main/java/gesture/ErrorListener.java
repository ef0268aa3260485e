/*
 * Callback that receives an int code together with a Throwable.
 */
package gesture;

public interface ErrorListener {
    void onError(int what, Throwable error);
}
