/*
 * Wraps a PopupWindow shown at the bottom of an activity's decor view. Subclasses inflate
 * contentView through setContentView before the first show(), which builds the window lazily,
 * wires BackKeyListener and DismissListener, and sets a shown flag; later show() calls reuse the
 * same window.
 */
package com.drararia.push.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.drararia.push.R;

/**
 * PopupWindow基础类
 *
 */
public abstract class BasePopup {
	protected PopupWindow pw;
	protected Activity activity;
	protected View contentView;
	public BasePopup(Activity activity){
		this.activity=activity;
	}
	/**
	 * 创建视图
	 * @return 视图
	 */
	public abstract View createView();
	
	public void show(){
		ViewGroup root=(ViewGroup)activity.getWindow().getDecorView();
		FrameLayout fl=(FrameLayout)root.findViewById(android.R.id.content);
		
		// The first call builds the window at full width and the current height of
		// android.R.id.content, so contentView must already be inflated.
		if(pw==null){
			int statusBarHeight=0;
			try {
			    Class<?> c = Class.forName("com.android.internal.R$dimen"); 
			    Object obj = c.newInstance(); 
			    String height = c.getField("status_bar_height").get(obj).toString(); 
			    statusBarHeight = Integer.parseInt(height);
			    statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pw=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,fl.getHeight());
			pw.setOutsideTouchable(true);
			// The window and the content view must both be focusable for the content view's key
			// listener to receive the back key.
			pw.setFocusable(true);
			pw.setAnimationStyle(animStyle);
			contentView.setFocusable(true);
	        contentView.setFocusableInTouchMode(true);
	        
			contentView.setOnKeyListener(new BackKeyListener(this));
			pw.setOnDismissListener(new DismissListener(this));
		}else{
			// A reused window only has its height refreshed to the content frame's current height.
			pw.setHeight(fl.getHeight());
		}
        pw.showAtLocation(
			activity.getWindow().getDecorView(),
            Gravity.BOTTOM, 0, 0);
        shown=true; //显示状态
	}
	/**
	 * 设置内容布局
	 * @param id 布局id
	 */
	public void setContentView(int id){
		contentView=View.inflate(activity, id, null);
	}
	/**
	 * 查找ContentView内Component
	 * @param id ComponentID
	 * @return 指定Component
	 */
	public View findViewById(int id){
		return contentView.findViewById(id);
	}
	/**
	 * 设置否全屏显示
	 * @param isFullScreen
	 */
	public void setFullScreen(boolean isFullScreen){
		// Sets or clears only the FLAG_FULLSCREEN bit on the activity window and leaves its other
		// flags as they are.
		if(isFullScreen){  
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();  
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
            activity.getWindow().setAttributes(lp);  
            
        }else{  
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();  
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
            activity.getWindow().setAttributes(attr); 
        }
	}
	public boolean isShowing(){
		return pw!=null?pw.isShowing():false;
	}
	public void dismiss(){
		// Only a window that is showing gets dismissed, and shown is cleared only here. A
		// dismissal from an outside touch reaches onDismiss but leaves shown as it was.
		if(pw!=null&&pw.isShowing()){
			pw.dismiss();
			shown=false; //dismiss设置 show状态为false
		}
	}
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public boolean isShown() {
		return shown;
	}

	private boolean shown=false;
	
	/**
	 * Passed to the window only when show() first creates it.
	 */
	private int animStyle=R.style.popwin_anim_style;
	public void onDismiss(){}; //dismiss事件
}
/**
 * Forwards the window's dismiss event to the popup's overridable onDismiss hook.
 */
class DismissListener implements OnDismissListener{
	BasePopup popup;
	DismissListener(BasePopup popup){
		this.popup=popup;
	}
	@Override
	public void onDismiss() {
		popup.onDismiss();
	}
	
}
