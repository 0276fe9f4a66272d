/*
 * Closes the list screen; AppListActivity uses it for its back button.
 */
package com.drararia.push.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AppListActivity activity;
	
	CloseClickListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
