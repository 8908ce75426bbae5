// Stand-in for the AndroidPN client's ServiceManager: no push server is reached; the notification icon and whether the service runs are kept in the "client_preferences" SharedPreferences.
package org.androidpn.client;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceManager {
	private final SharedPreferences prefs;

	public ServiceManager(Context context) {
		prefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
	}

	public void setNotificationIcon(int iconId) {
		prefs.edit().putInt("NOTIFICATION_ICON", iconId).commit();
	}

	public void startService() {
		prefs.edit().putBoolean("SERVICE_STARTED", true).commit();
	}

	public void stopService() {
		prefs.edit().putBoolean("SERVICE_STARTED", false).commit();
	}
}
