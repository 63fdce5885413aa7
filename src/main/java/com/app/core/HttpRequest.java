/*
 * Abstract contract for one HTTP call: a subclass implements doGet, doPost and cancel and reports
 * the outcome through the protected listener, which must be set first.
 */
package com.app.core;

import org.apache.http.Header;

public abstract class HttpRequest {

	public void setOnHttpResultListener(OnHttpResultListener listener){
		onHttpResultListener = listener;
	}
	protected OnHttpResultListener onHttpResultListener;
	public abstract void doGet(String url);
	public abstract void doPost(String url,String body);
	public abstract void cancel();

	public interface OnHttpResultListener{
		void onResult(int code,Header[] headers,String result);
	}
}
