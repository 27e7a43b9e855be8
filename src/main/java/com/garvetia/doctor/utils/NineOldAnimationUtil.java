/*
 * Builds property animations for Android views with the NineOldAndroids library. Each animation
 * method sets the view's pivot, then bundles one or more ObjectAnimators on properties such as
 * alpha, scaleX, rotationX or translationY into an AnimatorSet with playTogether. Methods that
 * take an AnimatorSet add their animators to the caller's set and start it at once. Methods that
 * create and return a set leave starting it to the caller. No fields are kept, so the only shared
 * state is the View and set handed in, and pivots come from the view's measured size.
 */
package com.garvetia.doctor.utils;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Each animator starts from its first keyframe value when the set starts, and the view keeps each
 * property's last keyframe value after the set ends; nothing in this class restores the view
 * afterwards.
 */
public class NineOldAnimationUtil {

	/**
	 * 将viewPivot设置为View的中心点
	 */
	public static void setViewPivotCenter(View v) {
		// Before the view is measured, both measured sizes read 0, so the pivot falls on the
		// top-left corner and rotations and scales turn around that corner. For a 200 by 80 view
		// the pivot is (100, 40).
		ViewHelper.setPivotX(v, v.getMeasuredWidth() / 2.0f);
		ViewHelper.setPivotY(v, v.getMeasuredHeight() / 2.0f);
	}

