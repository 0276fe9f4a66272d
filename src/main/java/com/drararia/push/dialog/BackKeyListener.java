/*
 * Dismisses the popup on the back key when its window exists; returning false in every case lets
 * the key event keep dispatching.
 */
package com.drararia.push.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener{

	BasePopup popup;
	BackKeyListener(BasePopup popup){
		this.popup=popup;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(popup.pw!=null){
				popup.dismiss();
			}
			return false;
		}
		return false;
	}
	
}
