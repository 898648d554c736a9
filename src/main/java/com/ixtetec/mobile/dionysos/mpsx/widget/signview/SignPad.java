package com.ixtetec.mobile.dionysos.mpsx.widget.signview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: each touch stroke is drawn as a line onto a white bitmap of the view's size,
 * which getBitmap hands out.
 */
public class SignPad extends View {

	/**
	 * The width is in dp and is turned into pixels once, in initData, for the screen's density.
	 */
	private static final int STROKE_WIDTH_DP = 3;

	Bitmap _bitmap;
	Canvas _canvas;
	Path _path;
	Paint _paint;
	float _lastX, _lastY;

	public SignPad(Context context) {
		super(context);
		initData(context);
	}

	public SignPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public SignPad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		_path = new Path();
		_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setColor(Color.BLACK);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setStrokeJoin(Paint.Join.ROUND);
		_paint.setStrokeCap(Paint.Cap.ROUND);
		_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Starts a new, blank white picture of the given size; what was drawn before is dropped.
	 */
	public void createBitmap(int width, int height) {
		// Bitmap.createBitmap throws for a side of 0, so each side is at least 1 pixel, because
		// getBitmap may call this before layout.
		_bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		_canvas = new Canvas(_bitmap);
		_canvas.drawColor(Color.WHITE);
		_path.reset();
		invalidate();
	}

	/**
	 * The picture drawn so far; before the view has a size this is a blank picture.
	 */
	public Bitmap getBitmap() {
		if (_bitmap == null)
			createBitmap(getWidth(), getHeight());
		return _bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Any size change starts a blank picture, so a rotation or relayout drops the signature
		// drawn so far.
		createBitmap(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_bitmap != null)
			canvas.drawBitmap(_bitmap, 0, 0, null);
		// The stroke under the finger is drawn from the path until it is finished.
		canvas.drawPath(_path, _paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This stops a scrolling parent from taking the stroke as a scroll gesture.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			_path.reset();
			_path.moveTo(x, y);
			// A bare tap leaves a dot.
			_path.lineTo(x + 0.1f, y);
			// The start point becomes the first control point for addPoint.
			_lastX = x;
			_lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event batches several points. Replaying the historical ones in order keeps a
			// fast stroke from turning into straight chords.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_path.lineTo(x, y);
			// This makes sure _canvas exists before drawing on it, in case no size was ever set.
			getBitmap();
			// The finished stroke goes into the bitmap, and then the path is cleared so that
			// onDraw does not draw it twice.
			_canvas.drawPath(_path, _paint);
			_path.reset();
			break;
		default:
			// Other actions are not consumed and cause no redraw.
			return false;
		}

		invalidate();
		return true;
	}

	/**
	 * Extends the stroke with a smooth curve through the midpoint of the last move.
	 */
	private void addPoint(float x, float y) {
		// For example, with the last point at (0,0) and a new point at (10,4), the curve bends
		// toward (0,0) and ends at (5,2). The path therefore trails the finger by half a move
		// until ACTION_UP adds the last segment.
		_path.quadTo(_lastX, _lastY, (x + _lastX) / 2, (y + _lastY) / 2);
		_lastX = x;
		_lastY = y;
	}
}
