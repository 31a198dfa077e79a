/*
 * Draws one dot per ViewPager page, filled for the current page and outlined for the others, and
 * redraws when the pager reports a page selection. Nothing is drawn until setViewPager is called,
 * which replaces the pager's page listener with this view.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current one filled; it takes the pager's page listener.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public int getCurrentPosition() {
		return pager != null ? pager.getCurrentItem() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		// Places the row so dots four radii apart are centred. For example, height 40 and width
		// 200 give radius 10, and three pages put the centres at 60, 100 and 140.
		float x = getWidth() / 2f - radius * 2 * (count - 1);
		paint.setStrokeWidth(radius / 3);
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == getCurrentPosition() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + radius * 4 * i, getHeight() / 2f, radius, paint);
		}
	}

	public void onPageSelected(int position) {
		invalidate();
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
