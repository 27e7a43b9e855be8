/*
 * Collects a doctor's identity details (name, ID number, certificate number, introduction, gender,
 * hospital) and four photos (avatar, ID card front, ID card back, certificate), then posts them as
 * one multipart request. Each photo slot is an index 0–3 held in selectedImageVIew, and each slot
 * has a fixed file under PATH. Tapping an image sets the slot and opens a camera-or-gallery
 * picker. onActivityResult passes the returned Uri through selecteViewToshow and showImg to
 * CompressTask, which overwrites the slot file and refreshes the preview. The hospital arrives as
 * a HospitalDTO EventBus event. On commit, the fields are validated, postUpLoadImg checks that all
 * four files exist and uploads them, and a successful reply marks the user as pending review.
 */
package com.garvetia.doctor.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.HospitalDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.CompressBitmapUtils;
import com.garvetia.doctor.utils.ImageTools;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.garvetia.doctor.view.CirculaProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class DoctorInfoActivity3 extends BaseActivity {
    /**
     * Directory under the path from ImageTools.getSDPath that holds both the four slot files and
     * raw camera captures; it ends with a slash so file names can be appended directly.
     */
    private static final String PATH = ImageTools.getSDPath()+"/"+"kfdsdoctor/"+"img/";
    CirculaProgressDialog circulaProgressDialog;
    /**
     * 姓名
     */
    @ViewInject(R.id.et_name)
    EditText etName;
    /**
     * 自我介绍
     */
    @ViewInject(R.id.et_discription)
    EditText etDiscription;
    /**
     * 头像
     */
    @ViewInject(R.id.iv_doctor_avatar)
    ImageView ivAvatar;
    /**
     * 身份证正面
     */
    @ViewInject(R.id.iv_idcard1)
    ImageView ivIdCard1;
    /**
     * 身份证反面
     */
    @ViewInject(R.id.iv_idcard2)
    ImageView ivIdCard2;
    /**
     * 资格证
     */
    @ViewInject(R.id.iv_zigezheng)
    ImageView ivzigezheng;
    /**
     * 标题
     */
    @ViewInject(R.id.t_tv_center)
    TextView title;

    /**
     * 标题最上面标题部分
     */
    @ViewInject(R.id.t_right_tv)
    TextView t_right_tv;
    /**
     * 返回按钮
     */
    @ViewInject(R.id.t_back)
    ImageView ivBack;
    /**
     * 性别
     */
    @ViewInject(R.id.radio_group)
    RadioGroup radioGroup;
    @ViewInject(R.id.rb_male)
    RadioButton rbtnMale;
    @ViewInject(R.id.rb_female)
    RadioButton rbtnFemale;
    /**
     * 身份证号码
     */
    @ViewInject(R.id.et_id_card_num)
    EditText etIdCardNum;
    @ViewInject(R.id.et_doctor_card_num)
    EditText etDoctorCardNum;
    /**
     * 医院
     */
    @ViewInject(R.id.tv_hospital_name)
    TextView tvHospitalName;

    /**
     * Preview width and height, set in initView from the screen width stored by initSize;
     * CompressTask and the startup previews scale bitmaps to this size.
     */
    int w;
    int h;
    //头像  身份证正反面  资格证
    private String upImgPath0;
    private String upImgPath1;
    private String upImgPath2;
    private String upImgPath3;
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE are also the indexes of the two picker dialog items, so the
     * same constants select the dialog branch and tag the activity request.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int ZOOM_PIC = 3;
    private static final int FIX_ADD = 308;
    /**
     * File the camera writes to; it is saved in onSaveInstanceState so the TAKE_PICTURE result can
     * still find it if the activity is recreated.
     */
    Uri imageUri;
    Bitmap choiceBitmap = null;
    /**
     * Base file names indexed by slot, used both to build the upImgPath values and by CompressTask
     * when saving, so their order must match the slot numbers and the ivs array.
     */
    String[] imgName = {
            "upImgPath0",
            "upImgPath1",
            "upImgPath2",
            "upImgPath3"
    };
    /**
     * 0-头像  1-身份证正面 2-身份证反面 3-执业证
     */
    int selectedImageVIew = 0;
    /**
     * 性别 1-男 0-女
     */
    int gender = 0;
    /**
     * 依次保存4张照片对应的流
     */
    InputStream[] imgIs =new InputStream[4];
    /**
     * Preview views in slot order, filled in initData so CompressTask can reach the right view by
     * slot index.
     */
    ImageView[] ivs;


    @OnClick(R.id.t_back)
    public void clickBack(View view){
        defaultFinish();
    }
    /**
     * The chosen hospital does not come back as an activity result; it is delivered later to
     * onEventMainThread as a HospitalDTO event.
     */
    @OnClick(R.id.tv_hospital_name)
    public void onClickHospital(View view){
        openActivity(HospitalListActivity.class);
    }

    /**
     * Each image handler sets the slot before opening the picker, because the dialog labels and
     * the later result handling both read selectedImageVIew.
     */
    @OnClick(R.id.iv_doctor_avatar)
    public void onClickiv_doctor_avatar(View view) {
        selectedImageVIew = 0;
        showPicturePicker(this);
    }

    @OnClick(R.id.iv_idcard1)
    public void onClickiv_idcard1(View view) {
        selectedImageVIew = 1;
        showPicturePicker(this);
    }

    @OnClick(R.id.iv_idcard2)
    public void onClickiv_idcard2(View view) {
        selectedImageVIew = 2;
        showPicturePicker(this);
    }

    @OnClick(R.id.iv_zigezheng)
    public void onClickivzigezheng(View view) {
        selectedImageVIew = 3;
        showPicturePicker(this);
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops; the certificate
     * number is not checked here. Whether the image files really exist is checked afterwards in
     * postUpLoadImg.
     */
    @OnClick(R.id.btn_commit)
    public void onClickCommit(View view) {
        if (isEmpty(etName.getText().toString())) {
            showToast("姓名不能为空");
        } else if (isEmpty(etIdCardNum.getText().toString())) {
            showToast("必须填写身份证号");
        } else if (isEmpty(upImgPath0)) {
            showToast("必须上传真实头像!");
        } else if (isEmpty(upImgPath1) || isEmpty(upImgPath2)) {
            showToast("必须上传身份证的正反面!");
        } else if (isEmpty(upImgPath3)) {
            showToast("请上传您的医师资格证内页（工作证、治疗师考试成绩单、毕业证或其他证明文件）!");
        } else if (isEmpty(etDiscription.getText().toString())) {
            showToast("个人介绍信息不能为空 " );
        } else {
            postUpLoadImg();
        }
    }

    /**
     * The complaint screen opens only for a logged-in user; otherwise the login screen opens.
     */
    @OnClick(R.id.btn_complaint)
    public void onClickAdvise(View view) {
        if(!User.getInstance().isNull()){
            openActivity(ComplainActivity.class);
        }else{
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target and the slot before anything else, so a camera result that
        // arrives after recreation is saved to the right file and view.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            selectedImageVIew = savedInstanceState.getInt("selectedImageVIew");
        }
        setContentView(R.layout.activity_doctor_info);
        ViewUtils.inject(this);
        title.setText("医生信息");
        // Registration is paired with the unregister call in onDestroy; without it, hospital
        // events would not reach this screen.
        EventBus.getDefault().register(this);
        // initData must come first: it runs initSize, which stores the screen width in Configer,
        // and it sets the paths that initView reads.
        initData();
        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen; its result needs the file and the slot.
        outState.putParcelable("imageUri", imageUri);
        outState.putInt("selectedImageVIew", selectedImageVIew);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initData() {
        initSize();

        // The paths stay the same across launches, so photos saved in an earlier session are shown
        // again by initView and counted by postUpLoadImg.
        upImgPath0 = PATH + imgName[0] + ".png";
        upImgPath1 = PATH + imgName[1] + ".png";
        upImgPath2 = PATH + imgName[2] + ".png";
        upImgPath3 = PATH + imgName[3] + ".png";

        ivs = new ImageView[4];

        ivs[0] = ivAvatar;
        ivs[1] = ivIdCard1;
        ivs[2] = ivIdCard2;
        ivs[3] = ivzigezheng;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    HospitalDTO hospitalDTO;

    /**
     * Called by EventBus on the main thread for each posted HospitalDTO; a null event is ignored.
     * The stored hospital later supplies gdHospitalUid for the upload.
     */
    public void onEventMainThread(HospitalDTO e) {
        if (e != null) {
            hospitalDTO = e;
            tvHospitalName.setText(hospitalDTO.getName(this));
        }
    }

    @Override
    public void initView() {
        circulaProgressDialog = new CirculaProgressDialog(this);
        // Example: with a screen width of 1080 and a dpTopx result of 150, w = (1080 − 150) / 2 =
        // 465 and h = (int)(465 / 1.55) = 300.
        w = (int) ((Configer.getInstance().getScreeW() - dpTopx(this, 50)) / 2f);
        h = (int) (w / 1.55);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        ivIdCard1.setLayoutParams(lp);
        ivIdCard2.setLayoutParams(lp);
        ivzigezheng.setLayoutParams(lp);
        // gender keeps its default of 0 until the user changes the selection; the listener maps
        // male to 1 and female to 0.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        gender = 1;
                        break;
                    case R.id.rb_female:
                        gender = 0;
                        break;
                }
                LogUtils.d("选择性别：" + gender);
            }

        });

        // Reloads any slot file left from earlier, scaled to w×h, so the form reopens with its
        // previous photos; a slot with no file keeps its layout image.
        File file = new File(upImgPath0);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(upImgPath0);
            Bitmap zoomBm = ImageTools.zoomBitmap(bitmap, w, h);
            ivAvatar.setImageBitmap(zoomBm);
        }

        File file1 = new File(upImgPath1);
        if (file1.exists()) {

            Bitmap bitmap1 = BitmapFactory.decodeFile(upImgPath1);
            Bitmap zoomBm = ImageTools.zoomBitmap(bitmap1, w, h);
            ivIdCard1.setImageBitmap(zoomBm);

        }

        File file2 = new File(upImgPath2);
        if (file2.exists()) {

            Bitmap bitmap2 = BitmapFactory.decodeFile(upImgPath2);
            Bitmap zoomBm = ImageTools.zoomBitmap(bitmap2, w, h);
            ivIdCard2.setImageBitmap(zoomBm);
        }

        File file3 = new File(upImgPath3);
        if (file3.exists()) {

            Bitmap bitmap3 = BitmapFactory.decodeFile(upImgPath3);
            Bitmap zoomBm = ImageTools.zoomBitmap(bitmap3, w, h);
            ivzigezheng.setImageBitmap(zoomBm);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot file and preview stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {// 选择图片
                case CHOOSE_PICTURE:
                    Uri originalUri = data != null ? data.getData() : null; // 获得图片的uri
                    if (data == null || originalUri == null) {// 代表返回为空
                        showToast( "选择图片出错！");
                    } else {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(originalUri,
                                filePathColumn, null, null, null);
                        // A document provider may give no cursor, or one without the path column.
                        if (cursor != null) {
                            boolean found = cursor.moveToFirst();
                            int columnIndex = cursor
                                    .getColumnIndex(filePathColumn[0]);
                            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                        }
                        // The preview and the saved file come from the Uri itself, not from the
                        // looked-up path, so this step still runs when the cursor is null or lacks
                        // the path column.
                        selecteViewToshow(originalUri);
                    }
                    break;
                case TAKE_PICTURE:
                    // The camera writes its photo to imageUri; it is read back through the content
                    // resolver like a gallery pick.
                    selecteViewToshow(imageUri);
                    break;
            }
        }
    }

    public void showPicturePicker(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // Slots other than the avatar get labels asking for landscape shots. Item 0 is camera and
        // item 1 is gallery, which matches the request-code constants tested below.
        builder.setItems(new String[] { selectedImageVIew==0?"拍照":"拍照（横向拍摄更好）" ,selectedImageVIew==0?"相册":"相册（横向图片更好）" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case TAKE_PICTURE:

                        // 判断手机是否有相机
                        if (DoctorInfoActivity3.this.getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_CAMERA)) {
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);

                            // Names the capture by the current time to the second; two captures in
                            // the same second use the same file name.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyyMMddHHmmss");
                            String takePname = sdf.format(System
                                    .currentTimeMillis());
                            // The raw capture is kept separate from the slot file; only the
                            // compressed copy made by CompressTask replaces the slot file.
                            imageUri = Uri.fromFile(new File(PATH, takePname
                                    + ".jpg"));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                            startActivityForResult(openCameraIntent,
                                    TAKE_PICTURE);
                        } else {
                            showToast("该手机没有相机");
                        }
                        break;
                    case CHOOSE_PICTURE:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        // Limits the gallery to image MIME types.
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                }
            }

        });
        builder.create().show();
    }

    private void selecteViewToshow(Uri uri) {
        // A slot value outside 0–3 shows nothing.
        switch (selectedImageVIew) {
            case 0:
                showImg(ivAvatar, uri);
                break;
            case 1:
                showImg(ivIdCard1, uri);
                break;
            case 2:
                showImg(ivIdCard2, uri);
                break;
            case 3:
                showImg(ivzigezheng, uri);
                break;
        }
    }

    /**
     * The decoded bitmap is handed to CompressTask, which compresses it and overwrites the fixed file
     * for the selected slot. If the stream cannot be opened, the error is only logged and the
     * preview stays as it was.
     */
    private void showImg(ImageView imageView, Uri uri) {
        ContentResolver cr = this.getContentResolver();
        try (InputStream in = cr.openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            // Only the bitmap is passed on, so the stream can close when the try block ends;
            // compression and saving happen off the main thread.
            new CompressTask().execute(bitmap);


        } catch (IOException e) {
            Log.e("康复大师", e.getMessage(), e);
        }
    }


    /**
     * Text parameters are added first, then each slot file is checked in slot order; the first
     * missing file shows a toast and returns before anything is sent.
     */
    private void postUpLoadImg() {
        HttpUtils http = new HttpUtils();
        String url = UrlConfiger.gdUploadImage;
        RequestParams params = new RequestParams();
        params.addBodyParameter("tId", User.getInstance().tid);
        params.addBodyParameter("pId", User.getInstance().pid);
        params.addBodyParameter("doctorName", etName.getText().toString());
        // The job title is fixed rather than taken from the form.
        params.addBodyParameter("doctorJobTitle","康复治疗师" );
        params.addBodyParameter("doctorRemark", etDiscription.getText().toString());
        params.addBodyParameter("dcotorGender",gender+"");
        params.addBodyParameter("doctorIDcardNum", etIdCardNum.getText().toString());
        params.addBodyParameter("doctorCertificateNum", etDoctorCardNum.getText().toString());
        // The hospital parameter is sent only after a hospital has been chosen through the event.
        if (hospitalDTO != null) {
            params.addBodyParameter("gdHospitalUid", hospitalDTO.hospitalId);
        }

        File file = new File(upImgPath0);
        if(!file.exists()){
            showToast("请上传头像！");
            return;
        }

        File file1 = new File(upImgPath1);
        if(!file1.exists()){
            showToast("请上传身份证正面！");
            return;
        }

        File file2 = new File(upImgPath2);
        if(!file2.exists()){
            showToast("请上传身份证反面");
            return;
        }

        File file3 = new File(upImgPath3);
        if(!file3.exists()){
            showToast("请上传您的医师资格证内页（工作证、治疗师考试成绩单、毕业证或其他证明文件）");
            return;
        }


        // The four slot files go as multipart file parts under the server's field names.
        params.addBodyParameter("headImage", new File(upImgPath0));
        params.addBodyParameter("idCardFrontImage",new File(upImgPath1));
        params.addBodyParameter("idCardBackImage", new File(upImgPath2));
        params.addBodyParameter("certificateImage", new File(upImgPath3));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

                // The dialog is normally created in initView; this branch creates a non-cancelable
                // one if the field is null.
                if (circulaProgressDialog == null) {
                    circulaProgressDialog = new CirculaProgressDialog(DoctorInfoActivity3.this);
                    circulaProgressDialog.setCancelable(false);
                }
                circulaProgressDialog.show();
                circulaProgressDialog.updateProgress("正在上传图片" + 0 + "%");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    // Percentage truncated to a whole number but shown as a float; for example,
                    // current 512 of total 2048 gives "25.0%".
                    float l = (int) ((double) current / total * 100);
                    LogUtils.d(l + "%");
                    circulaProgressDialog.updateProgress("正在上传图片" + l + "%");
                }
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("上传图片接口" + msg + error.getExceptionCode());
                showHttpOnFailureResult(error.getExceptionCode());
                circulaProgressDialog.cancel();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                circulaProgressDialog.cancel();
                LogUtils.d("上传图片接口请求成功");
                // HTTP success alone is not enough: MyJsonUtil.isStatus decides from the response
                // body, and on failure its message is shown in a toast.
                if (MyJsonUtil.isStatus(DoctorInfoActivity3.this,responseInfo.result)) {
                    LogUtils.d("上传图片接口请求成功——获取数据");

                    //设置医生身份认证--待审核 同时更新本地缓存

                    User.getInstance().doctorStatus=1;
                    // Saves the updated user so the pending-review status survives a restart.
                    SharedPreUtil.getInstance().saveUser(User.getInstance());

                    Bundle bundle=new Bundle();
                    // Tells the audit screen it was opened straight after a submission.
                    bundle.putBoolean("isJushCommit",true);
                    openActivity(DoctorInfoAuditActivity.class, bundle);
                    // Closing the form means Back does not return to it after a successful submit.
                    defaultFinish();
                } else {
                    LogUtils.d("上传图片接口请求成功——获取数据——失败" + responseInfo.result);
                    showToast( "提交信息失败,"+MyJsonUtil.getMsg(responseInfo.result)+"!");
                }
            }

        });
    }
    @Override
    public void initSize() {
        // Reads the display metrics into the Configer singleton; initView takes the preview width
        // from there.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Configer.getInstance().setScreeW(metric.widthPixels);
        Configer.getInstance().setScreeH(metric.heightPixels);
        Configer.getInstance().setScreenDensity(metric.density);
    }

    /**
     * Takes one bitmap, compresses it in the background, saves it as the current slot's file, and
     * shows the result in that slot's preview on the main thread.
     */
    class CompressTask extends AsyncTask<Bitmap, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // selectedImageVIew is read at the moment this runs, both for the saved file name here
            // and for the preview index in onPostExecute.
            Bitmap bm = CompressBitmapUtils.compressBitmap(bitmaps[0]);
            // Saves under the slot's imgName entry, the same base name used to build the matching
            // upImgPath.
            ImageTools.SaveCutBitmap(bm, PATH, imgName[selectedImageVIew]);
            return bm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is made non-cancelable while compression runs, so the user waits for the
            // file to be written.
            circulaProgressDialog.show();
            circulaProgressDialog.setCancelable(false);
            circulaProgressDialog.updateProgress("图片处理..." );
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            circulaProgressDialog.cancel();
            Bitmap zoomBm = ImageTools.zoomBitmap(result, w, h);
            // The compressed bitmap is scaled to the same w×h as the startup previews before it
            // replaces the slot's image.
            ivs[selectedImageVIew].setImageBitmap(zoomBm);
            super.onPostExecute(result);
        }
    }

}
