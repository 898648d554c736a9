package com.ixtetec.mobile.dionysos.mpsx.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

/**
 * Scrolling picker: draws the adapter's items around the current one with the centre row
 * highlighted. Dragging moves the items, a fling keeps them running, and on release the nearest
 * item settles in the centre and becomes the current item.
 */
public class WheelView extends View {

	/**
	 * Rows the wheel asks to be measured for until setVisibleItems changes it.
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE_SP = 20;
	/**
	 * Milliseconds for a settle or an animated setCurrentItem; a fling's length comes from its
	 * velocity instead.
	 */
	private static final int SCROLL_DURATION = 300;

	WheelViewAdapter _adapter;
	int _currentItem = 0;
	int _visibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * Height of one row in pixels. doScroll and onDraw divide by it, so it must stay above zero.
	 */
	int _itemHeight;

	/**
	 * How far, in pixels, the items are drawn below their resting place; a positive offset brings
	 * the items before the current one towards the centre.
	 */
	int _scrollingOffset = 0;
	/**
	 * The Scroller reports an absolute position from 0. Each step applies only the change since
	 * this value, so it must go back to 0 whenever a scroll starts.
	 */
	int _lastScrollY;
	/**
	 * Set only while a fling runs, so that its end calls justify. justify starts its own scroll
	 * with false, so settling never repeats.
	 */
	boolean _isFling = false;

	Paint _textPaint;
	Paint _centerTextPaint;
	Paint _centerPaint;
	Paint _linePaint;
	GestureDetector _gestureDetector;
	Scroller _scroller;
	/**
	 * Listeners are called in the order they were added. One added twice hears every change twice.
	 */
	ArrayList<OnWheelChangedListener> _changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
		float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

		_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_textPaint.setTextSize(textSize);
		_textPaint.setTextAlign(Paint.Align.CENTER);
		_textPaint.setColor(0xFF8C8C8C);

		// A copy keeps the size and centring of the other text. onMeasure measures with this paint
		// so that the fake bold still fits.
		_centerTextPaint = new Paint(_textPaint);
		_centerTextPaint.setColor(0xFF000000);
		_centerTextPaint.setFakeBoldText(true);

		_centerPaint = new Paint();
		_centerPaint.setStyle(Paint.Style.FILL);
		_centerPaint.setColor(0x3000A0E9);

		_linePaint = new Paint();
		_linePaint.setStyle(Paint.Style.STROKE);
		_linePaint.setStrokeWidth(lineWidth);
		_linePaint.setColor(0xFF00A0E9);

		// Each row is twice the text size high, so the rows keep a gap between their texts.
		_itemHeight = (int) (textSize * 2);

