/*
 * Draws a bar of ticks 0 to LAST_TICK with a coloured segment between two circular pins, each
 * labelled with its tick index. Setters restyle the pins or place them by index. On a touch-down,
 * the pin nearer the finger is chosen. That pin follows the touched tick for the rest of the
 * gesture, and the listener is told of each change.
 */
package com.dorvero.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range selector over the ticks 0 to 24 with a left and a right pin, each showing its value. The
 * pins snap to ticks and cannot pass each other; every move is reported to the listener.
 */
public class RangeBar extends View {

	public interface OnRangeBarChangeListener {
		void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
				String leftPinValue, String rightPinValue);
	}

	private static final int LAST_TICK = 24;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint connectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float pinRadius;
	/**
	 * Invariant: 0 <= left <= right <= LAST_TICK. The setter and touch handling both clamp to keep
	 * it.
	 */
	private int left = 0, right = LAST_TICK;
	/**
	 * Chosen on ACTION_DOWN and reused by the MOVE and UP events of the same gesture.
	 */
	private boolean movingLeft;
	private OnRangeBarChangeListener listener;

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		pinRadius = 14 * density;
		barPaint.setColor(Color.LTGRAY);
		barPaint.setStrokeWidth(2 * density);
		connectPaint.setColor(Color.parseColor("#00796B"));
		connectPaint.setStrokeWidth(4 * density);
		pinPaint.setStyle(Paint.Style.STROKE);
		pinPaint.setStrokeWidth(2 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public void setPinColor(int color) {
		pinPaint.setColor(color);
		invalidate();
	}

	public void setPinTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
		left = Math.max(0, Math.min(leftPinIndex, LAST_TICK));
		// Clamps without notifying the listener. For example, (30, 5) gives left 24 and then right
		// max(24, 5) = 24.
		right = Math.max(left, Math.min(rightPinIndex, LAST_TICK));
		invalidate();
	}

	public void setRangeBarEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to four pin radii, so a pin fits with a margin.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (pinRadius * 4), heightMeasureSpec));
	}

	private float tickX(int index) {
		// Insets the ends by pinRadius so the end pins stay inside the view. With width 500 and
		// radius 14, tick 12 lands at 14 + 12 * 472 / 24 = 250.
		return pinRadius + index * (getWidth() - 2 * pinRadius) / LAST_TICK;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		canvas.drawLine(tickX(0), y, tickX(LAST_TICK), y, barPaint);
		canvas.drawLine(tickX(left), y, tickX(right), y, connectPaint);
		drawPin(canvas, left, y);
		drawPin(canvas, right, y);
	}

	private void drawPin(Canvas canvas, int index, float y) {
		float x = tickX(index);
		canvas.drawCircle(x, y, pinRadius, connectPaint);
		canvas.drawCircle(x, y, pinRadius, pinPaint);
		// Subtracting the mean of ascent and descent centres the digits vertically on y.
		canvas.drawText(String.valueOf(index), x, y - (textPaint.descent() + textPaint.ascent()) / 2,
				textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Inverse of tickX, rounded to the nearest tick. Touches beyond either end are then
		// clamped.
		int index = Math.round((event.getX() - pinRadius) * LAST_TICK / (getWidth() - 2 * pinRadius));
		index = Math.max(0, Math.min(index, LAST_TICK));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
			// Ties go to the right pin. When both pins share a tick and the touch is left of it,
			// the left pin moves instead, since the right pin could not go below left.
			movingLeft = Math.abs(event.getX() - tickX(left)) < Math.abs(event.getX() - tickX(right))
					|| (left == right && index < left);
		}
		int newLeft = movingLeft ? Math.min(index, right) : left;
		int newRight = movingLeft ? right : Math.max(index, left);
		// The listener fires only on an actual change. Returning true keeps the rest of the
		// gesture coming here.
		if (newLeft != left || newRight != right) {
			left = newLeft;
			right = newRight;
			invalidate();
			if (listener != null) {
				listener.onRangeChangeListener(this, left, right, String.valueOf(left),
						String.valueOf(right));
			}
		}
		return true;
	}
}
