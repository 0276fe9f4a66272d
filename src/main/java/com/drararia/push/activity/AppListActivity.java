/*
 * Shows the apps whose ids arrive in the intent or saved state. It reads the ids, asks the shared
 * AppInfoCache for their details, and builds the list adapter when setupAdapter is called. Cache
 * change events go through AppListHandler, so that on-screen rows are redrawn on the UI thread.
 * Taps open AppDetailActivity with the app id and this screen's push id.
 */
package com.drararia.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararia.push.R;
import com.drararia.push.adapter.AppListAdapter;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.AppInfoCache;
import com.drararia.push.listener.AppItemListener;

import java.util.List;

public class AppListActivity extends BaseActivity implements AppItemListener, View.OnClickListener{
	
	/**
	 * Must match the case 8 in AppListHandler.handleMessage, which is what turns these messages
	 * into row refreshes.
	 */
	private static final int MESSAGE_APP_INFO = 8;
	List<AppInfo> appInfos;
	
	private String[] appIds;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	AppListAdapter adapter;
	AppInfoCache appInfoCache;
	private Handler handler;
	int pushId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, because showError in loadArguments needs the error layout
		// that BaseActivity.onCreate looks up.
		loadArguments(savedInstanceState);
		setContentLayout(R.layout.activity_applist);
		appInfoCache = AppInfoCache.getInstance(this);
		appInfoCache.addListener(this);
		
		initViews();
		loadApps();
		handler = new AppListHandler(this);
	}
	
	/**
	 * Intent extras are applied after the saved bundle, so a non-empty id array from the intent
	 * wins. When an intent is present, pushId comes from it and defaults to 0.
	 */
	private void loadArguments(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			String[] ids = savedInstanceState.getStringArray(KEY_SAVED_IDS);
			pushId = savedInstanceState.getInt(EXTRA_PUSH_ID);
			
			if(ids != null && ids.length > 0) {
				appIds = ids;
			}
		}
		
		Intent intent = this.getIntent();
		if(intent != null) {
			String[] ids = intent.getStringArrayExtra(EXTRA_APP_IDS);
			if(ids != null && ids.length > 0) {
				appIds = ids;
			}
			pushId = intent.getIntExtra(EXTRA_PUSH_ID, 0);
		}
		
		if(appIds == null) {
			showError(R.drawable.empt, "没有数据", false);
		}
	}
	
	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		findViewById(R.id.bt_back).setOnClickListener(new CloseClickListener(this));
	}
	
	private void loadApps() {
		// With no ids the error screen is already showing, so no request is sent; onRetry calls
		// this again.
		if(appIds != null) {
			showLoading(true);
			appInfoCache.fetchAppDetails(appIds, new AppListCallback(
					this));
			
		}
	}
		
	/**
	 * appInfos must already hold the loaded list. The activity is passed twice because it is both
	 * the AppItemListener and the View.OnClickListener.
	 */
	final void setupAdapter() {
		adapter = new AppListAdapter(appInfos, this, imageOptions, this);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	protected void onRetry() {
		loadApps();
	}
	
	/**
	 * A tapped row (tagged with its app) opens that app's detail screen. The list's apps are
	 * already cached, which the detail screen reads first.
	 */
	@Override
	public void onClick(View v) {
		AppInfo appInfo = (AppInfo) v.getTag();
		Intent intent = new Intent(this, AppDetailActivity.class);
		intent.putExtra(EXTRA_APP_IDS, appInfo.appId);
		intent.putExtra(EXTRA_PUSH_ID, pushId);
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// pushId is always saved, but the ids only when present, so loadArguments sees null for
		// them after a restore.
		if(appIds != null) {
			outState.putStringArray(KEY_SAVED_IDS, appIds);
		}
		outState.putInt(EXTRA_PUSH_ID, pushId);
	}

	@Override
	public void onAppChanged(AppInfo info) {
		// The change is posted to the handler instead of being handled here. AppListHandler drops
		// it until the adapter exists.
		handler.sendMessage(handler.obtainMessage(MESSAGE_APP_INFO, info));
	}
	
	void refreshItemView(AppInfo info) {
		// indexOf matches by equals. Only rows on screen are redrawn: if the first visible
		// position is 10 and index is 12, the child at 2 is rebuilt and filled. Any failure here
		// is only printed.
		int index = appInfos.indexOf(info);
		try{
			if(index >= layoutManager.findFirstVisibleItemPosition() && index <= layoutManager.findLastVisibleItemPosition()) {
				int childIndex = index - layoutManager.findFirstVisibleItemPosition();
				View view = recyclerView.getChildAt(childIndex);
				AppListAdapter.MyViewHolder viewHolder = new AppListAdapter.MyViewHolder(view);
				
				adapter.updateViewHolder(info, viewHolder);
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Null if onCreate stopped before getting the cache. Removing the listener stops the cache
		// from calling onAppChanged on this destroyed screen.
		if(appInfoCache != null) {
			appInfoCache.removeListener(this);
		}
	}
}
