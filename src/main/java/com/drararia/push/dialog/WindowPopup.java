/*
 * Shows an inflated view as its own full-screen, translucent, centered system alert window through
 * a shared WindowManager, apart from any activity. The view's tag records the state: show() sets
 * it to 1 and adds the view, and dismiss() sets it to 0 and removes the view.
 */
package com.drararia.push.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 安全的PopupWindow，使用system Window显示，不受Acivity生命周期影响
 * 需要权限android.permission.SYSTEM_ALERT_WINDOW
 * 
 * 
 *
 */
public abstract class WindowPopup {
	protected Context context;
	protected View contentView;
	/**
	 * Shared by all instances and taken from the first instance's application context.
	 */
	protected static WindowManager windowManager; //单例 开销大
	protected WindowManager.LayoutParams layoutParams;
	public WindowPopup(Context context){
		this.context=context;
		if(windowManager==null){
			windowManager=(WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		layoutParams=new WindowManager.LayoutParams();
		layoutParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; //代码更改type可生效
		layoutParams.flags=WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		layoutParams.format=PixelFormat.TRANSLUCENT;
		layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity=Gravity.CENTER;
	}
	public abstract View createView();
	public void show(){
		try{
			// A view already tagged 1 is removed first so it is not added twice. An untagged view
			// makes the Integer cast throw, and that exception is swallowed.
			if((Integer)contentView.getTag()==1) dismiss();
		}catch(Exception e){}
		contentView.setTag(1); //标记显示状态
		windowManager.addView(contentView, layoutParams);
	}
	public void setContentView(int id){
		contentView=View.inflate(context, id, null);
	}
	public View findViewById(int id){
		return contentView.findViewById(id);
	}
	
	public boolean isShowing(){
		return (Integer)contentView.getTag()==1;
	}
	public void dismiss(){
		// The tag is set to 0 before removal, so isShowing reports false from then on.
		if(contentView!=null&&windowManager!=null){
			contentView.setTag(0);
			windowManager.removeView(contentView);
		}
	}
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	private int animStyle=android.R.style.Widget_PopupWindow;
}
