/*
 * Base for the app's activities. On create it reads the ACtivity annotation to set the layout and
 * then reflectively calls a named setup method that takes the saved-state Bundle. Each
 * setContentView fills null VIew-annotated fields with their views and wires click handlers
 * through EventListener. A static list of KeyEventListener objects receives every key press from
 * onKeyDown, and a static field tracks the most recently resumed activity for code that has no
 * Context of its own. Navigation helpers pass a Bundle under "FRAGMENT_BUNDLE", which getArguments
 * reads back, and play a slide transition.
 */
package com.zalvalin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zalvalin.R;
import com.zalvalin.annotation.ACtivity;
import com.zalvalin.annotation.VIew;
import com.zalvalin.impl.EventListener;
import com.zalvalin.impl.KeyEventListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Static, so listeners are shared by all activities and stay until removed; the contains check
	 * in register keeps each listener in the list at most once.
	 */
	private static List<KeyEventListener> eventListeners = new ArrayList<KeyEventListener>();

	protected Application mApplication;
	/**
	 * Set in onResume and cleared in onDestroy only if it still points at the destroyed activity,
	 * so a newer activity's value is not wiped; may be null.
	 */
	private static Context currnetContext;// 当前的activity

	public static void registerKeyEventListener(KeyEventListener listner) {
		if (!eventListeners.contains(listner)) {
			eventListeners.add(listner);
		}
	}
	
	/**
	 * Returns null when the launching intent carried no bundle under that key.
	 */
	public Bundle getArguments(){
		return getIntent().getBundleExtra("FRAGMENT_BUNDLE");
	}

	public static void removeKeyEventListener(KeyEventListener listener) {
		if (eventListeners.contains(listener)) {
			eventListeners.remove(listener);
		}
	}

	@Override
	protected void onResume() {
		currnetContext = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (currnetContext == this) {
			currnetContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = this.getApplication();

		// Runs after super.onCreate so the window exists for setContentView.
		Activityinit(savedInstanceState);
	}

	private void Activityinit(Bundle savedInstanceState) {
		ACtivity at = this.getClass().getAnnotation(ACtivity.class);
		if (at != null) {
			// An id of 0 means no layout is set here; the activity must then call setContentView
			// itself.
			if (at.id() != 0) {
				setContentView(at.id());
			}

			String method = at.afterCreate();
			if (!TextUtils.isEmpty(method)) {
				try {
					// getDeclaredMethod finds only a method declared on the concrete class with
					// exactly one Bundle parameter; a missing method or an exception thrown inside
					// it is printed and swallowed.
					Method m = this.getClass().getDeclaredMethod(method,
							Bundle.class);
					if (m != null) {
						m.setAccessible(true);
						m.invoke(this, savedInstanceState);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is inflated so findViewById can resolve the annotated ids.
		initIocView();
	}

	/**
	 * 初始化组件
	 */
	private void initIocView() {
		// Only fields declared on the concrete subclass are scanned, not those of superclasses.
		Field[] fields = this.getClass().getDeclaredFields();
		if (fields == null || fields.length == 0) {
			return;
		}
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Fields that already hold a value are left untouched, so a second setContentView
				// does not rebind them.
				if (field.get(this) != null) {
					continue;
				}
				VIew ui = field.getAnnotation(VIew.class);
				if (ui != null) {
					View view = findViewById(ui.id());
					// If the id is not in the layout, the field stays null and no listener is
					// attached.
					if (view != null) {
						field.set(this, view);
						if (!TextUtils.isEmpty(ui.click())) {
							setOnclickListener(field, ui.click());
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the field back after it has been set, and gives that view an EventListener bound to
	 * the named method on this activity.
	 */
	private void setOnclickListener(Field field, String method) {
		try {
			Object object = field.get(this);
			if (object instanceof View) {
				((View) object).setOnClickListener(new EventListener(this,
						method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void dispatchKeyEvents(int keyCode, KeyEvent event) {
		if (eventListeners.size() != 0) {
			// Listeners are called in registration order, and the return value of keyDown is not
			// used.
			for (int i = 0; i < eventListeners.size(); i++) {
				KeyEventListener listener = eventListeners.get(i);
				if (listener != null) {
					listener.keyDown(keyCode, event);
				}
			}
		}

	}

	public static Context getCurrentContext() {
		return currnetContext;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		dispatchKeyEvents(keyCode, event);
		// Listeners run first, then default handling still takes place.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The fragment is passed by class name so CommonActivity can build it; bundle may be null.
	 */
	public <T extends Class<? extends Fragment>> void gotoCommonActivity(
			T fragment, Bundle bundle) {
		Intent intent = new Intent(this, CommonActivity.class);
		String className = fragment.getName();
		intent.putExtra("FRAGMENT_NAME", className);
		intent.putExtra("FRAGMENT_BUNDLE", bundle);
		startActivity(intent);
		startActivityAnimat(this);
	}
	public <T extends Class<? extends Activity>> void gotoActivity(
			T activity, Bundle bundle) {
		Intent intent = new Intent(this, activity);
		intent.putExtra("FRAGMENT_BUNDLE", bundle);
		startActivity(intent);
		startActivityAnimat(this);
	}
	/**
	 * The context must be an Activity, since it is cast before the transition is applied.
	 */
	public static void startActivityAnimat(Context context){
		((Activity) context).overridePendingTransition(R.anim.common_slide_in_right,R.anim.common_slide_out_left);
	}
}
