/*
 * Handles taps on the error screen's retry area.
 */
package com.drararia.push.activity;

import android.view.View;

import com.drararia.push.advert.CommonUtils;

class RetryClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	final boolean enableRetry;
	
	RetryClickListener(BaseActivity activity, boolean enableRetry) {
		this.activity = activity;
		this.enableRetry = enableRetry;
	}

	@Override
	public void onClick(View v) {
		boolean netState = CommonUtils.isNetworkConnected(activity.getApplicationContext());
		// Does nothing when the device is offline or the error was created without retry, so the
		// error screen stays up.
		if(netState && this.enableRetry) {
			// The error overlay is hidden only when the loading view exists. onRetry runs either
			// way, so a subclass without a loading view still reloads.
			if(activity.loadingView != null) {
				activity.loadingView.setVisibility(View.VISIBLE);
				if(activity.errorLayout != null) {
					activity.errorLayout.setVisibility(View.GONE);
				}
			}
			
			activity.onRetry();
		}
	}

}
