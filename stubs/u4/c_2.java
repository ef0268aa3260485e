// Stand-in for a short-named outside HTTP library's request.
package u4;

public class c_2<T, R extends c_2> {
}
