/*
 * Click listener that calls a method named by a string on a target object by reflection, passing
 * the clicked view as its only argument.
 */
package com.zalvalin.impl;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;

public class EventListener implements View.OnClickListener{
	
	private Object mContext = null;
	private String mMethod = null;
	
	public EventListener(Object context, String method) {
		mContext = context;
		mMethod = method;
	}

    // 通过反射调用context中指定名称的方法
	@Override
	public void onClick(View v) {
		invokeClickMethod(mContext, mMethod, v);
	}

	private  void invokeClickMethod(Object context, String method, View param) {
		// 当context或method为空或为""
		if (context == null || TextUtils.isEmpty(method)) {
			return;
		}
        try {
            // 取得context的核心类信息
            Class cls = context.getClass();
            if (cls != null) {
                // getDeclaredMethod finds only methods declared on the target's own runtime class,
                // private ones included, which setAccessible then allows calling; inherited
                // methods are not found. A missing method or an exception thrown inside it is
                // caught and printed, so the click then does nothing.
                Method m = cls.getDeclaredMethod(method, View.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(context, param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
