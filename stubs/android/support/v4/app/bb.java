// Stands in for the support library's NotificationCompat.Builder (obfuscated android.support.v4.app.bb), over the
// platform's android.app.Notification.Builder (on a default channel where the platform needs one).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class bb {
	private static final String CHANNEL = "default";
	private final Notification.Builder builder;

	public bb(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = context.getSystemService(NotificationManager.class);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	/** setSmallIcon */
	public bb a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** setContentTitle */
	public bb a(String title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText */
	public bb b(String text) {
		builder.setContentText(text);
		return this;
	}

	/** setDefaults */
	public bb b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** setContent */
	public bb a(RemoteViews views) {
		builder.setContent(views);
		return this;
	}

	/** setContentIntent */
	public bb a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** build */
	public android.app.Notification a() {
		return builder.build();
	}
}
