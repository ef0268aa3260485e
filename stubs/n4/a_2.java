// Stand-in for a short-named outside HTTP library's base callback type.
package n4;

public interface a_2<T> {
}
