package options;

import java.security.MessageDigest;

/** A key that writes itself into a digest. */
public interface f_2 {
    void a(MessageDigest messageDigest);
}
