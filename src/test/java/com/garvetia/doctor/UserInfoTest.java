/*
 * Tests the doctor profile screen, which is opened with the logged-in certified doctor's record
 * converted to a DoctorDTO extra. The tests cover the fields it shows, the image viewer opened
 * from the avatar, saving and refusing the remark, choosing a hospital through an EventBus event,
 * and committing without a certificate number. Results are read back from the shared server state
 * after the screen finishes.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garvetia.doctor.activity.HospitalListActivity;
import com.garvetia.doctor.activity.UserInfoActivity;
import com.garvetia.doctor.entity.dto.DoctorDTO;
import com.garvetia.doctor.entity.dto.HospitalDTO;
import com.garvetia.doctor.photo.ImageActivity;
import com.ypy.eventbus.EventBus;

import kfds.State;

import org.junit.Test;

public class UserInfoTest extends AppCase {
	/**
	 * Converts the server-side record returned by loginAs into the app's DoctorDTO and passes it
	 * under the "DoctorDTO" key, which is where the screen gets the data the assertions check.
	 */
	private UserInfoActivity open() {
		Bundle b = new Bundle();
		b.putSerializable("DoctorDTO", asApp(loginAs(CERTIFIED), DoctorDTO.class));
		return start(UserInfoActivity.class, b);
	}

	/**
	 * True only when the view holds a BitmapDrawable whose bitmap is 64 pixels wide. Any other
	 * drawable fails the instanceof test, and a bitmap of another width fails the width test, so
	 * waitFor keeps polling until the image is loaded.
	 */
	private static boolean loaded(UserInfoActivity a, int id) {
		ImageView iv = a.findViewById(id);
		return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 64;
	}

	/**
	 * Builds a leftward drag from three quarters of the width. For a 400 px view, x0 is 300 and
	 * each move is 20 px, so the ten moves end at 100 and UP lands at 300 - 200 = 100. The view
	 * must already be laid out, or every coordinate is 0.
	 */
	private static void swipeLeft(View v) {
		int y = v.getHeight() / 2;
		int x0 = v.getWidth() * 3 / 4;
		// All events share downTime 0, and each move advances the event time 16 ms, so the pager
		// sees one continuous gesture.
		long t = 0;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x0 - v.getWidth() / 20 * i, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x0 - v.getWidth() / 2, y, 0));
		idle();
	}

	@Test
	public void showsOwnDataAndViewsTheImages() {
		UserInfoActivity a = open();
		assertEquals("陈思远", text(a, R.id.et_name));
		assertEquals(CERTIFIED, text(a, R.id.tv_mobile));
		assertEquals("四川大学华西医院", text(a, R.id.tv_hospital_name));
		assertEquals("110510000123456", text(a, R.id.et_doctor_card_num));
		assertFalse(a.findViewById(R.id.et_doctor_card_num).isEnabled());
		assertEquals("510104198503150036", text(a, R.id.et_id_card_num));
		assertEquals("擅长颈腰椎疾病及运动损伤康复，从业十年。", text(a, R.id.et_discription));
		// The viewer is opened only after all four images have loaded.
		waitFor(() -> loaded(a, R.id.iv_doctor_avatar) && loaded(a, R.id.iv_idcard1)
				&& loaded(a, R.id.iv_idcard2) && loaded(a, R.id.iv_zigezheng));
		click(a, R.id.iv_doctor_avatar);
		Intent i = next(a);
		assertEquals(ImageActivity.class, classOf(i));
		// Tapping the avatar passes all four image URLs at once, and position 0 marks the avatar
		// as the one to show first.
		assertEquals(4, i.getStringArrayListExtra("img_urlList").size());
		assertEquals(0, i.getIntExtra("position", -1));
		// Starts the viewer directly with the forwarded extras, so it gets exactly what the
		// profile screen sent.
		ViewPager pager = start(ImageActivity.class, i.getExtras()).findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void changedRemarkIsSavedAndCloses() {
		UserInfoActivity a = open();
		type(a, R.id.et_discription, "专注运动损伤康复。");
		click(a, R.id.commit);
		waitFor(a::isFinishing);
		assertEquals("专注运动损伤康复。", server.doctor(CERTIFIED).doctorRemark);
	}

	@Test
	public void emptyRemarkIsRefusedAndUnchangedJustCloses() {
		UserInfoActivity a = open();
		String remark = text(a, R.id.et_discription);
		type(a, R.id.et_discription, "");
		click(a, R.id.commit);
		// The toast text is compared exactly, including its trailing space.
		assertEquals("个人介绍信息不能为空 ", toast());
		assertFalse(a.isFinishing());
		// After the original remark is restored, the commit is checked without waitFor, so the
		// screen must finish within the click itself.
		type(a, R.id.et_discription, remark);
		click(a, R.id.commit);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickedHospitalIsShownAndSent() {
		UserInfoActivity a = open();
		click(a, R.id.ll_hospital);
		assertEquals(HospitalListActivity.class, nextClass(a));
		State.Hospital h = new State.Hospital();
		h.hospitalGaoDeId = "B0HX000042";
		h.hospitalGaoDeName = "成都市第三人民医院";
		// The map is changed while holding the server object's monitor, so code that synchronizes
		// on the same object sees it whole.
		synchronized (server) {
			server.hospitals.put(h.hospitalGaoDeId, h);
		}
		// Posting the event stands in for a pick on the hospital list. The next assertion does not
		// wait, so delivery and the label update must happen inside post.
		EventBus.getDefault().post(new HospitalDTO(h.hospitalGaoDeId, h.hospitalGaoDeName));
		assertEquals("成都市第三人民医院", text(a, R.id.tv_hospital_name));
		click(a, R.id.commit);
		waitFor(a::isFinishing);
		assertEquals("B0HX000042", server.doctor(CERTIFIED).hospitalGaoDe.hospitalGaoDeId);
	}

	@Test
	public void profileWithoutCertificateNumberStillCommits() {
		State.Doctor d = loginAs(CERTIFIED);
		// With the certificate number null, the commit must still finish the screen.
		d.doctorCertificateNum = null;
		Bundle b = new Bundle();
		b.putSerializable("DoctorDTO", asApp(d, DoctorDTO.class));
		UserInfoActivity a = start(UserInfoActivity.class, b);
		click(a, R.id.commit);
		waitFor(a::isFinishing);
	}
}
