package com.ralralia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralia.config.Config;
import com.ralralia.http.task.TaskThreadPool;
import com.ralralia.stubserver.ProviderServer;
import com.ralralia.stubserver.StubServer;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.login.LoadingActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.login.NewGuideActivity;
import com.ralralia.ui.personal.BaseInfoActivity;
import com.ralralia.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the backend replacement, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// A free port on the manifest's host, so that several runs can share this machine.
		try (ServerSocket s = new ServerSocket(0)) {
			Config.SERVER_URL = Config.SERVER_URL.replaceFirst(":\\d+/$", ":" + s.getLocalPort() + "/");
		}
		server = StubServer.start(Config.SERVER_URL);
		ProviderServer.start();
	}

	/** Lets requests still under way answer within their own test, before the server stops. */
	@After
	public void stopServer() {
		waitFor(AppTest::poolIdle);
		server.stop();
	}

	/** Runs the main looper until cond holds; TaskThreadPool posts its answers there. */
	protected void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets pending requests finish and their answers arrive: at least 1.5 s, and until the task pool is idle. */
	protected void settle() {
		long end = System.currentTimeMillis() + 1500;
		int[] quiet = { 0 };
		waitFor(() -> System.currentTimeMillis() > end && (quiet[0] = poolIdle() ? quiet[0] + 1 : 0) > 2);
	}

	/** No task queued and every worker of TaskThreadPool waiting for one. */
	private static boolean poolIdle() {
		TaskThreadPool pool = TaskThreadPool.instance;
		if (pool == null)
			return true;
		Thread[] workers = new Thread[pool.activeCount() + 1];
		int n = pool.enumerate(workers);
		for (int i = 0; i < n; i++)
			if (workers[i].getState() != Thread.State.WAITING)
				return false;
		synchronized (pool) {
			return ((List<?>) ReflectionHelpers.getField(pool, "mTaskQueue")).isEmpty();
		}
	}

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	protected <T extends Activity> T launch(Class<T> c, Intent i) {
		ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Leaves a screen as the user does: it pauses, stops and closes. */
	protected void leave(Activity a) {
		controllers.get(a).pause().stop().destroy();
	}

	protected <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent());
	}

	/** Waits for the screen that from starts next, and opens it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> c) {
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null
				&& got[0].getComponent().getClassName().equals(c.getName()));
		return launch(c, got[0]);
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the current tab's screen as the TabHost hosts it (Robolectric's TabHost starts none). */
	@SuppressWarnings("unchecked")
	protected Activity tab(MainTabActivity tabs) throws Exception {
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
		Intent i = spec.getContentAsIntent();
		return launch((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Starts the app at its splash (version check, then the guide of a first run), leaves it, and gives what it opens. */
	protected Intent start() {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
		splash.pause().stop().destroy();
		return got[0];
	}

	/** Comes from the app's start to its login screen as a user does: the guide's 登录, or signing out in the profile. */
	protected LoginActivity toLogin() {
		Intent to = start();
		if (to.getComponent().getClassName().equals(NewGuideActivity.class.getName())) {
			NewGuideActivity g = launch(NewGuideActivity.class, to);
			((ViewPager) g.findViewById(R.id.viewpager)).setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			click(g, R.id.login);
			return next(g, LoginActivity.class);
		}
		MainTabActivity tabs = launch(MainTabActivity.class, to);
		click(tabs, R.id.radio_btn_myincome);
		Activity set;
		try {
			set = tabs.getCurrentActivity() != null ? tabs.getCurrentActivity() : tab(tabs);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		click(set, R.id.is_login);
		BaseInfoActivity info = next(set, BaseInfoActivity.class);
		click(info, R.id.exit);
		return next(info, LoginActivity.class);
	}

	/** The screen comes back to the front, as after another app's screen. */
	protected void resume(Activity a) {
		controllers.get(a).pause().resume();
	}

	/** Starts the app, logs in through its login screen and opens the main tabs. */
	protected MainTabActivity login(String mobile, String password) {
		return login(toLogin(), mobile, password);
	}

	/** Logs in on the login screen login and opens the main tabs. */
	protected MainTabActivity login(LoginActivity login, String mobile, String password) {
		type(login, R.id.userName, mobile);
		type(login, R.id.userPassword, password);
		click(login, R.id.loginBtn);
		return next(login, MainTabActivity.class);
	}

	protected MainTabActivity login() {
		return login("13800000000", "123456");
	}

	/** Signs in with a provider's button on a new login screen (WeChat through its entry activity). */
	protected MainTabActivity signIn(int id) {
		LoginActivity l = toLogin();
		if (id == R.id.weixin_btn) {
			click(l, R.id.other_btn);
			shadowOf(MyApplication.get()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
			assertTrue(next(l, WXEntryActivity.class).isFinishing());
			resume(l);
		} else
			click(l, id);
		return next(l, MainTabActivity.class);
	}

	/** Installs apps on the phone (the share and sign-in clients), by package name. */
	protected void install(String... packages) {
		for (String name : packages) {
			PackageInfo p = new PackageInfo();
			p.packageName = name;
			shadowOf(MyApplication.get().getPackageManager()).installPackage(p);
		}
	}

	/** The phone's contacts as its providers serve them: the rows that rows(uri) gives. */
	public abstract static class Contacts extends ContentProvider {
		abstract Object[][] rows(Uri uri);

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : rows(uri))
				c.addRow(row);
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
