package com.drararia.push.dialog;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final BasePopup owner;

    DismissListener(BasePopup popup) {
        owner = popup;
    }

    @Override
    public void onDismiss() {
        owner.onDismiss();
    }
}
