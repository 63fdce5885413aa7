/*
 * Logs every uncaught exception through one lazily created instance, then hands it to the default
 * handler that was installed before init ran, so that handler's normal crash handling still takes
 * place.
 */
package com.zalvalin.activity;

import android.util.Log;

/**
 * 全局异常处理：记录异常，再交给原来的处理者
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "AppExceptionHandler";
	private static AppExceptionHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private AppExceptionHandler() {
	}

	public static synchronized AppExceptionHandler getInstance() {
		if (instance == null) {
			instance = new AppExceptionHandler();
		}
		return instance;
	}

	public void init() {
		// This guard keeps a second init from storing this object as its own previous handler,
		// which would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
