/*
 * Fetches one version record with a GET to a fixed path and passes it to a subclass's onSuccess as
 * a VersionInfo holding a version code, a url and the updateCon string.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.io.Serializable;
import java.lang.reflect.Type;

public class VersionService {
	
	public static abstract class VersionHandle extends ServiceHandle
	{
		public final String getUrl()
		{
			return "/version/3";
		}
		
		protected abstract void onSuccess(VersionInfo result,Object userState);
		
		public final Type getResultType() {
			return VersionInfo.class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * The cast must match getResultType; onSuccess runs before the base onResult, which a
		 * throwing onSuccess skips.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((VersionInfo)result,userState);
			
			super.onResult(result, userState);
		}
		
		/**
		 * Sends with a null userState.
		 */
		public void execute()
		{
			execute(null);
		}
		
		public void execute(Object userState)
		{
			startRequest(null, userState);
		}
	}
	
	public static class VersionInfo implements Serializable
	{
		private static final long serialVersionUID = 419669360L;
		/**
		 * Plain int, so it stays 0 if never set.
		 */
		private int versionCode;
		private String url;
		private String updateCon;
		public int getVersionCode() {
			return versionCode;
		}
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getUpdateCon() {
			return updateCon;
		}
		public void setUpdateCon(String updateCon) {
			this.updateCon = updateCon;
		}

	}
}
