/*
 * Single-method callback that receives one int code.
 */
package gesture;

public interface StateListener {
    void onState(int what);
}
