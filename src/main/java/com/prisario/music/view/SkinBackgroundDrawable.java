package com.prisario.music.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the bitmap over its bounds turned by rotation degrees; a null bitmap draws nothing.
 */
public final class SkinBackgroundDrawable extends BitmapDrawable {
	private final int rotation;
	private final RectF dst = new RectF();

	public SkinBackgroundDrawable(Resources res, Bitmap bitmap, int rotation) {
		super(res, bitmap);
		this.rotation = rotation;
	}

	@Override
	public final void draw(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			return;
		}
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
		// A quarter turn swaps the sides, so the turned picture still covers the bounds.
		boolean quarter = rotation % 180 != 0;
		float w = (quarter ? bounds.height() : bounds.width()) / 2f;
		float h = (quarter ? bounds.width() : bounds.height()) / 2f;
		dst.set(cx - w, cy - h, cx + w, cy + h);
		canvas.save();
		canvas.rotate(rotation, cx, cy);
		canvas.drawBitmap(bitmap, null, dst, getPaint());
		canvas.restore();
	}
}
