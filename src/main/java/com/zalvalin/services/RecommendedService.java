/*
 * Fetches the recommended course list with a GET to a fixed path and passes it, as an array of
 * RecommendedResult, to a subclass's onSuccess. Each entry carries a course id and type, an image
 * URL and a title, all as strings.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.io.Serializable;
import java.lang.reflect.Type;

public class RecommendedService {
	
	public static abstract class RecommendedHandle extends ServiceHandle
	{
		public final String getUrl()
		{
			return "/course/recommend-gkk";
		}
		
		protected abstract void onSuccess(RecommendedResult[] result,Object userState);
		
		public final Type getResultType() {
			return RecommendedResult[].class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * Casts to the array type that getResultType declares, then runs onSuccess before the base
		 * onResult.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((RecommendedResult[])result,userState);
			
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
	
	public static class RecommendedResult implements Serializable
	{

		private static final long serialVersionUID = 1543795948L;
		
		/**
		 * course_id is a String here while OpenCourseInfo.id is an int, so looking it up in
		 * OpenCourseManager uses the string form that its cache keys are built in, such as "42".
		 */
		private String course_id;
		private String course_type;
		private String image_url;
		private String title;
		public String getCourse_id() {
			return course_id;
		}
		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}
		public String getCourse_type() {
			return course_type;
		}
		public void setCourse_type(String course_type) {
			this.course_type = course_type;
		}
		public String getImage_url() {
			return image_url;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		@Override
		public String toString() {
			return "RecommendedResult [course_id=" + course_id
					+ ", course_type=" + course_type + ", image_url="
					+ image_url + ", title=" + title + "]";
		}
		
	}

}
