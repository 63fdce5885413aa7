/*
 * Gives one process-wide access point to the video play-record table through a greenDAO
 * VideoInfoEntityDao, which is created on the first getInstance call from the session that
 * XSApplication supplies. Every data method is synchronized on that single instance, so calls made
 * through this helper from different threads run one at a time.
 */
package com.app.db;

import android.content.Context;

import com.zalvalin.activity.XSApplication;
import com.zalvalin.db.core.DaoSession;
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.db.core.VideoInfoEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/*******************************************************************
 * CLASS DESC:视频记录DbHelper管理类
 * 
 * 方法：
 * 		getInstance：获得该类实例
 * 		get：根据id获得对象
 * 		getAll：获得所有视频记录
 * 		save：添加或替换视频记录
 * 		delete：删除视频记录
 * 		insert：插入视频记录
 * 		update：修改视频记录
 * 		deleteAll：删除所有视频记录
 * 		getByUrl：根据视频地址获得该对象
 * 		getLast：获得最近播放的视频记录
 * 
 * 
 ******************************************************************/
public class VideoEntityDbHelper {
	private static VideoEntityDbHelper instance = null ;
	private static Context mContext = null ;
	
	private DaoSession daoSession;
	private VideoInfoEntityDao videoDao;

	//屏蔽私有构造函数
	private VideoEntityDbHelper(){
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized VideoEntityDbHelper getInstance(Context context) {
		if(instance == null){
			instance = new VideoEntityDbHelper();
			if(mContext == null){
				mContext = context.getApplicationContext() ;
			}
			instance.daoSession  = XSApplication.getRecordDaoSession(context) ;
			instance.videoDao = instance.daoSession.getVideoInfoEntityDao();
		}
		return instance;
	}

	public synchronized VideoInfoEntity get(long id) {
		return videoDao.load(id);
	}

	public synchronized List<VideoInfoEntity> getAll() {
		return videoDao.loadAll();
	}

	/**
	 * insertOrReplace overwrites a row with the same key instead of failing, and returns the row
	 * id.
	 */
	public synchronized long save(VideoInfoEntity entity) {
		return videoDao.insertOrReplace(entity);
	}

	public synchronized void delete(VideoInfoEntity entity) {
		videoDao.delete(entity);
	}

	public synchronized void delete(long id) {
		videoDao.deleteByKey(id);
	}

	public synchronized long insert(VideoInfoEntity entity) {
		return videoDao.insert(entity);
	}

	public synchronized void update(VideoInfoEntity entity) {
		videoDao.update(entity);
	}

	public synchronized void deleteAll() {
		videoDao.deleteAll();
	}

	public synchronized VideoInfoEntity getByUrl(String url){
		QueryBuilder<VideoInfoEntity> qb = videoDao.queryBuilder();
		// When several records share the URL, only the first one the query returns is given back;
		// no match gives null.
		List<VideoInfoEntity> entitys = qb.where(VideoInfoEntityDao.Properties.Video_url.eq(url)).list();
		return entitys.size()>0 ? entitys.get(0) : null;
	}
	
	public synchronized VideoInfoEntity getLast(){
		QueryBuilder<VideoInfoEntity> qb = videoDao.queryBuilder();
		// Sorts every record by last play date, newest first, and loads the whole list only to
		// return its head, or null when the table is empty.
		List<VideoInfoEntity> infoEntities = qb.orderDesc(VideoInfoEntityDao.Properties.Last_play_date).list();
		return infoEntities.size()>0 ? infoEntities.get(0) : null;
	}
}
