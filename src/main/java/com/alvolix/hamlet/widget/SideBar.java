/*
 * Lays out the 27 entries of LETTERS in equal slots down the view's height and maps a touch's y
 * position to a slot index by the same proportion. The index is kept in choose, which
 * dispatchTouchEvent sets and onDraw reads to colour and bold the touched letter. The listener and
 * dialog are optional and are only called when set.
 */
package com.alvolix.hamlet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of the city list. Touching or sliding over a letter reports it to
 * the listener and shows it large in the dialog TextView until the finger is lifted.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/** Index of the letter under the finger, -1 when not touched. */
	private int choose = -1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The TextView that shows the touched letter in the middle of the screen.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal slot; e.g. a height of 540 px gives 20 px per letter.
		float singleHeight = (float) height / LETTERS.length;
		// Text fills 70% of a slot but never grows past 14sp, so tall bars keep small letters.
		paint.setTextSize(Math.min(singleHeight * 0.7f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// ascent is negative, so subtracting half of descent + ascent puts the baseline where
			// the glyph sits centred in its slot.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// Same proportion as onDraw: y = 250 on a 540 px bar gives (int) 12.5 = 12, "M". A y past
		// the bottom gives 27 or more.
		final int c = (int) (event.getY() / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Clearing choose makes the next touch report its letter even if it is the one touched
			// last.
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#40000000"));
			// Reports only a new, in-range index, so sliding within one letter calls the listener
			// once.
			if (oldChoose != c && c >= 0 && c < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true keeps every move, up and cancel of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
