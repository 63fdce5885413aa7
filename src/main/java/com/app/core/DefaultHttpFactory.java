/*
 * Sends JSON-typed HTTP GET and POST requests on a background thread and hands the status code,
 * headers and body text to the listener held by the request. Create returns a fresh
 * DefaultHttpRequest, and doGet or doPost wraps an HttpGet or HttpPost in an AsyncHttp task and
 * starts it. Each task builds its own HttpClient and runs the request once. It then reports either
 * the response or the exception through OnHttpResultListener, aborts the request and shuts down
 * that client's connection manager, so no connections are kept between requests.
 */
package com.app.core;

import android.os.AsyncTask;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

class DefaultHttpFactory implements ServiceHandle.IHttpFactory {

	@Override
	public HttpRequest Create() {
		return new DefaultHttpRequest();
	}
	class DefaultHttpRequest extends HttpRequest{

		@Override
		public void doGet(String url) {
			HttpGet mhttpGet = new HttpGet(url);
			mhttpGet.setHeader("Content-Type", "application/json;charset=UTF-8");
			// The task captures the listener value current at this moment, so
			// setOnHttpResultListener must be called before doGet; setting it later does not reach
			// a task already started.
			AsyncHttp asyncHttp = new AsyncHttp(mhttpGet,onHttpResultListener);
			asyncHttp.execute();
		}

		@Override
		public void doPost(String url, String body) {
			HttpPost mHttpPost = new HttpPost(url);
			mHttpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
			
			// If the entity constructor throws, the stack trace is printed and the POST is still
			// sent, without a body.
			try { 
				mHttpPost.setEntity(new StringEntity(body,"UTF-8")); 
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace(); 
			}
			AsyncHttp asyncHttp = new AsyncHttp(mHttpPost, onHttpResultListener);
			asyncHttp.execute();
		}

		@Override
		public void cancel() {
		}


		public class AsyncHttp extends AsyncTask<Void, Void, String> {

			private HttpUriRequest mHttpRequest;
			private OnHttpResultListener onHttpResultListener;
			
			public AsyncHttp(HttpUriRequest httpRequest,OnHttpResultListener listener){
				mHttpRequest = httpRequest;
				onHttpResultListener = listener;
			}
			
			public org.apache.http.HttpRequest gethHttpRequest() {
				return mHttpRequest;
			}
			/**
			 * Runs on an AsyncTask worker thread, so the listener's onResult is called off the
			 * main thread. Any failure, including a connect or read timeout, is reported as code
			 * -1 with null headers and the exception message, which may itself be null. The
			 * returned empty string is not read by this class.
			 */
			@Override
			protected String doInBackground(Void... params) {
				HttpClient client = createHttpClient();
				try {
					mHttpRequest.setHeader("Content-Type", "application/json;charset=UTF-8");
					HttpResponse response = client.execute(mHttpRequest);
					if (onHttpResultListener != null) {
						// The whole body is read into one String decoded as UTF-8, and only when a
						// listener exists; otherwise the entity is never read.
						String str = EntityUtils.toString(response.getEntity(), "UTF-8");

						onHttpResultListener.onResult(response.getStatusLine()
								.getStatusCode(), response.getAllHeaders(), str);
					}
				} catch (Exception e) {
					if (onHttpResultListener != null) {
						onHttpResultListener.onResult(-1, null, e.getMessage());
					}
				} 
				// Runs after both the success and the failure branch; abort also clears
				// mHttpRequest, so a second abort on the same task does nothing.
				abort();
				client.getConnectionManager().shutdown();
				return "";
			}

			
			public void abort(){
				if (mHttpRequest != null && !mHttpRequest.isAborted()) {
					mHttpRequest.abort();
					mHttpRequest = null;
				}
			}
			private HttpClient createHttpClient(){
				HttpParams params = new BasicHttpParams();
		        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		        HttpProtocolParams.setContentCharset(params, "UTF-8");
		        HttpProtocolParams.setUseExpectContinue(params, true);
		        HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.3.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		        // Timeout
		        ConnManagerParams.setTimeout(params, 10000);
		        // Together with the connection-manager timeout above, waiting for a pooled
		        // connection, the TCP connect and each wait between reads are all capped at 10000
		        // ms, which is 10 seconds.
		        HttpConnectionParams.setConnectionTimeout(params, 10000);
		        HttpConnectionParams.setSoTimeout(params, 10000);
		        // 50 * 1024 * 1024 = 52,428,800 bytes requested as the socket buffer size.
		        HttpConnectionParams.setSocketBufferSize(params, 50* 1024* 1024);
		        // Schemes
		        SchemeRegistry schReg = new SchemeRegistry();
		        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        // Only http on port 80 and https on port 443 are registered, so a URL with any
		        // other scheme fails inside execute and reaches the listener as code -1.
		        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		        // Create an HttpClient with the ThreadSafeClientConnManager.
		        // This connection manager must be used if more than one thread will 
		        // be using the HttpClient. 
		        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		        return new DefaultHttpClient(conMgr, params);
			}
		}
	}
}
