// Stand-in for a short-named outside library's array map: keeps insertion order, with index access.
package m;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class a_2<K, V> extends LinkedHashMap<K, V> {
    public void k(a_2<? extends K, ? extends V> other) {
        putAll(other);
    }

    public K j(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V n(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
