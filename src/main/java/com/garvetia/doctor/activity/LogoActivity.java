/*
 * Shows a splash screen whose background image alternates two scale animations while a version
 * check runs. Skip opens MainActivity, and login opens LoginActivity with isComfromLogo set. Both
 * buttons remove the pending handler messages before finishing, and onDestroy does the same, so
 * the animation loop stops. The check posts the version name: status 300 or 100 shows a forced or
 * optional update dialog and clears the stored user, and 200 means the app is up to date.
 */
package com.garvetia.doctor.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UpdateManager;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.IntentUtil;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.NineOldAnimationUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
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
import com.nineoldandroids.animation.AnimatorSet;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends BaseActivity {


    @ViewInject(R.id.iv_logo_bg)

    ImageView ivLogo;

    /**
     * Each scale runs for 6000 ms, and the handler queues the other scale's message 8000 ms after
     * handling the current one.
     */
    private static final int duration = 6000;
    private static final int durationWait = 8000;
    /**
     * Created in initView before the first message is queued and passed to every scale call, so
     * both scales share one AnimatorSet.
     */
    AnimatorSet set;


    /**
     * 跳过
     */
    @OnClick(R.id.tv_skip)
    public void jump(View view) {
        // Only one of the two codes is pending at any moment, depending on where the loop is, so
        // both are removed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        IntentUtil.openActivity(this, MainActivity.class);
        finish();
    }

    /**
     * 登录
     */
    @OnClick(R.id.tv_login)
    public void login(View view) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        Bundle extras = new Bundle();
        // This flag makes LoginActivity open MainActivity and the status-based screen after a
        // successful login.
        extras.putBoolean("isComfromLogo", true);
        IntentUtil.openActivity(this, LoginActivity.class, extras);
        finish();
    }

    // 背景图交替播放两段缩放动画
    android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Each case runs its scale and queues the other code, so 1 and 2 alternate until
                // the messages are removed.
                case 1:
                    NineOldAnimationUtil.scale1(ivLogo, duration, set);
                    handler.sendEmptyMessageDelayed(2, durationWait);
                    break;
                case 2:
                    NineOldAnimationUtil.scale2(ivLogo, duration, set);
                    handler.sendEmptyMessageDelayed(1, durationWait);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        ViewUtils.inject(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back leaves without skip or login, so the loop is ended here too.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * Built with this activity when the instance is constructed, before onCreate runs; only the
     * version-check callback uses it.
     */
    UpdateManager manager = new UpdateManager(this);

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        set = new AnimatorSet();
        // The first scale starts 1000 ms after the view is set up; postCheckVersion runs at the
        // same time without waiting for it.
        handler.sendEmptyMessageDelayed(1, 1000);

        postCheckVersion();
    }

    private void postCheckVersion() {
        HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
        String url = UrlConfiger.dotorcheckUpdate;
        RequestParams params = new RequestParams();
        params.addBodyParameter("appId", getVersion());
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("检查版本请求接口 ——获取数据");
                String status = MyJsonUtil.getStatus(responseInfo.result);
                // The 300 and 100 branches differ only in the flag passed to showNoticeDialog:
                // true for 300, false for 100.
                if ("300".equals(status)) {
                    LogUtils.d("检查版本请求接口 ——获取数据——成功-强制更新-300");
                    String msg = MyJsonUtil.getMsg(responseInfo.result);
                    manager.setVersion(msg);
                    String apkUrl = "";
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                         // The download url comes from the reply's data field; if parsing throws,
                         // the dialog is skipped but the user is still deleted below.
                         apkUrl = jsonObject.getString("data");
                        manager.showNoticeDialog("当前版本为" + getVersion()
                                + ",发现新版本" + msg + "，需要更新",true,apkUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs outside the try, so the saved login is cleared whenever an update is
                    // offered, forced or not.
                    SharedPreUtil.getInstance().DeleteUser();
                } else if ("100".equals(status)) {
                    LogUtils.d("检查版本请求接口 ——获取数据——成功-可以更新-100");
                    String msg = MyJsonUtil.getMsg(responseInfo.result);
                    manager.setVersion(msg);
                    String apkUrl = "";
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        apkUrl =jsonObject.getString("data");
                        manager.showNoticeDialog("当前版本为" + getVersion()
                                + ",发现新版本" + msg + "，需要更新",false,apkUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreUtil.getInstance().DeleteUser();
                } else if ("200".equals(status)) {
                    LogUtils.d("当前是最新版本");
                } else {
                    LogUtils.d("检查版本请求接口 ——获取数据——失败"
                            + responseInfo.result);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("检查版本请求接口+网络连接失败代码：" + error.getExceptionCode());
                // No progress dialog was shown for this request, so a failure only logs and
                // reports the code through HttpUtilsSingle.
                HttpUtilsSingle.getInstance().showHttpOnFailureResult(LogoActivity.this, error.getExceptionCode());
            }
        });
    }


    /**
     * Same lookup as in LoginActivity: the installed versionName, or an empty string on any
     * exception.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),
                    0);

            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
