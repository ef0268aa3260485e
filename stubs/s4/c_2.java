// Stand-in for a short-named outside HTTP library's transfer progress.
package s4;

public class c_2 {
}
