/*
 * Sets the detail screen's backdrop image once an image load finishes.
 */
package com.drararia.push.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AppDetailImageListener implements ImageLoadingListener {
	final AppDetailActivity activity;
	AppDetailImageListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the backdrop as it was. Started, failed and cancelled loads are
		// left empty on purpose, so a failed load also keeps the current backdrop.
		if(loadedImage != null) {
			activity.backdropView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
