/*
 * Shows the outcome of a doctor's credential review and offers follow-up actions. The screen
 * starts from the shared User's doctorStatus and an optional "isJushCommit" extra. Status 1
 * without that flag sends a POST to the status-check endpoint; the returned status is stored on
 * User, saved through SharedPreUtil and then rendered. Status 1 with the flag leaves the layout
 * defaults untouched. Any other status is rendered straight away. Status 5 shows approval and
 * fires a second POST whose success rewrites doctorStatus to 4, while status 7 shows rejection and
 * turns the commit button into a re-entry link.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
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

public class DoctorInfoAuditActivity extends BaseActivity {

    @ViewInject(R.id.tv_audit1)
    TextView tv_audit1;

    @ViewInject(R.id.tv_audit2)
    TextView tv_audit2;

    @ViewInject(R.id.iv_audit)
    ImageView iv_audit;

    @ViewInject(R.id.commit)
    Button btnCommit;

    @ViewInject(R.id.advise)
    Button btnAdvise;

    @ViewInject(R.id.call)
    Button btnCall;

    @ViewInject(R.id.t_tv_center)
    TextView title;

    @ViewInject(R.id.t_right_tv)
    TextView titleRight;
    @ViewInject(R.id.iv_kfds)
    ImageView ivkfds;
    //刚提交过资料时为true，审核中不再查询状态
    boolean isJushCommit;

    @OnClick(R.id.t_left_imgbtn)
    public void clickBack(View v) {
        defaultFinish();
    }

    @OnClick(R.id.commit)
    public void onClickButton(View v) {
        // Only a rejected doctor (status 7) is sent to the re-entry form, but every status closes
        // this screen afterwards.
        if (User.getInstance().doctorStatus == 7) {
            openActivity(DoctorInfoActivity3.class);
        }
        defaultFinish();
    }

    @OnClick(R.id.advise)
    public void onClickAdvise(View v) {
        openActivity(ComplainActivity.class);
    }

    @OnClick(R.id.call)
    public void onClicCall(View v) {
        // The number and label are passed to BaseActivity's systemCall.
        systemCall(this, "4000000000", "康复大师客服电话");
    }

    @OnClick(R.id.t_right_tv)
    public void onClickLoginOut(View v) {
        // Logout removes the stored user through SharedPreUtil and just closes this screen; no
        // login screen is opened here.
        SharedPreUtil.getInstance().DeleteUser();
        defaultFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_audit);
        ViewUtils.inject(this);
        title.setText("审核情况");
        // initData must run before initView, because initView branches on isJushCommit, which only
        // initData sets.
        initData();
        initView();
    }

    @Override
    public void initData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            isJushCommit = bd.getBoolean("isJushCommit", false);
        }
    }

    @Override
    public void initView() {

        titleRight.setText("登出");
        titleRight.setVisibility(View.VISIBLE);

        // Right after a submission the status is still 1, so the server is not queried and the
        // default pending layout stays as inflated.
        if (User.getInstance().doctorStatus == 1 && isJushCommit == true) {
            return;
        }
        if (User.getInstance().doctorStatus == 1) {
            postCheckDoctorStatus();
        } else {
            // A cached status of 5 still triggers the mark-as-read call; other cached values such
            // as 4 reach setView, which ignores them.
            setView(User.getInstance().doctorStatus);
            if (User.getInstance().doctorStatus == 5) {
                postuppdateStatusToRead();
            }
        }
    }

    /* 根据认证状态显示审核结果：5 通过，7 未通过 */
    private void setView(int status) {
        // Only 5 and 7 change any view; for any other status, including 1 and 4, the inflated
        // layout remains unchanged.
        switch (status) {

            case 5: {
                iv_audit.setImageResource(R.drawable.audit_sure);
                tv_audit1.setText("恭喜你通过审核");
                tv_audit2.setText("您已经成为康复大师中的一员\n您可以去 给病人看病了！");
                ivkfds.setVisibility(View.VISIBLE);
                btnAdvise.setVisibility(View.GONE);
                btnCall.setVisibility(View.GONE);
            }
            break;
            case 7: {
                iv_audit.setImageResource(R.drawable.audit_no);
                tv_audit1.setText("审核未通过");
                tv_audit2.setText("很抱歉您填写的信息不能通过审核\n请重新填写完整的真实的信息！");
                btnCommit.setText("重新填写");
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取医生的认证 状态接口
     */
    private void postCheckDoctorStatus() {
        HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
        String url = UrlConfiger.checkDoctorStatus;
        RequestParams params = new RequestParams();
        params.addBodyParameter("tId", User.getInstance().tid);
        params.addBodyParameter("pId", User.getInstance().pid);
        LogUtils.d(User.getInstance().toString());
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog opened in onStart is dismissed first, so it closes even when isStatus
                // rejects the response.
                ProgressDialogUtil.getInstance().dismiss();
                LogUtils.d("获取医生的认证 状态接口 请求成功");
                if (MyJsonUtil.isStatus(DoctorInfoAuditActivity.this, responseInfo.result)) {
                    LogUtils.d("获取医生的认证 状态接口请求成功——获取数据");
                    int status = MyJsonUtil.getDataInt(responseInfo.result);
                    // The status is stored and persisted before rendering, so later reads of User
                    // and the saved copy agree with what is shown.
                    User.getInstance().doctorStatus = status;
                    SharedPreUtil.getInstance().saveUser(User.getInstance());
                    setView(User.getInstance().doctorStatus);
                    // The local status is tested here; it equals doctorStatus, which was just
                    // assigned from it.
                    if (status == 5) {
                        postuppdateStatusToRead();
                    }
                } else {
                    LogUtils.d("获取医生的认证 状态接口请求成功——获取数据——失败" + responseInfo.result);
                }
            }


            @Override
            public void onStart() {
                ProgressDialogUtil.getInstance().showtPD(DoctorInfoAuditActivity.this);
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("获取医生的认证 状态接口失败" + msg + error.getExceptionCode());
                // The exception code is passed to showHttpOnFailureResult, and the progress dialog
                // is closed afterwards.
                showHttpOnFailureResult(error.getExceptionCode());
                ProgressDialogUtil.getInstance().dismiss();
            }
        });
    }

    /**
     * 正常访问情况下：status == 5 进入
     * 更新医生的认证 状态接口
     */
    private void postuppdateStatusToRead() {
        HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
        String url = UrlConfiger.uppdateStatusToRead;
        RequestParams params = new RequestParams();
        params.addBodyParameter("tId", User.getInstance().tid);
        params.addBodyParameter("pId", User.getInstance().pid);

        LogUtils.d(User.getInstance().toString());

        // This request shows no progress dialog; it runs after the approved view is already on
        // screen.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("认证成功 修改医生的认证 状态接口 请求成功");
                if (MyJsonUtil.isStatus(DoctorInfoAuditActivity.this, responseInfo.result)) {
                    LogUtils.d("认证成功 修改医生的认证 状态接口请求成功——获取数据");
                    //更新status
                    User.getInstance().doctorStatus = 4;
                    SharedPreUtil.getInstance().saveUser(User.getInstance());
                } else {
                    LogUtils.d("认证成功 修改医生的认证 状态接口请求成功——获取数据——失败" + responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("认证成功 修改医生的认证 状态接口失败" + msg + error.getExceptionCode());
                showHttpOnFailureResult(error.getExceptionCode());
            }
        });
    }

}
