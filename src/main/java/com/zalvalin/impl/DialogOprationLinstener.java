/*
 * Callbacks for a dialog's confirm and cancel buttons, each given the dialog so the handler can
 * dismiss it.
 */
package com.zalvalin.impl;

import android.app.Dialog;
import android.view.View;

public  interface DialogOprationLinstener {
    void onOK(Dialog dialog, View btn);
    void onCancel(Dialog dialog, View btn);
}
