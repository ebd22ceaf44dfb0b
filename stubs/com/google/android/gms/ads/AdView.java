/*
 * Stand-in for outside ads SDK code that cannot be had.
 * A plain view that shows no ads and takes no room; loadAd only keeps the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest adRequest = null;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/**
	 * Keeps the request; no ad is loaded.
	 * @param adRequest The ad request
	 */
	public void loadAd(AdRequest adRequest) {
		this.adRequest = adRequest;
	}
}
