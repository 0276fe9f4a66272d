/*
 * Handles clicks from the activity's dialog buttons.
 */
package com.drararia.browser;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
    final BrowerseActivity activity;

    DialogOkClickListener(BrowerseActivity browerseActivity) {
        this.activity = browerseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        // Every click dismisses the dialog, but only bt_ok also finishes the activity, so any
        // other button just closes the dialog.
        if (view.getId() == R.id.bt_ok) {
            this.activity.finish();
        }
    }
}
