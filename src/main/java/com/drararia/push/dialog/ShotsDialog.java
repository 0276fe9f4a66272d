/*
 * Full-screen popup that shows a list of image URLs as swipeable pages with a circle page
 * indicator. It opens on a chosen start page. createView builds one centered ImageView page per
 * URL up front and loads each image through the global ImageLoader. A small adapter then attaches
 * and detaches these prebuilt views. Tapping any image closes the popup.
 */
package com.drararia.push.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drararia.push.R;
import com.drararia.push.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShotsDialog extends BasePopup implements View.OnClickListener{
	private ViewPager viewPager;
	private LinearLayout itemLayout;
	private CirclePageIndicator indicator;
	private List<View> pages;
	/**
	 * Index of the page to show first; it is applied to both the pager and the indicator.
	 */
	private int startIndex=0;
	private List<String> urls=null;
	private ShotsPagerAdapter adapter=null;
	//图片配置
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * The URLs are stored before createView, since it builds one page per entry.
	 */
	public ShotsDialog(Activity activity,int index,List<String> urls) {
		super(activity);
		this.startIndex=index;
		this.urls=urls;
		createView();
	}

	@Override
	public View createView() {
		setContentView(R.layout.fullscreen_shots_layout);
		// Every loading, empty-URI and failed image falls back to the same default icon, and
		// results are cached in memory and on disk. RGB_565 uses 2 bytes per pixel, half of
		// ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		indicator=(CirclePageIndicator)findViewById(R.id.indicator);
		pages=new ArrayList<View>();
		imageLoader=ImageLoader.getInstance();
		int width=activity.getResources().getDisplayMetrics().widthPixels;
		int dip5=(int)activity.getResources().getDimension(R.dimen.dip5);
		// Every page is built eagerly, so memory grows with the number of URLs; an empty list
		// yields no pages.
		for(int i=0;i<urls.size();i++){
			ImageView imageView=new ImageView(activity);
			imageView.setOnClickListener(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Size is 85% of screen width, with a 3:5 width-to-height ratio using integer
			// division. For a width of 1080: 918 wide, and 918 / 3 × 5 = 1530 tall.
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(width*0.85f),(int)(width*0.85f)/3*5));
			imageView.setBackgroundColor(Color.WHITE);
			// Ids are 1000 plus the index, giving each image view a distinct id.
			imageView.setId(1000+i);
			imageView.setPadding(dip5, dip5, dip5, dip5);
			// The field is replaced on each pass, so after the loop it refers only to the last
			// page's wrapper.
			itemLayout=new LinearLayout(activity);
			itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			itemLayout.setGravity(Gravity.CENTER);
			imageLoader.displayImage(urls.get(i), imageView,displayOptions);
			itemLayout.addView(imageView);
			pages.add(itemLayout);
		}
		adapter=new ShotsPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(startIndex);
		indicator.setFillColor(Color.parseColor("#ffae00"));
		indicator.setStrokeColor(Color.parseColor("#b6b6b6"));
		indicator.setRadius(activity.getResources().getDimension(R.dimen.dip5));
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)indicator.getLayoutParams();
		// Places the indicator below the screen center by half of a 3:5 height computed from 65%
		// of width. For 1080 × 1920: 702 / 3 × 5 = 1170, half is 585, so topMargin = 960 + 585 =
		// 1545.
		params.topMargin=activity.getResources().getDisplayMetrics().heightPixels/2+(int)(width*0.65f)/3*5/2;
		indicator.setLayoutParams(params);
		// The indicator takes the page-change listener, so page changes reach both it and
		// PageChangeListener.
		indicator.setOnPageChangeListener(new PageChangeListener(this));
		return contentView;
	}
	
	/**
	 * Pages are built up front, so it only attaches and detaches those views instead of creating
	 * new ones per position.
	 */
	private class ShotsPagerAdapter extends PagerAdapter{

		private List<View> pages;
		
		public ShotsPagerAdapter(List<View> pages){
			this.pages=pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts at index 0 of the container; the view itself serves as the key object
			// matched in isViewFromObject.
			container.addView(pages.get(position),0);
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
