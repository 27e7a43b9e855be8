/*
 * Shows a one-time guide before the app proper. initData reads "isFirstIn" (default true) and
 * "isNextShow" from the "first_pref" preferences. Once the guide has been seen, goHome runs at
 * once and the pager is never built. Otherwise three local images are loaded into a ViewPager with
 * one dot per page, and the dot of the current page is disabled. The last page reveals an enter
 * button that writes the guided flags before going home. Skipping goes home without writing them.
 * goHome opens the login screen or the main screen depending on whether the stored User is empty,
 * then finishes.
 */
package com.garvetia.doctor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.ViewPagerAdapter;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<ImageView> views;

    private ImageView[] dots; //dot指示图
    @ViewInject(R.id.guide_enter)
    TextView btnEnter;
    /**
     * Index of the dot that is currently disabled, which is the selected page.
     */
    private int currentIndex; //当前图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this);
        initData();
        // initView is skipped on this path, so vp, views and dots stay null.
        if (!isFirst) { //已被引导过，直接进入
            goHome();
            return;
        }
        initView();
    }


    /***********************************
     * 初始化页面
     */
    @Override
    public void initView() {
        views = new ArrayList<ImageView>();

        initNativeGuideImg();

        // 每个点每个图片
        initDots(3);
        //初始化适配器
        vpAdapter = new ViewPagerAdapter(views);
        vp = findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);

    }

    /**
     * 本地导航图
     */
    private void initNativeGuideImg() {
        ImageView img1 = new ImageView(this);
        ImageView img2 = new ImageView(this);
        ImageView img3 = new ImageView(this);

        //三个本机上的图片
        img1.setImageResource(R.drawable.guide1);
        img2.setImageResource(R.drawable.guide2);
        img3.setImageResource(R.drawable.guide3);
        //图片形状
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //放入View
        views.add(img1);
        views.add(img2);
        views.add(img3);
    }


    /**
     * 初始化dots图点 与图片的表示
     *
     * @param imgNum
     */
    private void initDots(int imgNum) {
        LinearLayout ll = findViewById(R.id.ll_dot);
        dots = new ImageView[imgNum];
        //添加dot图
        for (int i = 0; i < imgNum; i++) {
            ImageView img = new ImageView(this);
            // The dot size is 50×50 raw pixels, while its padding is converted through dp(5).
            img.setLayoutParams(new LinearLayout.LayoutParams(50, 50)); //小圆点图片的初始化
            img.setPadding(dp(5), dp(5), dp(5), dp(5));
            img.setImageResource(R.drawable.dot);
            dots[i] = img;
            dots[i].setEnabled(true); //未选中
            ll.addView(img);
        }
        currentIndex = 0;
        // The enabled flag is inverted here: false marks the selected dot and true marks the
        // others.
        dots[currentIndex].setEnabled(false); //第一个设置为选中
    }


    /**
     * 设置当前的小点的位置  未选中 ---> 选中
     */
    private void setCurrentDot(int position) {
        // Out-of-range or unchanged positions are ignored. For example, moving from 0 to 1
        // disables dots[1], enables dots[0] and sets currentIndex to 1.
        if (position < 0 || position > views.size() - 1
                || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false); //更换指示图 --- 设置下标==position的为选中
        dots[currentIndex].setEnabled(true); //  选中 --- > 未选中
        currentIndex = position;
    }

    /*********************************************************
     * 事件监听
     */

    /**
     * 滑动状态改变
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    /**
     * 选中新页面后更新指示点，最后一页显示进入按钮
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
        if (position == views.size() - 1) { //最后一张图
            btnEnter.setVisibility(View.VISIBLE);
            // The listener is set again each time the last page is selected, replacing the
            // previous one.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGuided(); //标记已被引导
                    goHome();
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, so the view does not shift between
            // pages.
            btnEnter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点击跳过进入主页面
     *
     * @param v
     */
    @OnClick(R.id.tv_jump)
    public void onClickJump(View v) {
        // Skipping does not call setGuided, so isFirstIn stays true and the guide appears again on
        // the next launch.
        goHome();
    }

    /**
     * 未登陆进入登陆  已登陆进入主页
     */
    private void goHome() {
        //判断是否已经登陆过
        if (User.getInstance().isNull()) { //null
            openActivity(LogoActivity.class);
        } else {
            openActivity(MainActivity.class);
        }
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        this.finish();
    }

    /**
     * 标记已被引导
     */
    private void setGuided() {

        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false); //不是第一次进入
        // isNextShow is cleared only when hasShowed is true; otherwise its stored value is left as
        // it was.
        if (hasShowed) {
            editor.putBoolean("isNextShow", false);
        }
        // commit writes synchronously, so the flags are stored before goHome finishes this
        // activity.
        editor.commit();
    }

    /*******************************************************
     * 读取引导相关的本地配置
     */

    // 是否第一次进入
    private boolean isFirst;
    // 对应配置项 isNextShow
    boolean isShowLoadImg;
    // 为true时进入后把 isNextShow 置为false
    boolean hasShowed;

    @Override
    public void initData() {
        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        // With a missing key, isNextShow reads as false and isFirstIn as true, so a fresh install
        // shows the guide.
        isShowLoadImg = preferences.getBoolean("isNextShow", false);
        isFirst = preferences.getBoolean("isFirstIn", true); //第一次进入
    }


    private int dp(int p) {
        // Converts through BaseActivity's dpTopx using this activity as the context.
        return dpTopx(this, p);
    }
}
