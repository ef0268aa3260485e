package options;

import h2.b_2;
import m.a_2;
import options.f_2;
import options.g_2;

import java.security.MessageDigest;

/**
 * Option values keyed by option; equality, hash code and the digest written by a all derive only
 * from these entries.
 */
public final class Options implements f_2 {
    private final a_2<g_2<?>, Object> values = new b_2<g_2<?>, Object>();

    /**
     * @param current The value stored for the option.
     * @param messageDigest Will be updated with bytes based on the contents of current.
     */
    private static <T> void updateEntry(g_2<T> option, Object current,
                                        MessageDigest messageDigest) {
        // The unchecked cast holds because put only accepts a value of the option's own type.
        option.g((T) current, messageDigest);
    }

    /**
     * Returns the value set for the option, or the option's default value if none is set.
     */
    public <T> T get(g_2<T> option) {
        // Whether option.c() is used rests on containsKey, not on whether the stored value is
        // null.
        return values.containsKey(option)
                ? (T) values.get(option) : option.c();
    }

    /**
     * Copies all values from the other options object into this one.
     */
    public void putAll(Options other) {
        values.k(other.values);
    }

    /**
     * Remove the current entry for the given option, leaving the option with no explicitly set
     * value.
     * @return This Options object for object-oriented chaining,
     */
    public Options remove(g_2<?> option) {
        values.remove(option);
        return this;
    }

    /**
     * Puts the given value in the options replacing any existing value for the given option.
     * @param <T> The type of the option value.
     * @return This Options object for object-oriented chaining,
     */
    public <T> Options put(g_2<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Entries are fed in index order, so the same entries in another order give a different
        // digest.
        for (int i = 0; i < values.size(); i++) {
            g_2<?> key = values.j(i);
            Object value = values.n(i);
            updateEntry(key, value, messageDigest);
        }
    }
}
