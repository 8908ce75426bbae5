package com.ralralia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralia.config.Config;
import com.ralralia.stubserver.StubServer;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the backend replacement, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(Config.SERVER_URL);
	}

	@After
	public void stopServer() {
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

	/** Lets pending requests finish and their answers arrive. */
	protected void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected <T extends Activity> T launch(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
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

	/** Logs in through the app's login screen and opens the main tabs. */
	protected MainTabActivity login(String mobile, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.userName, mobile);
		type(login, R.id.userPassword, password);
		click(login, R.id.loginBtn);
		return next(login, MainTabActivity.class);
	}

	protected MainTabActivity login() {
		return login("13800000000", "123456");
	}
}
