/*
 * Stand-in for Baidu's OAuth SDK authorization dialog: only its listener is used.
 */
package com.dramevel.snslib.baiduapi;

import android.os.Bundle;

public class AuthDialog {
    public interface AuthDialogListener {
        void onAuthSuccess(Bundle values);

        void onLoginError(ApiException error);

        void onLoginFailure(DialogError error);

        void onLoginCancel();
    }
}
