/*
 * Holds the process-wide application object, reachable through getInstance once onCreate has run.
 * At startup it installs the global exception handler and the image loader, sets the service
 * address, and sets a default error listener that shows a toast. It then requests the course list,
 * and after that the categories. OpenCourseManager is built only when both requests succeed, and a
 * failure in either one shows a toast and exits the process. It also checks for a newer version
 * and lazily provides the greenDAO session for the play-record database.
 */
package com.zalvalin.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.app.core.ServiceHandle;
import com.zalvalin.db.core.DaoMaster;
import com.zalvalin.db.core.DaoSession;
import com.zalvalin.services.CategoriesService;
import com.zalvalin.services.OpenCourseManager;
import com.zalvalin.services.OpenCourseService;
import com.zalvalin.services.VersionService;
import com.zalvalin.utils.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

public class XSApplication extends Application {
	
	/**
	 * Null until onCreate runs.
	 */
	private static XSApplication instance = null;
	private boolean hasUpdate;
	private VersionService.VersionInfo ServiceVersionInfo;
	/**
	 * Stays null until both the course and category requests have succeeded, so getCourseManager
	 * returns null before then.
	 */
	private OpenCourseManager manager;

	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	public static DaoSession getRecordDaoSession(Context context) {
        // Builds the master only if needed, then creates one session that is reused on every later
        // call.
        if (daoSession == null) {
            if (daoMaster == null) {
            	daoMaster = getRecordDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

	public static DaoMaster getRecordDaoMaster(Context context) {
		if (XSApplication.daoMaster == null) {
			// Opens, or creates, the writable "play_record_db" database. greenDAO's DevOpenHelper
			// drops and recreates all tables when the schema version changes.
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "play_record_db", null);
			XSApplication.daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return XSApplication.daoMaster;
	}

	public static XSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that callbacks and activities can use getInstance.
		instance = this;
		//全局异常处理
		AppExceptionHandler.getInstance().init();
		ImageLoaderUtil.init(this.getApplicationContext());
		
		ServiceHandle.setServiceAddress("http://api.example/v2");
		ServiceHandle.setDefaultErrorListener(new ServiceHandle.OnErrorListener() {
			@Override
			public void onError(int code, Exception ex, Object userState) {
				Toast.makeText(XSApplication.this, "请求错误,code:"+code+",ex:"+ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
		OpenCourseService.OpenCourseListHandle handle = new OpenCourseService.OpenCourseListHandle() {
			
			@Override
			protected void onSuccess(final OpenCourseService.OpenCourseListInfo courses,
					Object userState) {
				// The category request is issued only after the course list arrives, because the
				// manager needs both results.
				CategoriesService.CategoriesHandle cateHandle = new CategoriesService.CategoriesHandle() {
					
					@Override
					protected void onSuccess(CategoriesService.CategoriesInfo[] cates,
							Object userState) {
						
						XSApplication.this.manager = OpenCourseManager.create(courses.get_items(), cates);
					}
					
					@Override
					protected void onError(int code, Exception error, Object userState) {
						Toast.makeText(XSApplication.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						// Both requests are required to build the manager, so a failure in either
						// ends the process.
						System.exit(0);
					}
				};
				cateHandle.execute();
			}
			
			@Override
			protected void onError(int code, Exception error, Object userState) {
				Toast.makeText(XSApplication.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				System.exit(0);
			}
		};
		handle.execute();
		checkUpdate();

	}

	/**
	 * 检查程序更新
	 */
	public void checkUpdate() {
		VersionService.VersionHandle handle = new VersionService.VersionHandle() {
			@Override
			protected void onSuccess(VersionService.VersionInfo result, Object userState) {
				// hasUpdate is set only when the server's version code is greater and is never
				// reset; the server info is stored and posted on EventBus in every case.
				if (result.getVersionCode() > XSApplication.this.getVersionCode()) {
					XSApplication.this.hasUpdate = true;
					}
				XSApplication.this.ServiceVersionInfo = result;
				EventBus.getDefault().post(result);
				}
			};
		handle.execute();
	}

	/**
	 * 返回当前程序版本号
	 */
	public int getVersionCode() {
		// Falls back to 1 if the package lookup throws.
		int versionCode = 1;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 返回当前程序版本名称
	 */
	public String getVersionName() {
		// Keeps this initial value if the package lookup throws.
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public OpenCourseManager getCourseManager(){
		return manager;
	}

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public VersionService.VersionInfo getServiceVersionInfo() {
		return ServiceVersionInfo;
	}
	

}
