// Stand-in for a short-named outside library's dispatched event.
package n3;

public class a_2 {
}
