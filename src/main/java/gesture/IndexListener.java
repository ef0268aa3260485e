/*
 * Single-method callback that receives an int index.
 */
package gesture;

public interface IndexListener {
    void onIndex(int index);
}
