package com.drararia.push.dialog;

import android.support.v4.view.ViewPager;

import com.drararia.push.R;
import com.drararia.push.view.CirclePageIndicator;

/**
 * Keeps the screenshot dialog's indicator on the page the pager shows.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final CirclePageIndicator indicator;

	PageChangeListener(ShotsDialog dialog) {
		indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCurrentItem(position);
	}
}
