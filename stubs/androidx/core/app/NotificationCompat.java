// Stand-in for androidx.core's NotificationCompat: the Builder members the app calls, on top of
// Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        /**
         * This always uses the channel-taking Notification.Builder constructor, whereas androidx's
         * Builder uses the channel-less one on releases before Android 8.
         */
        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
        public Builder setSound(Uri sound) { builder.setSound(sound); return this; }
        public Builder setPriority(int priority) { builder.setPriority(priority); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setDefaults(int defaults) { builder.setDefaults(defaults); return this; }
        public Builder setTicker(CharSequence ticker) { builder.setTicker(ticker); return this; }
        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Notification build() { return builder.build(); }
    }
}
