// Stand-in for androidx.core's NotificationCompat: its Builder under the short member names the app calls,
// on top of Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder m(int icon) { builder.setSmallIcon(icon); return this; }

        /** Sound. */
        public Builder n(Uri sound) { builder.setSound(sound); return this; }

        /** Priority. */
        public Builder q(int priority) { builder.setPriority(priority); return this; }

        /** Content text. */
        public Builder f(CharSequence text) { builder.setContentText(text); return this; }

        /** Content title. */
        public Builder g(CharSequence title) { builder.setContentTitle(title); return this; }

        /** Defaults. */
        public Builder j(int defaults) { builder.setDefaults(defaults); return this; }

        /** Ticker. */
        public Builder p(CharSequence ticker) { builder.setTicker(ticker); return this; }

        /** Auto-cancel. */
        public Builder d(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        /** Build. */
        public Notification a() { return builder.build(); }
    }
}
