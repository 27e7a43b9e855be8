/*
 * Tests the doctor information form end to end against the backend replacement. One test fills the
 * fields, takes four photos through a faked camera, picks a hospital and submits, then compares
 * the pictures saved on disk with what the server stores and serves. Others cover the validation
 * messages in order, the camera-less and album branches of the picture picker, a document URI from
 * the album, and a camera result that arrives after the activity is recreated.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetia.doctor.activity.DoctorInfoActivity3;
import com.garvetia.doctor.activity.DoctorInfoAuditActivity;
import com.garvetia.doctor.activity.HospitalListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import kfds.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DoctorInfoTest extends AppCase {
	/**
	 * Slot i gets a solid picture of COLOURS[i], so each upload can be matched to its slot by one
	 * pixel.
	 */
	private static final int[] PICTURES = {R.id.iv_doctor_avatar, R.id.iv_idcard1, R.id.iv_idcard2, R.id.iv_zigezheng};
	private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	@Test
	public void fillFormAndSubmit() throws Exception {
		State.Doctor d = newDoctor();
		// Declares a camera, so the picker's camera item sends a capture intent instead of the
		// no-camera toast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		DoctorInfoActivity3 a = start(DoctorInfoActivity3.class);
		type(a, R.id.et_name, "林晓");
		type(a, R.id.et_id_card_num, "510104199001010011");
		type(a, R.id.et_doctor_card_num, "110510000900001");
		type(a, R.id.et_discription, "擅长运动损伤康复。");
		click(a, R.id.rb_male);
		// Index i here is also the i of upImgPath i and of the uploaded field checked at the end.
		for (int i = 0; i < 4; i++) {
			takePhoto(a, PICTURES[i], COLOURS[i]);
		}

		click(a, R.id.tv_hospital_name);
		assertEquals(HospitalListActivity.class, nextClass(a));
		// The hospital list is started directly; tapping row 1 (header rows counted) picks a
		// hospital and closes the list, and the server later records it on the doctor.
		HospitalListActivity hospitals = start(HospitalListActivity.class);
		tapRow(((PullToRefreshListView) hospitals.findViewById(R.id.lv)).getRefreshableView(), 1);
		waitFor(hospitals::isFinishing);

		click(a, R.id.btn_commit);
		// Submitting uploads the pictures and the form, then finishes the screen and opens the
		// audit screen with the just-submitted flag.
		waitFor(a::isFinishing);
		Intent audit = next(a);
		assertEquals(DoctorInfoAuditActivity.class, classOf(audit));
		assertTrue(audit.getBooleanExtra("isJushCommit", false));
		assertEquals("正在上传图片100.0%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialgo_info)).getText().toString());
		// The fields are joined with | so that one failure shows every value; gender 1 comes from
		// the male button, and status 1 is the one the audit tests treat as pending.
		assertEquals("林晓|510104199001010011|110510000900001|擅长运动损伤康复。|1|1",
				String.join("|", d.doctorName, d.doctorIDcardNum, d.doctorCertificateNum, d.doctorRemark, "" + d.dcotorGender, "" + d.doctorStatus));
		assertEquals("成都锦江康复医院", d.hospitalGaoDe.hospitalGaoDeName);
		String[] uploaded = {d.doctorHeadImg, d.doctorIDCardImageFront, d.doctorIDCardImageBack, d.doctorCertificateImg};
		for (int i = 0; i < 4; i++) {
			// Each local PNG must match, byte for byte, what the server serves at the stored path,
			// and its pixel must show the slot's colour.
			byte[] saved = Files.readAllBytes(new File(picturesDir(), "upImgPath" + i + ".png").toPath());
			byte[] sent;
			// The path that the server stored is relative and is resolved against kfds.server.
			try (InputStream in = new URL(System.getProperty("kfds.server") + uploaded[i]).openStream()) {
				sent = in.readAllBytes();
			}
			assertArrayEquals(saved, sent);
			assertEquals(COLOURS[i], BitmapFactory.decodeByteArray(sent, 0, sent.length).getPixel(1, 1));
		}
	}

	@Test
	public void checksAndPickerBranches() throws Exception {
		State.Doctor d = newDoctor();
		DoctorInfoActivity3 a = start(DoctorInfoActivity3.class);
		// Each submit with one more field filled shows the next message, so the checks run in the
		// order name, ID number, description, avatar.
		click(a, R.id.btn_commit);
		assertEquals("姓名不能为空", toast());
		type(a, R.id.et_name, "林晓");
		click(a, R.id.btn_commit);
		assertEquals("必须填写身份证号", toast());
		type(a, R.id.et_id_card_num, "510104199001010011");
		click(a, R.id.btn_commit);
		assertEquals("个人介绍信息不能为空 ", toast());
		type(a, R.id.et_discription, "擅长运动损伤康复。");
		// The avatar check looks at the saved file, so deleting it forces the avatar error.
		new File(picturesDir(), "upImgPath0.png").delete();
		click(a, R.id.btn_commit);
		assertEquals("请上传头像！", toast());
		// No submission reached the server.
		assertEquals(0, d.doctorStatus);

		click(a, R.id.iv_idcard1);
		// No camera is declared in this test, so item 0 only shows a toast.
		pick(0);
		assertEquals("该手机没有相机", toast());
		click(a, R.id.iv_idcard1);
		pick(1);
		Intent album = next(a);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());
		// An OK result with no data URI makes the album branch report an error.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent());
		assertEquals("选择图片出错！", toast());
	}

	@Test
	public void documentPickAndCameraAcrossRecreation() throws Exception {
		newDoctor();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// A document-provider URI whose bytes the shadow content resolver serves as a cyan PNG.
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		solid(Color.CYAN).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(png.toByteArray()));
		// Built through a controller, so that the activity can be recreated later.
		ActivityController<DoctorInfoActivity3> c = Robolectric.buildActivity(DoctorInfoActivity3.class).setup();
		DoctorInfoActivity3 a = c.get();
		click(a, R.id.iv_idcard1);
		pick(1);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(document));
		waitFor(() -> colourOf(a, R.id.iv_idcard1) == Color.CYAN);

		click(a, R.id.iv_idcard2);
		pick(0);
		Intent camera = next(a);
		// The camera's result goes to the recreated instance, which checks that the capture target
		// survives recreation.
		c.recreate();
		DoctorInfoActivity3 again = c.get();
		shoot(camera, Color.MAGENTA);
		// Camera results carry no data; the picture is read from the EXTRA_OUTPUT file.
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> colourOf(again, R.id.iv_idcard2) == Color.MAGENTA);
	}

	private static Bitmap solid(int colour) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private static int colourOf(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Returns 0 for drawables that are not bitmaps, which never equals any colour used here.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
	}

	private State.Doctor newDoctor() {
		State.Doctor d = new State.Doctor();
		d.doctorId = "D900";
		d.doctorMobile = "13800000900";
		// A new doctor with default fields, registered on the server and then logged in and saved
		// by loginAs.
		server.doctors.put(d.doctorId, d);
		return loginAs(d.doctorMobile);
	}

	/** The form's own folder for its four pictures (Robolectric's external storage of this run). */
	private static File picturesDir() throws Exception {
		Field path = DoctorInfoActivity3.class.getDeclaredField("PATH");
		path.setAccessible(true);
		// Reads the activity's private static PATH by reflection.
		return new File((String) path.get(null));
	}

	private static void pick(int item) {
		// Clicks by position in the latest dialog's list: item 0 is the camera and item 1 the
		// album, as the intents and toasts show.
		dialog().getListView().performItemClick(null, item, item);
		idle();
	}

	/** Takes a picture of one colour for that slot with the camera, as the picker offers it. */
	private static void takePhoto(Activity a, int id, int colour) throws Exception {
		ImageView iv = a.findViewById(id);
		Drawable before = iv.getDrawable();
		click(a, id);
		pick(0);
		Intent camera = next(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shoot(camera, colour);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// Waits for a new drawable, because the picture arrives asynchronously.
		waitFor(() -> iv.getDrawable() != before);
		assertEquals(colour, colourOf(a, id));
	}

	/** Writes a picture of one colour where the camera intent asks for it, as the camera app would. */
	private static void shoot(Intent camera, int colour) throws Exception {
		// The capture intent names a file URI, and its path is written directly.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the folder, as the camera app would have to.
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			solid(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
