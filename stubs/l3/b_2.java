// Stand-in for a short-named outside library's event handler.
package l3;

public interface b_2 {
    void a(n3.a_2 event);
}
