package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ralralia.db.ActionModule;
import com.ralralia.db.DataManager;
import com.ralralia.service.TreeService;
import com.ralralia.stubserver.Account;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Background work: location reports, usage log, push service, local data. */
public class BackgroundJobsTest extends AppTest {
	Application app = RuntimeEnvironment.getApplication();
	android.app.Activity home;

	/** Logs in through the login screen and creates TreeService as the system would. */
	ActivityController<MainTabActivity> loginWithService() throws Exception {
		LoginActivity login = toLogin();
		type(login, R.id.userName, "13800000000");
		type(login, R.id.userPassword, "123456");
		click(login, R.id.loginBtn);
		Intent[] svc = new Intent[1];
		waitFor(() -> (svc[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(TreeService.class.getName(), svc[0].getComponent().getClassName());
		Robolectric.buildService(TreeService.class, svc[0]).create().startCommand(0, 1);
		Intent[] tabs = new Intent[1];
		waitFor(() -> (tabs[0] = shadowOf(app).getNextStartedActivity()) != null
				&& tabs[0].getComponent().getClassName().equals(MainTabActivity.class.getName()));
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, tabs[0]).setup();
		home = tab(c.get());
		return c;
	}

	Account me() {
		for (Account a : server.accounts())
			if (a.mobile.equals("13800000000"))
				return a;
		throw new AssertionError();
	}

	int actionRows() {
		try (Cursor c = app.getContentResolver().query(ActionModule.ActionColumn.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void loginStartsLocationReports() throws Exception {
		loginWithService();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// the repeating alarm fires its location broadcast
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		waitFor(() -> me().x != 0);
		assertEquals(39.915, me().x, 1e-6);
		assertEquals(116.404, me().y, 1e-6);
		assertEquals("北京市", MyApplication.get().getCity());
	}

	@Test
	public void usageLogIsUploadedAndDeleted() throws Exception {
		loginWithService();
		leave(home);
		assertTrue(actionRows() > 0);
		// the next start's home tab sends the upload broadcast to the running service
		loginWithService();
		waitFor(() -> actionRows() == 0);
	}

	@Test
	public void pushServiceStartsWithIcon() {
		login();
		android.content.SharedPreferences p = app.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("SERVICE_STARTED", false));
		assertEquals(R.drawable.icon, p.getInt("NOTIFICATION_ICON", 0));
	}

	@Test
	public void areaTreeIsStoredAndReadBack() {
		login();
		DataManager dm = DataManager.get();
		assertFalse(dm.queryHotcities().isEmpty());
		assertEquals(me().city_code, dm.getCityCode(me().city_name));
	}
}
