// Stand-in for a short-named outside library's array map that Options creates.
package h2;

public class b_2<K, V> extends m.a_2<K, V> {
}
