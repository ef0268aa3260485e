/*
 * Callback that receives a width and a height as ints.
 */
package gesture;

public interface SizeListener {
    void onSize(int width, int height);
}
