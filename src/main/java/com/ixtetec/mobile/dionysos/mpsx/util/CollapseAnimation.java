package com.ixtetec.mobile.dionysos.mpsx.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Closes the side menu: the panel's left margin goes back to 0 at once and the translate arguments,
 * which start where the open panel stands, slide it back from there; the panel stays closed.
 * width (the open panel's offset) is taken as ExpandAnimation takes it; closing does not need it.
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener
{
	private static final int DURATION = 300;

	View _slidingPanel;

	public CollapseAnimation(View layout, int width, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue)
	{
		// The slide starts from inside the constructor, so creating the object is enough; the
		// caller does not call startAnimation.
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);

		this._slidingPanel = layout;

		setDuration(DURATION);
		// fillAfter is false, so when the slide ends the panel stands at its layout position with
		// a margin of 0.
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
		setAnimationListener(this);

		// Without this the slide would start from the open margin plus its own start offset.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _slidingPanel.getLayoutParams();
		params.leftMargin = 0;
		_slidingPanel.setLayoutParams(params);
		_slidingPanel.startAnimation(this);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// This drops the finished slide so that no leftover offset is drawn over the margin of 0.
		_slidingPanel.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
