/*
 * Robolectric tests for the audit status and audit detail screens. Each test logs in a doctor
 * seeded in the backend replacement, then checks the text shown, the lit step dots and the screen
 * opened next. They also check the status written back to the server and to the saved login.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.garvetia.doctor.activity.ComplainActivity;
import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.DoctorInfoActivity3;
import com.garvetia.doctor.activity.DoctorInfoAuditActivity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.SharedPreUtil;

import kfds.State;

import org.junit.Test;

public class AuditTest extends AppCase {
	@Test
	public void approvalIsShownAndMarkedRead() {
		State.Doctor d = loginAs("13800000005");
		DoctorInfoAuditActivity a = start(DoctorInfoAuditActivity.class);
		assertEquals("恭喜你通过审核", text(a, R.id.tv_audit1));
		// The server moves the doctor to status 6 only after the app reports the approval as seen,
		// and that request is asynchronous, hence waitFor.
		waitFor(() -> d.doctorStatus == 6);
	}

	@Test
	public void cachedRejectionOffersRefill() {
		loginAs("13800000007");
		// The rejection text is asserted right after start, without waiting for the backend.
		DoctorInfoAuditActivity a = start(DoctorInfoAuditActivity.class);
		assertEquals("审核未通过", text(a, R.id.tv_audit1));
		assertEquals("重新填写", text(a, R.id.commit));
		click(a, R.id.commit);
		assertEquals(DoctorInfoActivity3.class, nextClass(a));
		// Tapping refill opens the form and closes this screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void pendingAsksServerUnlessJustSubmitted() {
		State.Doctor d = loginAs("13800000001");
		// The server now says 7 while the saved login keeps the earlier status, 1.
		d.doctorStatus = 7;
		Bundle justSent = new Bundle();
		justSent.putBoolean("isJushCommit", true);
		DoctorInfoAuditActivity sent = start(DoctorInfoAuditActivity.class, justSent);
		idle();
		assertEquals("资料审核中", text(sent, R.id.tv_audit1));
		// With the just-submitted flag, the screen shows pending from local state and leaves the
		// saved status untouched.
		assertEquals(1, SharedPreUtil.getInstance().getUser().doctorStatus);

		DoctorInfoAuditActivity a = start(DoctorInfoAuditActivity.class);
		// Without the flag it asks the server, shows the rejection and saves status 7.
		waitFor(() -> text(a, R.id.tv_audit1).equals("审核未通过"));
		assertEquals(7, SharedPreUtil.getInstance().getUser().doctorStatus);
	}

	@Test
	public void detailShowsFailedStepAndResubmits() {
		loginAs("13800000007");
		DoctorAuditDetailActivity a = start(DoctorAuditDetailActivity.class);
		waitFor(() -> text(a, R.id.tv3).equals("身份证照片不清晰，请重新上传"));
		// A rejection lights three of the five step dots.
		assertEquals(3, stepsDone(a));
		assertEquals("重新审核", text(a, R.id.commit));
		click(a, R.id.commit);
		assertEquals(DoctorInfoActivity3.class, nextClass(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailOfApprovalIsMarkedRead() {
		State.Doctor d = loginAs("13800000005");
		DoctorAuditDetailActivity a = start(DoctorAuditDetailActivity.class);
		// Waits for both the server and the in-memory user, since the saved preference is checked
		// right after.
		waitFor(() -> d.doctorStatus == 6 && User.getInstance().doctorStatus == 6);
		assertEquals(5, stepsDone(a));
		assertEquals(6, SharedPreUtil.getInstance().getUser().doctorStatus);
	}

	@Test
	public void detailFeedbackCallAndLogout() {
		loginAs("13800000001");
		DoctorAuditDetailActivity a = start(DoctorAuditDetailActivity.class);
		// Waiting for one lit dot also lets the detail request finish before the taps.
		waitFor(() -> stepsDone(a) == 1);

		click(a, R.id.advise);
		assertEquals(ComplainActivity.class, nextClass(a));

		click(a, R.id.call);
		assertEquals("4000000000", shadowOf(dialog()).getMessage().toString());
		// Confirming the dialog starts a direct call to the number it showed.
		confirm();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getData().toString());

		// The title bar's right button logs out: the saved user becomes empty and the screen
		// closes.
		click(a, R.id.t_right_ll);
		assertTrue(SharedPreUtil.getInstance().getUser().isNull());
		assertTrue(a.isFinishing());
	}

	private static int stepsDone(Activity a) {
		int n = 0;
		for (int id : new int[] {R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5}) {
			ImageView dot = a.findViewById(id);
			// A dot counts as done only when its drawable was loaded from audit_step.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.audit_step) {
				n++;
			}
		}
		return n;
	}
}
