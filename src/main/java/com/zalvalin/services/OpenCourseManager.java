/*
 * Holds course data in memory: courses and categories are given once at creation, and each
 * course's periods are fetched on demand through PeriodsHandle and cached by course id. While a
 * course's periods request is pending, further calls join one queue of callbacks. That queue is
 * answered and removed when the request succeeds. If the request finally fails, the queue is
 * dropped and the next call sends a new request.
 */
package com.zalvalin.services;

import com.zalvalin.services.CategoriesService.CategoriesInfo;
import com.zalvalin.services.OpenCourseService.OpenCourseInfo;
import com.zalvalin.services.PeriodsService.PeriodInfo;
import com.zalvalin.services.PeriodsService.PeriodsArg;
import com.zalvalin.services.PeriodsService.PeriodsHandle;
import com.zalvalin.services.PeriodsService.PeriodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class OpenCourseManager {
	
	private HashMap<String,OpenCourseInfo> courseMap = new HashMap<String,OpenCourseInfo>();
	
	private HashMap<String,PeriodsInfo> periodsMap = new HashMap<String,PeriodsInfo>();
	
	/**
	 * Pending callback queues keyed by "getPeriodInfos" plus the course id, e.g. course "7" gives
	 * "getPeriodInfos7"; a key exists only while that course's request is pending.
	 */
	private HashMap<String,List<Object>> callBackMap = new HashMap<String,List<Object>>();
	
	CategoriesInfo[] cates;
	
	public CategoriesInfo[] getCategoriesInfos(){
		return cates;
	}
	
	private OpenCourseManager(){}
	
	/**
	 * Keys each course by its int id as a string, so id 42 is stored as "42"; a duplicate id
	 * replaces the earlier course, and infos must not be null.
	 */
	public static OpenCourseManager create(OpenCourseInfo[] infos,CategoriesInfo[] categories){
		OpenCourseManager manager = new OpenCourseManager();
		manager.cates = categories;
		//*** 放入cache
		for(OpenCourseInfo info:infos){
			manager.courseMap.put(info.getId()+"", info);
		}
		
		return manager;
	}
	
	public OpenCourseInfo getCourseInfo(String id){
		return this.courseMap.get(id);
	}
	
	public void getPeriodInfos(final String courseId,final PeriodsCallBack callBack){
		final String keyString = "getPeriodInfos"+courseId;
		
		//缓存中是否有，有则通知回调，没有则请求服务者器
		if(periodsMap.containsKey(courseId)){
			if(callBack!=null)callBack.onResult(periodsMap.get(courseId));
		}else{
			
			if(this.callBackMap.containsKey(keyString)){
				if(callBack!=null)this.callBackMap.get(keyString).add(callBack);
			}else{
				//发给服务器，并把回调添加到队列中
				PeriodsHandle periodsHandle = new PeriodsHandle() {
					
					/**
					 * 出错时最多重试一次
					 */
					private int handleErrorCount = 2;
					
					@Override
					protected void onSuccess(final PeriodsInfo result, Object userState) {
						//缓存
						periodsMap.put(courseId, result);
						
						//取回队列，并通知回调
						List<Object> list = callBackMap.get(keyString);
						callBackMap.remove(keyString);
						
						//分析回调函数队列
						for (Object object : list) {
							// Each callback has its own try, so one that throws does not stop the
							// rest from being told.
							try {
								((PeriodsCallBack)object).onResult(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
					
					// Starting from 2, the first error with a code below 200 lowers the count to 1
					// and resends; a second error fails 1 > 1, so there is at most one retry, and
					// codes of 200 or more are never retried. On giving up, the queued callbacks
					// are dropped without being called.
					@Override
					protected void onError(int code, Exception exception, Object userState) {
						//处理错误
						if(code<200&&handleErrorCount>1){
							handleErrorCount--;
							execute(new PeriodsArg(courseId));
						}else{
							//不再重试：移出队列，下次调用重新请求
							callBackMap.remove(keyString);
						}
					}
				};
				
				periodsHandle.execute(new PeriodsArg(courseId));
				
				List<Object> list = new ArrayList<Object>();
				if(callBack!=null)list.add(callBack);
				callBackMap.put(keyString, list);
			}
		}
	}
	
	public void getPeriodInfo(String courseId, final String periodId,final PeriodCallBack callBack){
		// Calls back with the first period whose id, as a string, equals periodId; with no match
		// the callback is never called.
		getPeriodInfos(courseId, new PeriodsCallBack() {
			
			@Override
			public void onResult(PeriodsInfo result) {
				for (PeriodInfo info : result.get_items()) {
					if((info.getId()+"").equals(periodId)){
						callBack.onResult(info);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * 获取category
	 * @param id
	 * @return
	 */
	public List<OpenCourseInfo> getCourseInfos(int id){
		
		List<OpenCourseInfo> infos = new ArrayList<OpenCourseInfo>();
		
		for(Entry<String, OpenCourseInfo> entry:courseMap.entrySet()){
			if(entry.getValue().getCourse_category_id()==id){
				infos.add(entry.getValue());
			}
		}
		
		return infos;
	}
	
	/**
	 * 获取全部 course
	 * @return
	 */
	public List<OpenCourseInfo> getAllCourseInfos(){
		
		List<OpenCourseInfo> infos = new ArrayList<OpenCourseInfo>();
		
		for(Entry<String, OpenCourseInfo> entry:courseMap.entrySet()){
			infos.add(entry.getValue());
		}
		
		return infos;
	}
	
	public interface PeriodsCallBack{
		void onResult(PeriodsInfo result);
	}
	
	public interface PeriodCallBack{
		void onResult(PeriodInfo result);
	}
	
}