	/**
	 * 水面波纹（3D旋转 和 移动 ）
	 */
	public static AnimatorSet rotation3DAndTranslation(View v, int duration) {
		setViewPivotCenter(v);
		AnimatorSet animatorSet = new AnimatorSet();
		// Five animators run at once. Scale grows 0 → 0.5 → 1 and rotationX goes 0 → 360 → 720
		// (two full flips) while the view drops from 600 px above its place. Only alpha runs 1.5
		// times as long, so with duration 400 the set ends at 600 ms. The set is returned
		// unstarted.
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "scaleX", new float[] { 0.0f, 0.5f, 1 })
				.setDuration(duration), ObjectAnimator
				.ofFloat(v, "scaleY", new float[] { 0.0f, 0.5f, 1 })
				.setDuration(duration), ObjectAnimator.ofFloat(v, "rotationX",
				new float[] { 0.0f, 360f, 360 * 2 }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "translationY", new float[] { -600,
						+0 }).setDuration(duration), ObjectAnimator.ofFloat(v,
						"alpha", new float[] { 0.5f, 0.95f }).setDuration(
						duration * 3 / 2));
		return animatorSet;
	}

	/**
	 * x轴扭动
	 */
	public static void shakeX(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Twelve keyframes spread evenly over duration give eleven equal steps, so with duration
		// 1100 each step lasts 100 ms. The swing narrows from 30 to 5 px, and the last keyframe is
		// 5, so the view ends 5 px right of where it started.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { -30f, 0f, 30f, -20f, 0f, 20f, -15f, 0f, 15f,
						-5f, 0f, 5f }).setDuration(duration));
		// Starting the set runs every animator it holds, including any added to the same set by
		// earlier calls.
		animatorSet.start();
	}

	/**
	 * The trailing comma in the array adds no element, so this is a two-keyframe half turn about
	 * the horizontal axis. rotate3Dx180back runs 180 back to 0.
	 */
	public static void rotate3Dx180(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "rotationX", new float[] { 0.0f, 180f, })
				.setDuration(duration));
		animatorSet.start();
	}

	public static void rotate3Dx180back(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "rotationX", new float[] { 180f, 0f, })
				.setDuration(duration));
		animatorSet.start();
		
	}

	/**
	 * This is the rotationY counterpart of rotate3Dx180back, turning from 180 back to 0 about the
	 * vertical axis.
	 */
	public static void rotationY180Back(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "rotationY", new float[] { 180f, 0f, })
				.setDuration(duration));
		animatorSet.start();
	}

	/**
	 * Pairs with rotationY180Back, turning from 0 to 180 about the vertical axis.
	 */
	public static void rotationY180(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "rotationY", new float[] { 0f, 180f, })
				.setDuration(duration));
		animatorSet.start();
	}

	/**
	 * Slides the view from vertical offset y back to its laid-out position. A positive y starts it
	 * below and a negative y starts it above; toTopBack runs the same path the other way.
	 */
	public static void toTop(View v, int duration, AnimatorSet animatorSet,
			int y) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "translationY", new float[] { y, 0f, })
				.setDuration(duration));
		animatorSet.start();
	}

	public static void toTopBack(View v, int duration,
			AnimatorSet animatorSet, int y) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "translationY", new float[] { 0f, y, })
				.setDuration(duration));
		animatorSet.start();
	}

	/**
	 * y轴扭动
	 */
	public static void shakeY(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Uses the same twelve-step narrowing shake as shakeX, but on translationY, so the view
		// ends 5 px below where it started.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				new float[] { -30f, 0f, 30f, -20f, 0f, 20f, -15f, 0f, 15f,
						-5f, 0f, 5f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * alpha 渐显
	 */
	public static void alpha01(View view, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// Integer maths: duration / 2 * 3 drops the odd millisecond before multiplying. Duration
		// 301 gives 450 ms here, while duration * 3 / 2 in other methods gives 451, and duration 1
		// gives 0.
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(view, "alpha", new float[] { 0.0f, 0.7f, 1 })
				.setDuration(duration / 2 * 3));
		animatorSet.start();
	}

	/**
	 * Builds the same fade-in as the three-argument overload, but in a new set that is returned
	 * without being started.
	 */
	public static AnimatorSet alpha01(View view, int duration) {
		setViewPivotCenter(view);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(view, "alpha", new float[] { 0.0f, 0.7f, 1 })
				.setDuration(duration / 2 * 3));
		return animatorSet;
	}

	/**
	 * alpha 渐出
	 */
	public static void alpha10(View view, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// Only alpha changes, so the view goes fully transparent but its visibility and layout are
		// left as they are.
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 1.0f, 0 }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 放大 到正常
	 */
	public static void scaleBigToSmall(View view, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// The view starts 20% larger and settles at normal size; scale2 builds the same two
		// animators.
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",
						new float[] { 1.2f, 1.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY",
						new float[] { 1.2f, 1.0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 正常 到放大 渐出
	 */
	public static void scaleSmallToBig(View view, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// The view grows to 1.5 times while fading out. The fade uses duration / 2 * 3, so with
		// duration 200 scaling ends at 200 ms and the fade ends at 300 ms.
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",
						new float[] { 1.0f, 1.5f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY",
						new float[] { 1.0f, 1.5f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha",
						new float[] { 1.0f, 0.0f }).setDuration(
						duration / 2 * 3));
		animatorSet.start();
	}

	/**
	 * 正常 到放大
	 */
	public static void scale1(View view, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// The view grows to 1.2 times and stays there until scale2 or scaleBigToSmall brings it
		// back.
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 1.0f, 1.2f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY",
						new float[] { 1.0f, 1.2f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 缩小 到正常
	 */
	public static void scale2(View view, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 1.2f, 1.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.2f,
						1.0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 正常 到放大 渐显
	 */
	public static void scaleToBig(View view, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// The fade-in starts from 0.2 rather than 0 while the view grows to 1.2 times, and alpha
		// runs 1.5 times as long as the scale.
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",
						new float[] { 1.0f, 1.2f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY",
						new float[] { 1.0f, 1.2f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha",
						new float[] { 0.2f, 1.0f }).setDuration(
						duration * 3 / 2));
		animatorSet.start();
	}

	/**
	 * 缩小 到正常（以底部中点为轴心）
	 */
	public static void scaleOut2(View view, int duration,
			AnimatorSet animatorSet) {
		// The pivot is set by hand instead of through setViewPivotCenter: x at the middle and y at
		// the measured bottom edge, so the view grows upward from its bottom centre.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight());
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 0.0f, 1.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.0f,
						1.0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 缩小 到正常
	 */
	public static void scaleOut1(View view, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(view);
		// The view grows from nothing to full size around its centre, making this the centre-pivot
		// twin of scaleOut2.
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 0.0f, 1.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.0f,
						1.0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * Y轴翻转
	 */
	public static void overTurnY(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The turn starts at -90 degrees, edge-on to the viewer, and ends flat facing forward.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { -90.0f, 0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * X轴翻转
	 */
	public static void overTurnX(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Makes the same edge-on-to-flat turn as overTurnY, but about the horizontal axis.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationX",
				new float[] { -90.0f, 0f }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * rotationAppear 进入
	 */
	public static AnimatorSet rotationAppear(View v, int duration) {
		setViewPivotCenter(v);
		AnimatorSet animatorSet = new AnimatorSet();
		// Four rotation keyframes from 1080 down to 0 make three full turns, opposite in direction
		// to rotation(). Scale grows from 0.1, and alpha lasts 1.5 times duration. The set is
		// returned unstarted.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotation",
				new float[] { 360 * 3, 360 * 2, 360 * 1, 0 }).setDuration(
				duration), ObjectAnimator.ofFloat(v, "alpha", new float[] {
				0.0f, 1 }).setDuration(duration * 3 / 2), ObjectAnimator
				.ofFloat(v, "scaleX", new float[] { 0.1f, 0.5f, 1 }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 0.1f, 0.5f, 1 })
						.setDuration(duration));
		return animatorSet;
	}

	public static void rotation(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Makes three turns from 0 to 1080 degrees. Because 1080 is a whole number of turns, the
		// view ends looking unrotated although its rotation property reads 1080.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotation",
				new float[] { 0, 360, 360 * 2, 360 * 3 }).setDuration(
				duration));
		animatorSet.start();
	}

	/**
	 * 动画消失
	 */
	public static void rotationDismiss(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Makes three turns while scale falls to 0. Alpha only reaches 0 at 1.5 times duration,
		// after the scale has already hit 0.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotation",
				new float[] { 0, 360, 360 * 2, 360 * 3 }).setDuration(
				duration), ObjectAnimator.ofFloat(v, "alpha", new float[] {
				1.0f, 0f }).setDuration(duration * 3 / 2), ObjectAnimator
				.ofFloat(v, "scaleX", new float[] { 1f, 0.5f, 0 }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 1f, 0.5f, 0 })
						.setDuration(duration));
		animatorSet.start();
	}

	public static void rotation3DDismiss(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The view shrinks to 0 and drops 600 px while flipping twice about the x axis. Alpha goes
		// from 0.95 to 0 over 1.5 times duration.
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "scaleX", new float[] { 1f, 0.5f, 0 })
				.setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 1f, 0.5f, 0 })
						.setDuration(duration), ObjectAnimator.ofFloat(v,
								"rotationX", new float[] { 0.0f, 360 * 2 })
						.setDuration(duration), ObjectAnimator.ofFloat(v,
								"translationY", new float[] { 0.0f, 600 })
						.setDuration(duration), ObjectAnimator.ofFloat(v,
								"alpha", new float[] { 0.95f, 0.0f })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void rotate3DLeftIn(View v, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The view swings in from edge-on at 90 degrees while sliding 300 px in from the left and
		// fading in over 1.5 times duration.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90, 0 }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "translationX", new float[] { -300, 0 }).setDuration(duration), ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f, 1 }).setDuration(duration * 3 / 2));
		animatorSet.start();


	}

	/**
	 * Both offsets are absolute translationX values measured from the laid-out position, not
	 * deltas from the current one.
	 */
	public static void move(View v, float offx1, float offx2, int duration,
			AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX", new float[] { offx1, offx2 }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * 斜角掉下来
	 */
	public static AnimatorSet sideFall(View v, int duration) {
		setViewPivotCenter(v);
		AnimatorSet animatorSet = new AnimatorSet();
		// The view starts 1.5 times larger, tilted 30 degrees and 90 px to the right, then settles
		// while fading in over 1.5 times duration. The set is returned unstarted.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "scaleX",
				new float[] { 1.5f, 1 }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "scaleY", new float[] { 1.5f, 1 }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "rotation", new float[] { 30, 0 }).setDuration(duration), ObjectAnimator.ofFloat(v, "translationX", new float[] { 90, 0 }).setDuration(duration), ObjectAnimator.ofFloat(v, "alpha", new float[] { 0f, 1 }).setDuration(duration * 3 / 2));

		return animatorSet;
	}

	// 进入、底部、消失
	public static void buttomIn(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The view rises 300 px from below while fading in; buttomOut runs the same path downward
		// and fades out.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				new float[] { 300f, 0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f, 1 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void buttomOut(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				new float[] { 0f, 300f }).setDuration(duration),
				ObjectAnimator
						.ofFloat(v, "alpha", new float[] { 1.0f, 0 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	// 左、移入、移出
	public static void leftIn(View v, int duration, AnimatorSet animatorSet,
			float fx) {
		setViewPivotCenter(v);
		// fx is negated, so a positive fx makes the view come from the left: fx 250 starts it at
		// -250. A negative fx would make it enter from the right.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { -fx, 0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f, 1 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void leftOut(View v, int duration, AnimatorSet animatorSet,
			float fx) {
		setViewPivotCenter(v);
		// Runs leftIn's path in reverse, ending fx pixels to the left and fully transparent.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { 0f, -fx }).setDuration(duration),
				ObjectAnimator
						.ofFloat(v, "alpha", new float[] { 1.0f, 0 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	// 右、移入、移出
	public static void rightIn(View v, int duration, AnimatorSet animatorSet,
			float fx) {
		setViewPivotCenter(v);
		// Mirror of leftIn: fx is used as is, so a positive fx makes the view enter from fx pixels
		// to the right.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { fx, 0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f, 1 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void rightOut(View v, int duration, AnimatorSet animatorSet,
			float fx) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationX",
				new float[] { 0f, fx }).setDuration(duration),
				ObjectAnimator
						.ofFloat(v, "alpha", new float[] { 1.0f, 0 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	// 进入、顶部、消失
	public static void topIn(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The view drops 300 px from above while fading in; topBack runs the same path upward and
		// fades out.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				new float[] { -300f, 0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f, 1 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void topBack(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "translationY",
				new float[] { 0f, -300f }).setDuration(duration),
				ObjectAnimator
						.ofFloat(v, "alpha", new float[] { 1.0f, 0 })
						.setDuration(duration * 3 / 2));
		animatorSet.start();
	}

	public static void slit(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// The five scale keyframes 0, 0.5, 1.5, 0.8, 1 overshoot and then settle, each of the four
		// steps taking a quarter of duration. Alpha climbs in three steps over 1.5 times duration.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90, 0f }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "alpha", new float[] { 0f, 0.4f, 0.8f, 1 }).setDuration(duration * 3 / 2), ObjectAnimator.ofFloat(v, "scaleX", new float[] { 0f, 0.5f, 1.5f, 0.8f, 1 }).setDuration(duration), ObjectAnimator.ofFloat(v, "scaleY", new float[] { 0f, 0.5f, 1.5f, 0.8f, 1 }).setDuration(duration));
		animatorSet.start();
	}

	/**
	 * Apart from returning the set unstarted, this overload uses scale keyframes 0, 1.5, 1. The
	 * view still peaks at the midpoint but goes straight back to 1 without the dip to 0.8.
	 */
	public static AnimatorSet slit(View v, int duration) {
		setViewPivotCenter(v);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90, 0f }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "alpha", new float[] { 0f, 0.4f, 0.8f, 1 }).setDuration(duration * 3 / 2), ObjectAnimator.ofFloat(v, "scaleX", new float[] { 0f, 1.5f, 1 }).setDuration(duration), ObjectAnimator.ofFloat(v, "scaleY", new float[] { 0f, 1.5f, 1 }).setDuration(duration));
		return animatorSet;
	}
	
	/**
	 * 从正常大小缩放到指定比例
	 */
	public static void backImg(View v, int duration, AnimatorSet animatorSet,float scalex,float scaley) {
		setViewPivotCenter(v);
		// Scales from normal size to the given factors, which may differ per axis. A factor of 1.0
		// leaves that axis unchanged, and values below 1 shrink it.
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(v, "scaleX", new float[] { 1.0f, scalex })
				.setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 1.0f, scaley })
						.setDuration(duration));
		animatorSet.start();
		
	}

	/**
	 * Scale runs 1 → 1.5 → 0 over 1.5 times duration, while the other animators use duration. So
	 * the view drifts 80 px right, bobs through eight vertical keyframes and ends at alpha 0.4
	 * before it has finished shrinking.
	 */
	public static void cai(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90f, 0f }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "alpha", new float[] { 0, 0.4f, 1, 0.8f, 0.4f })
				.setDuration(duration), ObjectAnimator.ofFloat(v, "scaleX",
				new float[] { 1.0f, 1.5f, 0.8f, 0.3f, 0.0f }).setDuration(
				duration * 3 / 2), ObjectAnimator.ofFloat(v, "translationX",
				new float[] { 0.0f, 80.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(
						v,
						"translationY",
						new float[] { -30.0f, 5.0f, -20.0f, 6.0f, -8.0f,
								7.0f, -1.0f, 8.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 1.0f, 1.5f,
						0.8f, 0.3f, 0.0f }).setDuration(duration * 3 / 2));
		animatorSet.start();
		// 踩
	}

	/**
	 * Same as cai except that translationX ends at -70, so the view drifts left instead of right.
	 */
	public static void commentCai(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90f, 0f }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "alpha", new float[] { 0, 0.4f, 1, 0.8f, 0.4f })
				.setDuration(duration), ObjectAnimator.ofFloat(v, "scaleX",
				new float[] { 1.0f, 1.5f, 0.8f, 0.3f, 0.0f }).setDuration(
				duration * 3 / 2), ObjectAnimator.ofFloat(v, "translationX",
				new float[] { 0.0f, -70.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(
						v,
						"translationY",
						new float[] { -30.0f, 5.0f, -20.0f, 6.0f, -8.0f,
								7.0f, -1.0f, 8.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 1.0f, 1.5f,
						0.8f, 0.3f, 0.0f }).setDuration(duration * 3 / 2));
		animatorSet.start();
		// 评论踩
	}

	public static void ding(View v, int duration, AnimatorSet animatorSet) {
		setViewPivotCenter(v);
		// Unlike cai, scale grows from 0 with an overshoot and ends at 1. Alpha rises and falls
		// back to 0 over 1.5 times duration, so the view ends full size but invisible, 80 px right
		// and 5 px up.
		animatorSet.playTogether(ObjectAnimator.ofFloat(v, "rotationY",
				new float[] { 90f, 0f }).setDuration(duration), ObjectAnimator
				.ofFloat(v, "alpha", new float[] { 0, 0.4f, 1, 0.4f, 0.0f })
				.setDuration(duration * 3 / 2), ObjectAnimator.ofFloat(v,
				"scaleX", new float[] { 0, 0.5f, 1.5f, 0.8f, 1 }).setDuration(
				duration), ObjectAnimator.ofFloat(v, "translationX",
				new float[] { 0.0f, 80.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(
						v,
						"translationY",
						new float[] { 0.0f, -5.0f }).setDuration(duration),
				ObjectAnimator.ofFloat(v, "scaleY", new float[] { 0, 0.5f,
						1.5f, 0.8f, 1 }).setDuration(duration));
		// 顶动作
		animatorSet.start();
		
	}
}
