package com.garvetia.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garvetia.doctor.config.Configer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: takes a picture with the camera app, reads the QR code in it and checks the code the
 * way InputOrderIdActivity checks a typed one (its screen, request and dialogs).
 */
public class CaptureActivity extends InputOrderIdActivity {

	private static final int TAKE_PICTURE = 1;
	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("扫一扫");
		File dir = new File(Configer.getSDPath() + Configer.IMGPATH);
		dir.mkdirs();
		picture = new File(dir, "scan.jpg");
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
			startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAKE_PICTURE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			defaultFinish();
			return;
		}
		String code = decode(picture.getAbsolutePath());
		if (code == null) {
			showToast("图片中没有识别到二维码");
		} else {
			et.setText(code);
			onClickCommit(null);
		}
	}

	/**
	 * The text of the QR code in the picture at path, or null when there is none.
	 */
	private String decode(String path) {
		// Camera pictures are large; a side of up to 2048 pixels is plenty for a QR code.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 2048) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		int w = bm.getWidth();
		int h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		bm.recycle();
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(image, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
