// Stand-in for the support NotificationCompat.Builder, under the short method names the code calls; hands
// on to the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setContentTitle */
        public Builder a(CharSequence title) { builder.setContentTitle(title); return this; }

        /** setSmallIcon */
        public Builder a(int icon) { builder.setSmallIcon(icon); return this; }

        /** setCustomContentView */
        public Builder a(RemoteViews view) { builder.setCustomContentView(view); return this; }

        /** setOngoing */
        public Builder a(boolean ongoing) { builder.setOngoing(ongoing); return this; }

        /** setChannelId */
        public Builder a(String channelId) { builder.setChannelId(channelId); return this; }

        /** build */
        public Notification b() { return builder.build(); }
    }
}
