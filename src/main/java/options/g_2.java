package options;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** An option: a key with a default value; g writes the key and a value into a digest. */
public final class g_2<T> {
    private final String key;
    private final T defaultValue;

    public g_2(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public T c() {
        return defaultValue;
    }

    public void g(T value, MessageDigest messageDigest) {
        messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }
}
