/*
 * Callback for key presses, registered through BaseActivity as PlayhistoryFragment does.
 */
package com.zalvalin.impl;

import android.view.KeyEvent;

public interface KeyEventListener {
    public abstract void keyDown(int keyCode, KeyEvent event);
}
