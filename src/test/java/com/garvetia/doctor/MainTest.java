/*
 * Covers the home screen: the pending-order list with paging and refresh, and the prompt shown
 * instead of orders depending on login and doctor status. It also covers how the user icon and the
 * shortcuts route by status, the banner, the GPS upload and the update dialog. The doctor's status
 * on the server decides routing: 0 leads to the info form, 1 and 7 to the audit detail, and 5 and
 * 6 to the user centre. The helpers collect update dialogs from all shown dialogs and find a
 * banner page by its picture resource.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.garvetia.doctor.activity.BannerActivity;
import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.DoctorInfoActivity3;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.activity.MessageListActivity;
import com.garvetia.doctor.activity.OrderDetailActivity;
import com.garvetia.doctor.activity.OrderListActivity;
import com.garvetia.doctor.activity.ProjectListActivity;
import com.garvetia.doctor.activity.UserCenterActivity;
import com.garvetia.doctor.banner.BannerView;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.stream.Collectors;

import kfds.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppCase {
	/**
	 * Text shown in place of the order list for a logged-in doctor who is not certified; clicking
	 * it leads to the next step for that status.
	 */
	private static final String PROMPT = "您还未认证成功\n点击查看";

	@Test
	public void pendingOrdersRefreshPageAndOpen() {
		loginAs(CERTIFIED);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		PullToRefreshListView prlv = (PullToRefreshListView) a.findViewById(R.id.lv);
		// A page holds 10 orders and a pull-up adds the remaining 8.
		waitFor(() -> rows(prlv) == 10);
		pullUp(prlv);
		waitFor(() -> rows(prlv) == 18);
		// Pausing and resuming reloads only the first page, so the list drops back to 10 rows.
		c.pause().resume();
		waitFor(() -> rows(prlv) == 10);
		pullUp(prlv);
		waitFor(() -> rows(prlv) == 18);
		// A pull-down also resets the list to the first page.
		pullDown(prlv);
		waitFor(() -> rows(prlv) == 10);
		// The header row shifts positions by one, so position 3 is the third order, O1002.
		tapRow(prlv.getRefreshableView(), 3);
		Intent i = next(a);
		assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("O1002", ((RecoveryorderDTO) i.getSerializableExtra("RecoveryorderDTO")).recoveryOrderId);
	}

	@Test
	public void promptInsteadOfOrders() {
		// With nobody logged in, the text offers login instead.
		MainActivity out = start(MainActivity.class);
		assertEquals("立即登录", text(out, R.id.tv_datainfo));
		click(out, R.id.tv_datainfo);
		assertEquals(LoginActivity.class, nextClass(out));

		loginAs("13800000001");
		MainActivity audit = start(MainActivity.class);
		waitFor(() -> PROMPT.equals(text(audit, R.id.tv_datainfo)));
		assertEquals(View.GONE, audit.findViewById(R.id.lv).getVisibility());
		click(audit, R.id.tv_datainfo);
		assertEquals(DoctorAuditDetailActivity.class, nextClass(audit));

		// A status change on the server shows up when the next main screen loads, seen as the
		// in-memory user's status dropping to 0.
		server.doctor("13800000001").doctorStatus = 0;
		MainActivity form = start(MainActivity.class);
		waitFor(() -> User.getInstance().doctorStatus == 0 && PROMPT.equals(text(form, R.id.tv_datainfo)));
		click(form, R.id.tv_datainfo);
		assertEquals(DoctorInfoActivity3.class, nextClass(form));

		loginAs(CERTIFIED);
		// Removing the status 2 orders leaves the certified doctor with nothing pending. The text
		// then shows no orders, and clicking it requests no screen.
		server.orders.removeIf(o -> o.recoveryOrderStatus == 2);
		MainActivity none = start(MainActivity.class);
		waitFor(() -> "暂时没有待处理的订单".equals(text(none, R.id.tv_datainfo)));
		click(none, R.id.tv_datainfo);
		assertNull(nextClass(none));
	}

	@Test
	public void userIconRoutesByStatus() {
		// Each row holds an account, the status to set on the server, and the screen the icon must
		// open.
		Object[][] cases = { { "13800000001", 0, DoctorInfoActivity3.class }, { "13800000001", 1, DoctorAuditDetailActivity.class },
				{ "13800000007", 7, DoctorAuditDetailActivity.class }, { "13800000005", 5, UserCenterActivity.class },
				{ CERTIFIED, 6, UserCenterActivity.class } };
		MainActivity out = start(MainActivity.class);
		// With nobody logged in, the icon leads to login.
		click(out, R.id.t_iv);
		assertEquals(LoginActivity.class, nextClass(out));
		for (Object[] c : cases) {
			server.doctor((String) c[0]).doctorStatus = (Integer) c[1];
			loginAs((String) c[0]);
			MainActivity a = start(MainActivity.class);
			// Certified doctors see the no-orders text and the others see the prompt. Waiting for
			// it ensures the status has loaded before the icon is clicked.
			String checked = (Integer) c[1] == 6 ? "暂无待处理的订单" : PROMPT;
			waitFor(() -> checked.equals(text(a, R.id.tv_datainfo)));
			click(a, R.id.t_iv);
			// The message names the status so a failing case can be identified.
			assertEquals("status " + c[1], c[2], nextClass(a));
		}
	}

	@Test
	public void shortcutsGateOnCertification() {
		loginAs("13800000001");
		MainActivity audit = start(MainActivity.class);
		waitFor(() -> PROMPT.equals(text(audit, R.id.tv_datainfo)));
		// For a doctor under audit, orders and messages lead to the audit detail, while patient
		// comments still open the project list.
		click(audit, R.id.ll_myorder);
		assertEquals(DoctorAuditDetailActivity.class, nextClass(audit));
		click(audit, R.id.ll_message);
		assertEquals(DoctorAuditDetailActivity.class, nextClass(audit));
		click(audit, R.id.ll_patientcomment);
		assertEquals(ProjectListActivity.class, nextClass(audit));

		loginAs(CERTIFIED);
		MainActivity a = start(MainActivity.class);
		// A certified doctor reaches the order and message lists directly.
		click(a, R.id.ll_myorder);
		assertEquals(OrderListActivity.class, nextClass(a));
		click(a, R.id.ll_message);
		assertEquals(MessageListActivity.class, nextClass(a));
	}

	@Test
	public void onlyFirstBannerOpensInvite() {
		MainActivity a = start(MainActivity.class);
		BannerView banner = (BannerView) a.findViewById(R.id.viewBanner);
		// Pages are found by picture rather than by position. The first picture opens nothing and
		// the activity picture opens the banner screen.
		banner(banner, R.drawable.banner_d1).performClick();
		assertNull(nextClass(a));
		banner(banner, R.drawable.banner_huodong).performClick();
		assertEquals(BannerActivity.class, nextClass(a));
	}

	@Test
	public void gpsFixIsUploaded() {
		State.Doctor d = loginAs(CERTIFIED);
		start(MainActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(104.0839);
		fix.setLatitude(30.6589);
		// The fix is pushed through the location manager's shadow. The server stores the
		// coordinates as strings in the same decimal form.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> "104.0839".equals(d.doctorLongitude));
		assertEquals("30.6589", d.doctorLatitude);
	}

	@Test
	public void versionCheckOffersUpdate() {
		// With nobody logged in and a minimum below the app's 1.0.0, the update is offered as
		// optional.
		server.setVersions("1.1.0", "0.9.0");
		start(MainActivity.class);
		waitFor(() -> updateNotices().size() == 1);
		AlertDialog optional = updateNotices().get(0);
		assertEquals("当前版本为1.0.0,发现新版本1.1.0，需要更新", shadowOf(optional).getMessage().toString());
		assertEquals("以后再说", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		loginAs(CERTIFIED);
		server.setVersions("1.1.0", "1.0.5");
		start(MainActivity.class);
		// Shown dialogs accumulate across starts, so the second notice is at index 1.
		waitFor(() -> updateNotices().size() == 2);
		assertEquals(View.GONE, updateNotices().get(1).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// A forced update also drops the in-memory user.
		assertTrue(User.getInstance().isNull());
	}

	/**
	 * Keeps only the shown dialogs whose message contains the new-version text. String.valueOf
	 * turns a missing message into the text "null" instead of throwing. Each shown dialog is cast
	 * to AlertDialog.
	 */
	private static List<AlertDialog> updateNotices() {
		return ShadowDialog.getShownDialogs().stream().map(d -> (AlertDialog) d)
				.filter(d -> String.valueOf(shadowOf(d).getMessage()).contains("发现新版本"))
				.collect(Collectors.toList());
	}

	/**
	 * Scans the banner's children for the page whose drawable was created from that resource, and
	 * throws AssertionError if no page matches.
	 */
	private static ImageView banner(BannerView banner, int drawable) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			ImageView iv = (ImageView) banner.getChildAt(i);
			if (shadowOf(iv.getDrawable()).getCreatedFromResId() == drawable) {
				return iv;
			}
		}
		throw new AssertionError("no banner page shown with that picture");
	}

	@Test
	public void failedPullUpCanBeRepeated() throws Exception {
		loginAs(CERTIFIED);
		MainActivity a = start(MainActivity.class);
		PullToRefreshListView prlv = (PullToRefreshListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(prlv) == 10);
		// The pull-up runs while the order list fails on the server. Afterwards the list still
		// reaches all 18 rows, so a failed page can be loaded on a later try.
		pullWhileFailing(server.orders, () -> pullUp(prlv));
		waitFor(() -> rows(prlv) == 18);
	}
}
