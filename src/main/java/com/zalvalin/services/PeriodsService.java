/*
 * Holds the data shapes and the request handle for fetching a course's periods. PeriodsHandle
 * fixes the endpoint path, the GET method and the PeriodsInfo result type for ServiceHandle.
 * execute passes a PeriodsArg and an optional userState to startRequest. onResult casts the result
 * and calls the subclass's onSuccess before the base handling runs.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.io.Serializable;
import java.lang.reflect.Type;

public class PeriodsService {

	/**
	 * 课程的课时列表
	 */
	public static class PeriodsInfo implements Serializable
	{
		private static final long serialVersionUID = 1623380152L;
		/**
		 * The periods array is kept in the order received; callers index it directly.
		 */
		private PeriodInfo[] _items;
		private _linkInfo _links;
		private _metaInfo _meta;
		public PeriodInfo[] get_items() {
			return _items;
		}
		public _linkInfo get_links() {
			return _links;
		}
		public _metaInfo get_meta() {
			return _meta;
		}
	}

	public static class PeriodInfo implements Serializable
	{
		private static final long serialVersionUID = 1047291854L;
		private int id;
		private int course_id;
		private String name;
		private int period_order;
		/**
		 * polyv视频id
		 */
		private String vid;

		public int getId() {
			return id;
		}
		public int getCourse_id() {
			return course_id;
		}
		public String getName() {
			return name;
		}
		public int getPeriod_order() {
			return period_order;
		}
		public String getVid() {
			return vid;
		}
	}

	/**
	 * 分页链接
	 */
	public static class _linkInfo implements Serializable
	{
		private static final long serialVersionUID = 1750032931L;
	}

	/**
	 * 分页信息
	 */
	public static class _metaInfo implements Serializable
	{
		private static final long serialVersionUID = 1208547613L;
	}

	/**
	 * 请求参数：每个字段都作为查询参数，不能有静态字段
	 */
	public static class PeriodsArg{

		/**
		 * Per the rule above, renaming this field changes the query parameter that is sent.
		 */
		private String course_id;

		public PeriodsArg(String courseId){
			this.course_id = courseId;
		}
	}

	public static abstract class PeriodsHandle extends ServiceHandle
	{

		@Override
		public final String getUrl() {
			return "/course/open-periods";
		}

		protected abstract void onSuccess(PeriodsInfo result,Object userState);

		public final Type getResultType() {
			return PeriodsInfo.class;
		}

		public final boolean isPost(){
			return false;
		}

		/**
		 * onSuccess runs before super.onResult, and the method is final, so subclasses always
		 * receive the cast result first.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((PeriodsInfo)result,userState);

			super.onResult(result, userState);
		}

		public void execute(PeriodsArg arg)
		{
			// The one-argument form sends a null userState.
			execute(arg,null);
		}

		public void execute(PeriodsArg arg,Object userState)
		{
			startRequest(arg, userState);
		}
	}

}
