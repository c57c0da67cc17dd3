/*
 * Draws the labels of a WheelTextAdapter around the middle of the view and turns vertical drags
 * into changes of currentItem. During a drag, scrollingOffset holds how far the labels have
 * shifted in pixels. Each time it passes half an item height, move changes currentItem by one and
 * shifts the offset back by a full item, so the labels stay where they are on screen. Release sets
 * the offset back to zero. Scroll listeners hear the start on the first move event, and the finish
 * on release or cancel only if a move happened.
 */
package com.lanrovik.starchef.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.wheelview.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of labels. Dragging it by one item height moves the current item by one:
 * upwards to the next label, downwards to the previous one. The current item is drawn in the
 * middle band.
 */
public class WheelView extends View {
	private WheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Paint paint;
	private Drawable centerDrawable;
	private int itemHeight;
	private float lastY;
	private int scrollingOffset;
	private boolean isScrollingPerformed;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		// Each row is twice the text size tall; measuring, drawing and the drag thresholds all use
		// this value.
		itemHeight = (int) (paint.getTextSize() * 2);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setViewAdapter(WheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter's labels is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Half of descent plus ascent is the shift that centres text on its baseline; it is
		// subtracted below.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// Draws one extra row past each edge: with 5 visible items, i runs from -3 to 3, so a row
		// sliding in during a drag is already drawn.
		for (int i = -(visibleItems / 2 + 1); i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				// Wraps negative indices too: with 10 labels, index -1 becomes (-1 % 10 + 10) % 10
				// = 9.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFFE8541E : 0xFF333333);
			canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2,
					center + i * itemHeight + scrollingOffset - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollingOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// Dragging up makes the offset negative. Past minus half an item, the next item
			// becomes current and the offset gains itemHeight. With itemHeight 100 and offset
			// -130, one move gives item+1 and offset -30.
			while (scrollingOffset < -itemHeight / 2 && canMove(1)) {
				move(1);
			}
			while (scrollingOffset > itemHeight / 2 && canMove(-1)) {
				move(-1);
			}
			// At an end of a plain wheel the labels only follow the finger half an item
			scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			break;
		}
		return true;
	}

	private boolean canMove(int step) {
		return isCyclic || (currentItem + step >= 0 && currentItem + step < viewAdapter.getItemsCount());
	}

	private void move(int step) {
		int count = viewAdapter.getItemsCount();
		currentItem = ((currentItem + step) % count + count) % count;
		scrollingOffset += step * itemHeight;
	}
}
