/*
 * Confirmation popup with a title, a message and sure/cancel buttons. The constructor inflates the
 * layout, binds the views, fills in any non-empty texts and can hide the cancel button. Each
 * button click first dismisses the popup, then notifies the optional ConfirmListener.
 */
package com.drararia.push.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drararia.push.R;

public class ConfirmDialog extends BasePopup implements View.OnClickListener {
	private TextView titleView;
	private TextView contentTextView;
	private Button sureButton;
	private Button cancelButton;
	
	private ConfirmListener listener;
	
	public ConfirmDialog(Activity activity,String title,String content,boolean cancelVisible) {
		super(activity);
		setAnimStyle(R.style.dialog_anim_style);
		// The layout must be set before createView, because createView looks up its views inside
		// it.
		setContentView(R.layout.dialog_base_layout);
		createView();
		// A null or empty title leaves the layout's own text in place; the same holds for the
		// content below.
		if(title!=null&&!title.equals("")){
			titleView.setText(title);
		}
		if(content!=null&&!content.equals("")){
			contentTextView.setText(content);
		}
		if(!cancelVisible){
			// GONE removes the button from the layout, so the sure button is the only action left.
			cancelButton.setVisibility(View.GONE);
		}
	}

	@Override
	public View createView() {
		titleView=(TextView)findViewById(R.id.tv_title);
		contentTextView=(TextView)findViewById(R.id.tv_content);
		sureButton=(Button)findViewById(R.id.btn_sure);
		cancelButton=(Button)findViewById(R.id.btn_cancel);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return contentView;
	}


	public Button getCancelButton() {
		return cancelButton;
	}


	public Button getSureButton() {
		return sureButton;
	}

	/**
	 * Receives the user's choice; whichever method fires, the popup has already been dismissed.
	 */
	public interface ConfirmListener{
		public void onCancel();
		public void onSure();
	}
	
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	public TextView getContentView() {
		return contentTextView;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_cancel) {
			// Dismissing before the callback means the listener always sees a closed popup; with
			// no listener set, the click only closes it.
			dismiss();
			if(listener!=null)
			listener.onCancel();
		} else if (id == R.id.btn_sure) {
			dismiss();
			if(listener!=null)
			listener.onSure();
		}
	}
}
