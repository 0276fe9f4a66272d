/*
 * Base screen that the app screens extend. onCreate sets a shell layout with a centre container,
 * loading, progress and error overlays, and builds the shared image options. Subclasses must call
 * super.onCreate before setContentLayout or showError, since those use the views found there.
 * showError replaces the error overlay's content; its retry area goes through RetryClickListener
 * to onRetry, which subclasses override.
 */
package com.drararia.push.activity;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.analytics.Analytics;
import com.drararia.push.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseActivity extends FragmentActivity{
	
	/**
	 * Bundle and intent keys that the list and detail screens share; the list screen also uses
	 * EXTRA_PUSH_ID as a saved-state key.
	 */
	public static final String KEY_SAVED_IDS = "data2";
	public static final String EXTRA_APP_IDS = "dataa1";
	public static final String EXTRA_PUSH_ID = "data3";
	
	protected View errorView = null;
	protected RelativeLayout loadingView = null;
	protected RelativeLayout progressView = null;
	protected RelativeLayout errorLayout = null;
	protected RelativeLayout centerView = null;
	private Resources.Theme theme;
	protected Resources resources;
	protected AssetManager assetManager;
	public DisplayImageOptions imageOptions; 

	public ImageLoader imageLoader;

	/**
	 * Returns the framework's assets while assetManager is null; getResources below follows the
	 * same pattern with resources.
	 */
	public AssetManager getAssets() {
		if (assetManager == null) {
			return super.getAssets();
		}
		Log.e("getAssets", "getAssets");
		return assetManager;
	}

	public Resources getResources() {
		if (resources == null) {
			return super.getResources();
		}
		Log.e("getResources", "getResources");
		return resources;
	}
	
	/**
	 * Throws NullPointerException if called before onCreate has found loadingView; showProgress
	 * has the same rule.
	 */
	protected void showLoading(boolean show) {
		if(show) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	protected void showProgress(boolean show) {
		if(show) {
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_main);

		loadingView = (RelativeLayout) findViewById(R.id.baseLoadingView);
		errorLayout = (RelativeLayout) findViewById(R.id.baseErrorView);
		centerView = (RelativeLayout) findViewById(R.id.baseCenterView);
		progressView = (RelativeLayout) findViewById(R.id.baseProgress);
		
		initImageLoader();
	}
	
	protected void showNetworkError() {
		showError(R.drawable.net_error, "网络不给力，请稍后刷新", true);
	}

	/**
	 * 添加内容布局
	 * @param layoutId
	 */
	protected void setContentLayout(int layoutId) {
		// Inflated with no parent, then added to centerView with MATCH_PARENT for both width and
		// height.
		addContentView(View.inflate(this, layoutId, null));
	}
	
	/**
	 * 添加内容布局
	 * @param contentView
	 */
	protected void addContentView(View contentView) {
		addContentViewWithParams(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 按布局参数添加内容布局
	 * @param contentView
	 * @param layoutParams
	 */
	protected void addContentViewWithParams(View contentView, ViewGroup.LayoutParams layoutParams) {
		centerView.addView(contentView, layoutParams);
	}
	
	protected void showError(int drawable, String text, boolean retry) {
		// Clearing first makes repeated calls replace the error view instead of stacking a new one
		// each time.
		errorLayout.removeAllViews();
		errorView = createErrorView(drawable, text, retry);
		errorLayout.setVisibility(View.VISIBLE);
		errorLayout.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	protected View createErrorView(int drawable, String text, boolean retry) {
		View errorView = View.inflate(this, R.layout.show_error, null);
		ImageView img = (ImageView) errorView.findViewById(R.id.show_error_img);
		TextView txt = (TextView) errorView.findViewById(R.id.show_error_text);
		Button btnRetry = (Button) errorView.findViewById(R.id.show_error_retry);
		RelativeLayout layout = (RelativeLayout)errorView.findViewById(R.id.retry_layout);
		// The listener goes on the whole retry area, not on the button. When retry is false the
		// button is hidden but the listener stays, and RetryClickListener then ignores clicks.
		layout.setOnClickListener(new RetryClickListener(this, retry));
		if(!retry) {
			btnRetry.setVisibility(View.GONE);
		}
		img.setBackgroundResource(drawable);
		txt.setText(text);
		
		return errorView;
	}
	
	protected void onRetry() {
		//子类实现
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs on every subclass's destroy, after the framework's own teardown.
		Analytics.flush(this);
	}
	
	public void initImageLoader() {
		imageLoader = ImageLoader.getInstance();

		// Shows default_icon while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk with no scaling, and rounded with a 5-pixel corner radius. RGB_565
		// uses 2 bytes per pixel against 4 for ARGB_8888, so a 100x100 bitmap takes 20,000 bytes
		// instead of 40,000.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
	}
}
