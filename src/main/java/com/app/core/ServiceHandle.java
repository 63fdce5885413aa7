/*
 * Base class for one remote service call, whose subclass supplies the relative URL, the HTTP
 * method and the type that the JSON reply is parsed into. startRequest runs the requesting
 * listeners and builds the request through the factory. It then sends either a Gson-serialized
 * POST body or a GET query built from the argument's fields. onResponse turns the HTTP result into
 * a ResponseArgs and posts it to this Handler, so handleMessage runs on the Handler's looper
 * thread, passes through the response listeners and ends in onResult or onError. The factory,
 * service address, default error listener and both listener lists are static and shared by every
 * instance.
 */
package com.app.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class ServiceHandle extends Handler{

	/**
	 * Replacing the factory through setHttpFactory affects every handle, but only for requests
	 * started afterwards.
	 */
	private static IHttpFactory httpFactory = new DefaultHttpFactory();
	private static OnErrorListener defaultErrorListener; 
	
	public static void setDefaultErrorListener(OnErrorListener listener){
		defaultErrorListener = listener;
	}
	public static void setHttpFactory(IHttpFactory factory){
		httpFactory = factory;
	}
	
	private static String serviceAddress;
	private static List<OnRequestingListener> onRequestingListeners;
	private static List<OnResponseListener> onResponseListeners;
	
	static {
		onRequestingListeners = new ArrayList<ServiceHandle.OnRequestingListener>();
		onResponseListeners = new ArrayList<ServiceHandle.OnResponseListener>();
	}
	
	public static void setServiceAddress(String address)
	{
		serviceAddress = address;
	}
	public String getServiceAddress()
	{
		return serviceAddress;
	}

	/**
	 * The first requesting listener that returns false ends the call with no request and no
	 * message. Any exception raised while building the request, such as a POST with a null arg, is
	 * posted as a ResponseArgs with code -1, so it still reaches onError. userState is carried
	 * unchanged to the final callback.
	 */
	protected void startRequest(Object arg,final Object userState)
	{
		try
		{
			// any listener returning false stops the request
			for (final OnRequestingListener onRequestingListener : onRequestingListeners) {
				boolean flag = onRequestingListener.onRequesting(this, arg, userState);
				if (!flag) { return; }
			}

			HttpRequest request = httpFactory.Create();
			
			request.setOnHttpResultListener(new HttpRequest.OnHttpResultListener() {
				public void onResult(int code,Header[] headers, String data) {
					onResponse(code,headers,data, userState);
				}
			});             
			// The static address is concatenated as it is, so a null address gives a URL that
			// begins with "null".
			String url = getServiceAddress() + getUrl();
			if (isPost())
			{
            	if(arg == null)
        		{
            		throw new Exception("Post body can not be null");
            	}
				String bodyString = new Gson().toJson(arg);
				request.doPost(url, bodyString);
            }
            else 
            {
            	if(arg != null)
            	{
            		url = getHttpGetUrl(url, arg);
            	}
            	request.doGet(url);
            }
		}
		catch (Exception e) {
			ResponseArgs responseArgs = new ResponseArgs(null, -1, e, null, userState);
			obtainMessage(-1, responseArgs).sendToTarget();
		}
		
	}
	
	// builds a query string from the non-null declared fields of arg
	private String getHttpGetUrl(String url,Object arg) throws IllegalAccessException, IllegalArgumentException
	{
		if(arg != null)
		{
			// Each field declared on arg's own class, private ones included but inherited ones
			// not, becomes name=value, with the value's toString URI-encoded; null fields are
			// skipped, in whatever order getDeclaredFields returns. Example: with a=1, b=null and
			// c="x y", the result is url?a=1&c=x%20y, because the last field's pass cuts the
			// trailing &.
			final Field[] fields = arg.getClass().getDeclaredFields();
			int  len = fields.length;
			url += "?";
			for (int i=0; i< len; i++) {
				fields[i].setAccessible(true);
				Object val = fields[i].get(arg);
				if(val != null)
				{
					if (val instanceof Enum)
					{
						url += fields[i].getName() + "=" + Uri.encode(((Enum)val).toString()) + "&";
					}
					else
					{						
						url += fields[i].getName() + "=" + Uri.encode(val.toString()) + "&";
					}
				}
				if(i==len-1 && url.lastIndexOf("&") != -1)
				{
					url = url.substring(0,url.lastIndexOf("&"));
				}
			}

			return url;
		}
		
		return url;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// The cast relies on every message sent to this Handler carrying a ResponseArgs, which
		// both posting paths here supply.
		ResponseArgs args = (ResponseArgs)msg.obj;
		
		// Response listeners run in list order, and one that returns false consumes the response,
		// so neither onResult nor onError is called.
		for (OnResponseListener onResponseListener : onResponseListeners) {
			boolean flag = onResponseListener.onResponse(this, args);			
			if (!flag) 
			{ 
				return; 
			}
		}
		
		if (args.getError() == null) {
			onResult(args.getResult(),args.userState);
		}else{
			onError(args.getCode(), args.getError(),args.userState);
		}
	}
	
	/**
	 * Only code 200 counts as success, and its body is parsed by Gson into getResultType(); a
	 * parse failure becomes the error and leaves the result null. Any other code becomes an
	 * Exception whose message is the body, or the code when the body is null; for example, code -1
	 * with a null message gives "-1". The finally block posts exactly one message per call, with
	 * what set to the code.
	 */
	public void onResponse(int code,Header[] headers, String data, Object userState)
	{
		Exception error = null;
		Object result = null;
		try
		{
			if(code == 200)
			{
				Gson gson = new Gson();
				result = gson.fromJson(data, getResultType());
			}else{
				if(data != null){
					error = new Exception(data);
				}else{
					error = new Exception(""+code);
				}
			}
			
		}
		catch (Exception e) {
			error = e;
		}finally{
			ResponseArgs responseArgs = new ResponseArgs(result, code, error, headers, userState);
			obtainMessage(code, responseArgs).sendToTarget();
		}
	}
	
	protected void onResult(Object result,Object userState){};
	
	/**
	 * By default the error is forwarded to the static default listener if one is set and is
	 * otherwise dropped; subclasses may override this.
	 */
	protected void onError(int code,Exception error,Object userState){
		if(defaultErrorListener != null){
			defaultErrorListener.onError(code, error, userState);
		}
	};
	
	public abstract String getUrl();
	public abstract Type getResultType();
	public abstract boolean isPost();

	public interface OnErrorListener
	{
		void onError(int code,Exception error,Object userState);
	}

	public interface IHttpFactory
	{
		HttpRequest Create();
	}

	public interface OnRequestingListener 
	{
		boolean onRequesting(ServiceHandle sender, Object arg, Object userState);
	}

	public interface OnResponseListener 
	{
		boolean onResponse(ServiceHandle sender, ResponseArgs args);
	}

	/**
	 * Value holder with no setters, passed from onResponse or startRequest to the response
	 * listeners and handleMessage; result stays null unless the code was 200 and parsing
	 * succeeded.
	 */
	public static class ResponseArgs 
	{
		public Object getUserState()
		{
			return userState;
		}
		
		private Object result;
		private Exception error;
		private Header[] headers;
		private int code;
		private Object userState;
		
		
		public ResponseArgs(Object r,int c,Exception e,Header[] h,final Object userState)
		{
			result = r;
			error = e;
			headers = h;
			code = c;
			this.userState = userState;
		}

		public Object getResult()
		{
			return result;
		}
		public Exception getError()
		{
			return error;
		}
		public Header[] getHeaders()
		{
			return headers;
		}
		public int getCode()
		{
			return code;
		}
	}
}
