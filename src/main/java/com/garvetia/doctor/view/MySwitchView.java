/*
 * A custom View that draws a two-state toggle: a click flips the state, redraws it and notifies
 * the listener, while setOn only changes the drawing. Its default size is 52×30 dp unless the
 * layout's measure spec says otherwise.
 */
package com.garvetia.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garvetia.doctor.R;

/**
 * 开关按钮：点一下切换。开 = 绿色底、圆钮在右；关 = 灰色底、圆钮在左
 */
public class MySwitchView extends View {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private boolean isOn;
	private OnSwitchStateChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public MySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so that a tap reaches performClick, which holds the toggle logic.
		setClickable(true);
	}

	/**
	 * 只改显示，不回调监听
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
		invalidate();
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setOn(!isOn);
		if (listener != null) {
			// The listener receives the new state, which is already applied.
			listener.onSwitchStateChange(isOn);
		}
		// super.performClick still runs any OnClickListener and returns whether one was called.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the default is 104×60 pixels; adding 0.5f rounds the value rather than
		// truncating it.
		setMeasuredDimension(resolveSize((int) (52 * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (30 * density + 0.5f), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height makes the ends semicircles, and the knob's centre
		// sits one radius in from the chosen edge.
		float r = h / 2;
		// 底
		paint.setColor(getResources().getColor(isOn ? R.color.color_green : R.color.color_gray_text));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 圆钮
		paint.setColor(Color.WHITE);
		float cx = isOn ? w - r : r;
		// The knob is 2 dp smaller than the track's radius, which leaves a rim of track colour
		// around it.
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
