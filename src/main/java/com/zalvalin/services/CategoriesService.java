/*
 * Fetches the category list with a GET to a fixed path and hands it, typed as an array of id and
 * name pairs, to a subclass's onSuccess.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.io.Serializable;
import java.lang.reflect.Type;

public class CategoriesService {
	
	public static abstract class CategoriesHandle extends ServiceHandle
	{
		public final String getUrl()
		{
			return "/course/open-categories";
		}
		
		protected abstract void onSuccess(CategoriesInfo[] result,Object userState);
		
		public final Type getResultType() {
			return CategoriesInfo[].class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * Casts the raw result to the array type named by getResultType, passes it to onSuccess,
		 * and only then calls the base onResult; an exception thrown by onSuccess skips that call.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((CategoriesInfo[])result,userState);
			
			super.onResult(result, userState);
		}
		
		public void execute()
		{
			execute(null);
		}
		
		public void execute(Object userState)
		{
			startRequest(null, userState);
		}
	}
	
	public static class CategoriesInfo implements Serializable
	{

		private static final long serialVersionUID = 1916476424L;
		private String id;
		private String name;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}

}
