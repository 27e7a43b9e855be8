/*
 * Shows a doctor's verification review progress as five step dots joined by four connector views,
 * and lets the doctor resubmit, complain, phone support or log out. After view injection, onCreate
 * reads an intent flag and then either draws the just-submitted step directly or asks the server
 * for the current status. The status integer is stored on the shared User and persisted through
 * SharedPreUtil, and it drives setView. Status 7 splits the server message into a leading step
 * digit, passed to showauditFail, and a reason text shown in red under that step. Status 5 also
 * triggers a second request that marks the result as read and stores status 6 locally.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class DoctorAuditDetailActivity extends BaseActivity {

    @ViewInject(R.id.t_tv_center)
    TextView title  ;
    @ViewInject(R.id.t_right_tv)
    TextView titleRight  ;
    /**
     * Connector views recoloured by setView as steps are reached; setline can also resize line2 to
     * line4 and place each one below dot v2 to v4.
     */
    @ViewInject(R.id.line1)
    View line1  ;
    @ViewInject(R.id.line2)
    View line2  ;
    @ViewInject(R.id.line3)
    View line3  ;
    @ViewInject(R.id.line4)
    View line4  ;
    /**
     * Step captions; tv2 to tv4, and tv5 further down, receive the red failure reason when the
     * review fails at that step.
     */
    @ViewInject(R.id.tv2)
    TextView tv2  ;
    @ViewInject(R.id.tv3)
    TextView tv3  ;
    @ViewInject(R.id.tv4)
    TextView tv4  ;
    /**
     * Step dots; a reached step gets the audit_step drawable, and unreached ones keep whatever
     * image the layout gives them.
     */
    @ViewInject(R.id.v1)
    ImageView dot1  ;
    @ViewInject(R.id.v2)
    ImageView dot2  ;
    @ViewInject(R.id.v3)
    ImageView dot3  ;
    @ViewInject(R.id.v4)
    ImageView dot4  ;
    @ViewInject(R.id.v5)
    ImageView dot5  ;

    @ViewInject(R.id.tv5)
    TextView tv5  ;
    @ViewInject(R.id.commit)
    Button btnCommit ;
    @ViewInject(R.id.advise)
    Button btnAdvise ;
    @ViewInject(R.id.call)
    Button btnCall ;

    /**
     * Read from the intent extra of the same name, false when missing; together with status 1 it
     * lets initView skip the server query.
     */
    boolean isJushCommit ;


    @OnClick(R.id.t_left_ll)
    public void clickBack(View v){
        defaultFinish();
    }
    /**
     * Status 7 means a failed review, so this opens DoctorInfoActivity3 to redo the details; in
     * every case this screen then finishes.
     */
    @OnClick(R.id.commit)
    public void onClickButton(View v){
        if(User.getInstance().doctorStatus == 7){
            openActivity(DoctorInfoActivity3.class);
        }
        defaultFinish();
    }
    @OnClick(R.id.advise)
    public void onClickAdvise(View v){
        openActivity(ComplainActivity.class);
    }
    @OnClick(R.id.call)
    public void onClicCall(View v){
        // Dials a fixed support number with a label through the base class helper.
        systemCall(DoctorAuditDetailActivity.this,"4000000000","示例应用客服电话");
    }
    /**
     * The right title area acts as logout: the stored user is deleted and the screen closes.
     */
    @OnClick(R.id.t_right_ll)
    public void onClickLoginOut(View v){
        SharedPreUtil.getInstance().DeleteUser();
        defaultFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_audit_detail);
        // Injection must follow setContentView because ViewUtils looks up the annotated ids in the
        // inflated layout; initData must run before initView, which reads isJushCommit.
        ViewUtils.inject(this);
        title.setText("审核情况");
        initData();
        initView();
    }

    @Override
    public void initData() {
        Bundle data = getIntent().getExtras();
        // Extras are null when the activity is started without any, and the flag then stays false.
        if(data != null){
            isJushCommit =  data.getBoolean("isJushCommit", false);
        }
    }

    @Override
    public void initView() {
        titleRight.setText("登出");
        titleRight.setVisibility(View.VISIBLE);

        // Right after a submit with status 1 there is nothing new to fetch, so the first step is
        // drawn locally; any other case, including a later visit, queries the server.
        if( User.getInstance().doctorStatus == 1 &&  isJushCommit){
            setView(User.getInstance().doctorStatus);
        }else{
            postCheckDoctorStatus();
        }

    }




    private void setView(int index) {
        switch (index) {
            case 6:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                dot5.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_title_bg);
                line4.setBackgroundResource(R.color.color_line_blue);
                break;
            case 5:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                dot5.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_line_blue);
                line4.setBackgroundResource(R.color.color_line_blue);
                break;
            case 4:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_line_blue);
                break;
            case 3:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                break;
            case 2:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                break;
            case 1:
                dot1.setImageResource(R.drawable.audit_step);
                break;
            // The first character of failReason is parsed as the failing step and the rest is the
            // reason, so a message like "3abc" leads to showauditFail(3). The commit button
            // becomes a resubmit action, matching the status 7 branch in onClickButton.
            case 7://失败,根据服务器判断那一步
               int failStatus = Integer.parseInt(""+failReason.charAt(0));
                showauditFail(failStatus);
                btnCommit.setText("重新审核");
                break;
        }
    }

    /**
     * Draws the steps up to the failing one as reached, then writes failReason without its leading
     * digit in red under that step. Steps 2 to 4 also call setline so the following connector can
     * stretch to a possibly multi-line reason; steps 5 and 6 put the reason in tv5 without
     * resizing. Other digits, such as 1, draw nothing.
     */
    private void showauditFail(int failStatus) {
        switch (failStatus){
            case 5:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                dot5.setImageResource(R.drawable.audit_step);

                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_line_blue);
                line4.setBackgroundResource(R.color.color_line_blue);

                tv5.setText(failReason.substring(1));
                tv5.setTextColor(getResources().getColor(R.color.color_red));
                break;
            case 6:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                dot5.setImageResource(R.drawable.audit_step);

                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_title_bg);
                line4.setBackgroundResource(R.color.color_line_blue);

                tv5.setText(failReason.substring(1));
                tv5.setTextColor(getResources().getColor(R.color.color_red));
                break;
            case 4:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                dot4.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);
                line3.setBackgroundResource(R.color.color_line_blue);

                tv4.setText(failReason.substring(1));
                tv4.setTextColor(getResources().getColor(R.color.color_red));

                setline(tv4, line4, R.id.v4);
                break;
            case 3:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                dot3.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);
                line2.setBackgroundResource(R.color.color_line_blue);

                tv3.setText(failReason.substring(1));
                tv3.setTextColor(getResources().getColor(R.color.color_red));

                setline(tv3, line3, R.id.v3);
                break;
            case 2:
                dot1.setImageResource(R.drawable.audit_step);
                dot2.setImageResource(R.drawable.audit_step);
                line1.setBackgroundResource(R.color.color_line_blue);

                tv2.setText(failReason.substring(1));
                tv2.setTextColor(getResources().getColor(R.color.color_red));
                setline(tv2, line2, R.id.v2);
                break;
        }
    }

    /**
     * A view's height is known only after layout, so the work waits for a global layout pass and
     * removes its listener first so that it runs once. If the text is taller than the line, the
     * line gets fresh params: 1 dp wide, dptopx(h/2) tall, below view id and horizontally centred;
     * for h of 120 that is dptopx(60). The new params replace any rules the line had in the
     * layout.
     */
    private void setline(final TextView tv, final View line, final int  id) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int h = tv.getHeight();
                        if(h > line.getHeight()){
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dptopx(1) , dptopx(h/2));
                            lp.addRule(RelativeLayout.BELOW , id);
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            line.setLayoutParams(lp);
                        }
                    }
                });
    }

    /**
     * Shortcut to the base class conversion with this activity as the context.
     */
    private int  dptopx(int dp) {
        return dpTopx(DoctorAuditDetailActivity.this , dp);
    }

    /**
     * 获取医生的认证审核状态
     */
    private void postCheckDoctorStatus(){
        // Sends the current User's tid and pid as POST body fields tId and pId; the progress
        // dialog is shown in onStart and dismissed on both success and failure.
        HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
        String url = UrlConfiger.checkDoctorStatus;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("tId", User.getInstance().tid);
        params.addBodyParameter("pId", User.getInstance().pid);

        LogUtils.d(User.getInstance().toString());
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogUtil.getInstance().dismiss();
                        LogUtils.d("获取医生的认证 状态接口 请求成功");
                        // isStatus decides whether the body is a success response; otherwise only
                        // a log line is written and the views keep their initial look.
                        if(MyJsonUtil.isStatus(DoctorAuditDetailActivity.this ,responseInfo.result)){
                            LogUtils.d("获取医生的认证 状态接口请求成功——获取数据");
                            int data =  MyJsonUtil.getDataInt(responseInfo.result);
                            // The status is stored on the shared User and persisted before
                            // drawing, so onClickButton and later launches see the fresh value.
                            User.getInstance().doctorStatus = data ;
                            SharedPreUtil.getInstance().saveUser(User.getInstance());
                            // The read-marking request runs asynchronously, so this screen still
                            // draws status 5, while the stored status becomes 6 only once that
                            // request succeeds.
                            if(data == 5){
                                postuppdateStatusToRead();
                            }
                            // failReason must be set before setView runs, because its case 7 reads
                            // it.
                            if(data == 7){
                                failReason  = MyJsonUtil.getMsg(responseInfo.result);
                                LogUtils.d("审核失败失败：" +  failReason);
                            }

                            setView(User.getInstance().doctorStatus);
                        }
                        else {
                            LogUtils.d("获取医生的认证 状态接口请求成功——获取数据——失败" + responseInfo.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.d("获取医生的认证 状态接口失败" + s +e.getExceptionCode());
                        // Error feedback comes from the base class helper, keyed by the exception
                        // code.
                        showHttpOnFailureResult(e.getExceptionCode());
                        ProgressDialogUtil.getInstance().dismiss();
                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtil.getInstance().showtPD(DoctorAuditDetailActivity.this);
                        super.onStart();
                    }

                });
    }
    /**
     * Failure message from the server, a leading step digit followed by the reason; it stays empty
     * until a status 7 response arrives.
     */
    String failReason = "";


    /**
     * Tells the server the approved result was seen, sending the same tId and pId body, with no
     * progress dialog. On a success response the local status becomes 6 and is saved, but the
     * views are not redrawn.
     */
    private void postuppdateStatusToRead(){
        HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
        String url = UrlConfiger.uppdateStatusToRead;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("tId", User.getInstance().tid);
        params.addBodyParameter("pId", User.getInstance().pid);
        LogUtils.d(User.getInstance().toString());
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("认证成功 修改医生的认证 状态接口 请求成功");
                        if(MyJsonUtil.isStatus(DoctorAuditDetailActivity.this ,responseInfo.result)){
                            LogUtils.d("认证成功 修改医生的认证 状态接口请求成功——获取数据");
                            User.getInstance().doctorStatus = 6 ;
                            SharedPreUtil.getInstance().saveUser(User.getInstance());
                        } else {
                            LogUtils.d("认证成功 修改医生的认证 状态接口请求成功——获取数据——失败" + responseInfo.result);
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.d("认证成功 修改医生的认证 状态接口失败" + s +e.getExceptionCode());
                        showHttpOnFailureResult(e.getExceptionCode());
                    }
                });
    }

}
