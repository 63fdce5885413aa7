/*
 * Shows a splash layout and, two seconds after the activity is created, starts polling for a
 * course manager. Once it exists, MainActivity opens and the host activity finishes; while it is
 * missing, a reachable network means another try three seconds later, and no network shows a toast
 * and finishes. onDestroy removes pending runs so none fire after the fragment is gone.
 */
package com.zalvalin.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvalin.R;
import com.zalvalin.activity.MainActivity;
import com.zalvalin.activity.XSApplication;

public class WellcomeFragment extends BaseFragment {
    public Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xsteach_wellcome, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler.postDelayed(run, 2000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    public Runnable run = new Runnable() {

        @Override
        public void run() {
            if (XSApplication.getInstance().getCourseManager() != null) {
                gotoActivity(MainActivity.class, null);
                ((Activity) context).finish();
            } else {
                // For example, with the manager still null at 2 s and a network up, checks repeat
                // at 5 s, 8 s and so on until it appears or the network drops.
                if (!isNetworkConnected()) {
                    Toast.makeText(context, "无可用网络", Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                } else {
                    handler.postDelayed(run, 3000);
                }
            }
        }
    };

    private boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }
}
