/*
 * Callback that receives an int code and a float progress value.
 */
package gesture;

public interface ProgressListener {
    void onProgress(int what, float progress);
}
