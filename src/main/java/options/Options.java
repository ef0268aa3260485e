package options;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Option values keyed by option; equality, hash code and the digest written by
 * updateDiskCacheKey all derive only from these entries.
 */
public final class Options implements Key {
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<Option<?>, Object>();

    /**
     * @param current The value stored for the option.
     * @param messageDigest Will be updated with bytes based on the contents of current.
     */
    private static <T> void updateEntry(Option<T> option, Object current,
                                        MessageDigest messageDigest) {
        // The unchecked cast holds because put only accepts a value of the option's own type.
        option.update((T) current, messageDigest);
    }

    /**
     * Returns the value set for the option, or the option's default value if none is set.
     */
    public <T> T get(Option<T> option) {
        // Whether option.getDefaultValue() is used rests on containsKey, not on whether the stored
        // value is null.
        return values.containsKey(option)
                ? (T) values.get(option) : option.getDefaultValue();
    }

    /**
     * Copies all values from the other options object into this one.
     */
    public void putAll(Options other) {
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    /**
     * Remove the current entry for the given option, leaving the option with no explicitly set
     * value.
     * @return This Options object for object-oriented chaining,
     */
    public Options remove(Option<?> option) {
        values.remove(option);
        return this;
    }

    /**
     * Puts the given value in the options replacing any existing value for the given option.
     * @param <T> The type of the option value.
     * @return This Options object for object-oriented chaining,
     */
    public <T> Options put(Option<T> option, T value) {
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
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Entries are fed in the map's index order, which follows the options' hash codes and not
        // the order they were put in.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(key, value, messageDigest);
        }
    }
}