		// With long press off, a finger held still before it drags still scrolls the wheel and can
		// still fling.
		_gestureDetector = new GestureDetector(context, _gestureListener);
		_gestureDetector.setIsLongpressEnabled(false);
		_scroller = new Scroller(context);
	}

	/**
	 * The current item is kept. The offset is dropped so the new items start at rest, and the
	 * width is measured again from their texts.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this._adapter = adapter;
		_scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * The measured height is count rows, so layout has to run again.
	 */
	public void setVisibleItems(int count) {
		this._visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return _currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the adapter's items is ignored. Animated, the wheel scrolls to the item and
	 * the listeners hear of every item it passes; otherwise it jumps there and they hear once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (_adapter == null || index < 0 || index >= _adapter.getItemsCount())
			return;

		// A fling or settle still running would otherwise keep moving the items after the jump.
		stopScrolling();
		if (animated) {
			// Example with 80 px rows: from item 2 to item 5 at rest is (2 - 5) * 80 = -240.
			// Subtracting the offset removes the part already scrolled.
			startScrolling((_currentItem - index) * _itemHeight - _scrollingOffset, false);
		} else {
			// The target item sits exactly in the centre, even if a drag had left it part of a row
			// off.
			_scrollingOffset = 0;
			if (index != _currentItem) {
				int old = _currentItem;
				_currentItem = index;
				notifyChangingListeners(old, _currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		_changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : _changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Moves the items by delta pixels. Every whole row passed changes the current item; at the
	 * first and the last item the wheel stops.
	 */
	private void doScroll(int delta) {
		// With no items, the clamp below would give -1 as the current item.
		if (_adapter == null || _adapter.getItemsCount() == 0)
			return;

		int itemsCount = _adapter.getItemsCount();
		_scrollingOffset += delta;

		// Division truncates towards zero, so the offset keeps less than one row. With 80 px rows,
		// item 3 and an offset of -170 give 170 / 80 = 2 rows, so pos 5, and the line after leaves
		// -10.
		int pos = Math.max(0, Math.min(itemsCount - 1, _currentItem - _scrollingOffset / _itemHeight));
		_scrollingOffset -= (_currentItem - pos) * _itemHeight;
		// Example: at item 0 with an offset of +100, nothing lies above, so the offset drops to 0
		// and the wheel stops there.
		if ((pos == 0 && _scrollingOffset > 0) || (pos == itemsCount - 1 && _scrollingOffset < 0))
			_scrollingOffset = 0;

		if (pos != _currentItem) {
			int old = _currentItem;
			_currentItem = pos;
			notifyChangingListeners(old, _currentItem);
		}
		invalidate();
	}

	/**
	 * A positive distance moves the items down, towards earlier items.
	 */
	private void startScrolling(int distance, boolean fling) {
		_isFling = fling;
		_lastScrollY = 0;
		_scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		postOnAnimation(_scrollStep);
	}

	/**
	 * Removing the posted step stops a last frame from moving the items after the scroller was
	 * stopped.
	 */
	private void stopScrolling() {
		_scroller.forceFinished(true);
		removeCallbacks(_scrollStep);
		_isFling = false;
	}

	/**
	 * Settles the nearest item in the centre: past half a row the wheel goes on to the next item,
	 * otherwise it goes back.
	 */
	private void justify() {
		if (_scrollingOffset == 0)
			return;

		// Example with 80 px rows: an offset of 50 is past half, so the distance is -50 + 80 = 30.
		// The offset reaches a full row and the previous item takes the centre. An offset of 30
		// just goes back by -30.
		int distance = -_scrollingOffset;
		// With an odd row height, the half rounds down, so exactly half a row plus a fraction
		// already goes on.
		if (Math.abs(_scrollingOffset) > _itemHeight / 2)
			distance += (_scrollingOffset > 0) ? _itemHeight : -_itemHeight;
		startScrolling(distance, false);
	}

	private final Runnable _scrollStep = new Runnable() {

		@Override
		public void run() {
			// It returns false once the scroll has ended; getCurrY then holds the final position.
			boolean more = _scroller.computeScrollOffset();
			int currY = _scroller.getCurrY();
			int delta = currY - _lastScrollY;
			_lastScrollY = currY;
			if (delta != 0)
				doScroll(delta);

			// stopScrolling forces the scroller finished, so a step already posted ends here
			// without a settle.
			if (more && !_scroller.isFinished()) {
				postOnAnimation(this);
			} else if (_isFling) {
				// A fling stops anywhere; the wheel then settles on the nearest item.
				_isFling = false;
				justify();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener _gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Stopping on touch lets a finger catch a moving wheel where it is.
			stopScrolling();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the old position minus the new one, so it is negated. A drag down then
			// moves the items down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling may run until the first or the last item reaches the centre, no further.
			int maxY = _currentItem * _itemHeight - _scrollingOffset;
			// Example with 10 items, item 3 current, 80 px rows and no offset: maxY = 240 and minY
			// = -6 * 80 = -480.
			int minY = -(_adapter.getItemsCount() - 1 - _currentItem) * _itemHeight - _scrollingOffset;
			_isFling = true;
			_lastScrollY = 0;
			// Both the fling and _lastScrollY start at 0, so the first step's delta is the first
			// movement.
			_scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
			postOnAnimation(_scrollStep);
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The events are consumed even when nothing can scroll, so they never reach views behind
		// the wheel. This guard is also what keeps a null adapter out of onFling.
		if (!isEnabled() || _adapter == null || _adapter.getItemsCount() == 0)
			return true;

		// This keeps a scrolling parent from taking the vertical drag away from the wheel.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);

		// The detector claims the release only for a fling; any other release settles the wheel.
		if (!_gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL))
			justify();

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		if (_adapter != null) {
			for (int i = 0; i < _adapter.getItemsCount(); i++) {
				CharSequence text = _adapter.getItemText(i);
				if (text != null)
					textWidth = Math.max(textWidth, _centerTextPaint.measureText(text, 0, text.length()));
			}
		}

		// The widest text plus one row height of side margin. Example: a 120 px text with 80 px
		// rows gives 200 px plus padding.
		int width = (int) Math.ceil(textWidth) + _itemHeight + getPaddingLeft() + getPaddingRight();
		// Example: 5 rows of 80 px give 400 px plus padding.
		int height = _itemHeight * _visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		float centerX = left + (right - left) / 2f;

		// The centre row: a tinted band with a line above and below it.
		int top = centerY - _itemHeight / 2;
		canvas.drawRect(left, top, right, top + _itemHeight, _centerPaint);
		canvas.drawLine(left, top, right, top, _linePaint);
		canvas.drawLine(left, top + _itemHeight, right, top + _itemHeight, _linePaint);

		if (_adapter == null)
			return;

		int itemsCount = _adapter.getItemsCount();
		// Rows drawn on each side of the centre. The +1 covers rows cut at the edges while the
		// offset moves. A 400 px view with 80 px rows draws i from -3 to 3.
		int half = getHeight() / _itemHeight / 2 + 1;
		// ascent is negative, so this centres the text on y. An ascent of -30 and a descent of 8
		// give 11.
		float baseline = -(_textPaint.ascent() + _textPaint.descent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = _currentItem + i;
			if (index < 0 || index >= itemsCount)
				continue;

			CharSequence text = _adapter.getItemText(index);
			if (text == null)
				continue;

			float y = centerY + i * _itemHeight + _scrollingOffset;
			// The highlight follows whichever text lies under the band while dragging, not
			// _currentItem.
			Paint paint = (Math.abs(y - centerY) < _itemHeight / 2f) ? _centerTextPaint : _textPaint;
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, paint);
		}
	}
}
