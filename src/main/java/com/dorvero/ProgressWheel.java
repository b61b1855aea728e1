/*
 * Callers drive the view with setProgress or incrementProgress and with setText. Each of these
 * stores the value and calls postInvalidate, so the next onDraw paints the new state, even when
 * the call comes from a background thread. Stroke width, text size and the default size are given
 * in dp and scaled by the display density.
 */
package com.dorvero;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress wheel: an arc of 0 to 360 degrees drawn clockwise from the top over a grey rim,
 * with a text in the middle.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	/**
	 * Pixels per dp; it scales the 8 dp strokes, the 18 dp text and the 120 dp default size.
	 */
	private final float density;
	private int progress;
	private String text = "";

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(8 * density);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(8 * density);
		barPaint.setColor(getResources().getColor(R.color.redv));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
	}

	public void incrementProgress() {
		setProgress(progress + 1);
	}

	public void setProgress(int degrees) {
		// Capped at 360 so that repeated incrementProgress calls past a full turn leave the circle
		// full.
		progress = Math.min(degrees, 360);
		postInvalidate();
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (120 * density);
		// resolveSize keeps 120 dp unless the parent's spec limits it; for example, an AT_MOST
		// spec of 100 px gives 100.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Subtracting the stroke width keeps the stroke inside the view. For example, a 240 px
		// wide view at density 2 gives a radius of 120 - 16 = 104.
		float radius = Math.min(getWidth(), getHeight()) / 2f - rimPaint.getStrokeWidth();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// A start angle of -90 is the top; the sweep equals progress in degrees, drawn clockwise.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		// Shifting by half of descent plus ascent centres the text vertically on cy instead of
		// putting its baseline there.
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
