package com.garvetia.doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.db.DatabaseHelper;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.push.PushMsg;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.garvetia.doctor.utils.SysApplication;
import com.garvetia.doctor.utils.ToastUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kfds.KfdsServer;
import kfds.State;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared setup: the backend replacement on kfds.server, mounted storage, fresh singletons, and
 * helpers that act as a user would.
 */
@RunWith(AppCase.Runner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppCase {
	public static final String CERTIFIED = "13800000006";
	protected static KfdsServer server;
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		server = (KfdsServer) System.getProperties().computeIfAbsent(KfdsServer.class,
				k -> KfdsServer.start(System.getProperty("kfds.server")));
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setStatic(SharedPreUtil.class, "s_SharedPreUtil", null);
		setStatic(ToastUtil.class, "toast", null);
		setStatic(DatabaseHelper.class, "helper", null);
		setStatic(SysApplication.class, "instance", null);
		setStatic(ProgressDialogUtil.class, "instance", null);
		User.getInstance().setUser(null, null, null, 1, 0, null);
		PushMsg.getInstance().getList().clear();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Lets the test's requests end before Robolectric clears the main looper, so that no late answer
	 * (a 401 that logs out, say) reaches the next test.
	 */
	@After
	public void endRequests() throws Exception {
		Field f = HttpUtils.class.getDeclaredField("pool");
		f.setAccessible(true);
		ExecutorService pool = (ExecutorService) f.get(HttpUtilsSingle.getInstance().getHttp());
		if (pool != null) {
			pool.shutdown();
			pool.awaitTermination(30, TimeUnit.SECONDS);
		}
		setStatic(HttpUtilsSingle.class, "httputils", null);
	}

	/**
	 * Loads the backend replacement outside Robolectric's sandboxes, so that test classes with a
	 * configuration of their own (a sandbox each) share the one server of the JVM.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("kfds").build();
		}
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Logs the doctor in as the app keeps a login: a token of the server's, saved with the user. */
	protected State.Doctor loginAs(String mobile) {
		State.Doctor d = server.doctor(mobile);
		d.tid = "token-" + mobile;
		User.getInstance().setUser(d.doctorId, d.tid, "device", 1, d.doctorStatus, mobile);
		SharedPreUtil.getInstance().saveUser(User.getInstance());
		return d;
	}

	/** Copies a server object into one of the app's classes through JSON, as the app receives it. */
	protected static <T> T asApp(Object serverObject, Class<T> type) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(serverObject), type);
	}

	protected <A extends Activity> A start(Class<A> type) {
		return start(type, null);
	}

	protected <A extends Activity> A start(Class<A> type, Bundle extras) {
		Intent intent = new Intent(app, type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		A a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds: answers come back from the backend on other threads. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The screen that the activity opened last, or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static Class<?> nextClass(Activity a) {
		Intent i = next(a);
		return i == null || i.getComponent() == null ? null : classOf(i);
	}

	static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the positive button of the latest dialog. */
	protected static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The data rows of a pull-to-refresh list, its indicator and header rows left out. */
	protected static int rows(PullToRefreshListView prlv) {
		ListView lv = prlv.getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps row 'position' of a list (header rows counted), as a finger would. */
	protected static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position,
				lv.getItemIdAtPosition(position));
	}

	/** Scrolls the list to its end as a finger would, then pulls up for the next page. */
	protected static void pullUp(PullToRefreshListView prlv) {
		ListView lv = prlv.getRefreshableView();
		for (int i = 0; i < 100 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
			idle();
		}
		drag(prlv, -300);
	}

	/** Scrolls the list to its start as a finger would, then pulls down to refresh. */
	protected static void pullDown(PullToRefreshListView prlv) {
		ListView lv = prlv.getRefreshableView();
		for (int i = 0; i < 100 && (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < 0); i++) {
			lv.scrollListBy(-lv.getHeight() / 2);
			idle();
		}
		drag(prlv, 300);
	}

	/**
	 * Pulls once while one of the backend's lists fails (a null in it makes it answer status 500),
	 * lets that answer arrive, then pulls again once the list works.
	 */
	protected void pullWhileFailing(List<?> backendList, Runnable pull) throws Exception {
		synchronized (server) {
			backendList.add(null);
		}
		pull.run();
		endRequests();
		idle();
		synchronized (server) {
			backendList.remove(null);
		}
		pull.run();
	}

	/** Drags a finger down (dy > 0) or up (dy < 0) across the view and lets go. */
	protected static void drag(View v, int dy) {
		long t = 0;
		int x = v.getWidth() / 2;
		int y0 = dy > 0 ? 20 : v.getHeight() - 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		idle();
	}
}
