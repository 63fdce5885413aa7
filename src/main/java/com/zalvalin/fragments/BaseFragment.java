/*
 * Base class for annotation-driven fragments. onCreateView inflates the layout named by the
 * subclass's FRagment id. onActivityCreated then stores the saved state and host activity, injects
 * VIew fields from rootView, binds their click methods, and finally calls afterCreate. This order
 * matters because afterCreate methods use the injected views and the context. The navigation
 * helpers start activities with a shared slide transition.
 */
package com.zalvalin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalin.R;
import com.zalvalin.activity.CommonActivity;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.impl.EventListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFragment extends Fragment {

    /**
     * Returns the bundle from the last onActivityCreated call; it is null before that call or when
     * nothing was saved.
     */
    protected Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    private FRagment at;

    protected Context context;

    protected View rootView;

    private Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // FRagment is not marked @Inherited, so only the runtime subclass's own annotation counts.
        at = getClass().getAnnotation(FRagment.class);
        if (at == null) {
            // Without the annotation the fragment gets no view.
            return null;
        }
        // An id of zero skips inflation and returns whatever rootView already holds.
        if (at.id() != 0) {
            rootView = inflater.inflate(at.id(), container, false);
        }
        return rootView;
    }

    private void invokeAfterCreate() {
        if (at == null) {
            return;
        }
        String ac = at.afterCreate();
        if (TextUtils.isEmpty(ac)) {
            return;
        }
        try {
            // Looks up a no-argument method declared on the runtime class itself, so inherited
            // methods are not found. A missing name throws NoSuchMethodException, which is printed
            // and ignored.
            Method acM = getClass().getDeclaredMethod(ac);
            if (acM != null) {
                // Needed because afterCreate methods such as init are private.
                acM.setAccessible(true);
                acM.invoke(this);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored before injection so afterCreate methods can read it through
        // getSavedInstanceState.
        this.savedInstanceState = savedInstanceState;
        context = getActivity();
        initIocView();
        invokeAfterCreate();
    }

    private void initIocView() {
        // Only fields declared on the runtime subclass are scanned, not those of its parents.
        Field[] fields = getClass().getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return;
        }
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                // Fields that already hold a value are left as they are.
                if (f.get(this) != null) {
                    continue;
                }
                VIew ui = f.getAnnotation(VIew.class);
                if (ui == null) {
                    continue;
                }
                // A null rootView throws here; the exception is caught per field, so the remaining
                // fields are still tried.
                View temp = rootView.findViewById(ui.id());
                if (temp == null) {
                    continue;
                }
                f.set(this, temp);
                // A listener is bound only to fields that were just injected and that name a click
                // method.
                if (TextUtils.isEmpty(ui.click())) {
                    continue;
                }
                setOnclickListener(f, ui.click());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setOnclickListener(Field field, String methodname) {
        try {
            Object t = field.get(this);
            if (t instanceof View) {
                View v = (View) t;
                // The listener is given this fragment and the method name taken from the
                // annotation.
                v.setOnClickListener(new EventListener(this, methodname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T extends Class<? extends Fragment>> void gotoCommonActivity(
            T fragment, Bundle bundle) {
        // CommonActivity gets the fragment class by name under FRAGMENT_NAME and its arguments
        // under FRAGMENT_BUNDLE.
        Intent i = new Intent(context, CommonActivity.class);
        String fragment_name = fragment.getName();
        i.putExtra("FRAGMENT_NAME", fragment_name);
        i.putExtra("FRAGMENT_BUNDLE", bundle);
        context.startActivity(i);
        startActivityAnimat(context);
    }

    public <T extends Class<? extends Activity>> void gotoActivity(T activity,
                                                                   Bundle bundle) {
        // Arguments travel under the same FRAGMENT_BUNDLE key that CommonActivity uses.
        Intent i = new Intent(context, activity);
        i.putExtra("FRAGMENT_BUNDLE", bundle);
        context.startActivity(i);
        startActivityAnimat(context);

    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Call this right after
     * startActivity so the transition applies.
     */
    public static void startActivityAnimat(Context context) {
        // 设置activity动画的方法,参数1为进入的动画,参数2为退出的动画
        ((Activity) context).overridePendingTransition(
                R.anim.common_slide_in_right, R.anim.common_slide_out_left);
    }
}
