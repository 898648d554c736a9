package com.ixtetec.mobile.dionysos.mpsx.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Opens the side menu: slides the given panel as the translate arguments say, and when the slide
 * ends leaves the panel moved right by width through its left margin.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener
{
	private static final int DURATION = 300;

	View _slidingPanel;
	int _panelWidth;

	public ExpandAnimation(View layout, int width, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue)
	{
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);

		this._slidingPanel = layout;
		// This is the left margin in pixels that the panel keeps after the slide. If it differs
		// from the slide's end offset, the panel jumps when the slide ends.
		this._panelWidth = width;

		setDuration(DURATION);
		// With fillAfter false the panel would snap back when the slide ends. The margin set in
		// onAnimationEnd is what keeps it open.
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
		setAnimationListener(this);
		// Creating the object runs the slide at once.
		_slidingPanel.startAnimation(this);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The slide itself is dropped and the margin now holds the panel where the slide ended.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _slidingPanel.getLayoutParams();
		params.leftMargin = _panelWidth;
		_slidingPanel.clearAnimation();
		_slidingPanel.setLayoutParams(params);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
