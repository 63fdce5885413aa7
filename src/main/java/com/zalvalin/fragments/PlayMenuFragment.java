/*
 * Shows a menu of four buttons and turns each tap into a PlayMenuEventArgs value posted on the
 * default EventBus, so whichever subscriber listens decides what happens next. On setup it reads
 * the "open_mode" preferences and hides the select button when from_main is true.
 */
package com.zalvalin.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zalvalin.R;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.model.PlayMenuEventArgs;

import de.greenrobot.event.EventBus;

@FRagment(id = R.layout.xsteach_play_menu, afterCreate = "init")
public class PlayMenuFragment extends BaseFragment {

    @VIew(id = R.id.recordBtn, click = "click")
    View recordBtn;

    @VIew(id = R.id.selectBtn, click = "click")
    View selectBtn;

    @VIew(id = R.id.classdifBtn, click = "click")
    View classdifBtn;

    @VIew(id = R.id.settingBtn, click = "click")
    View settingBtn;

    boolean from_main;

    SharedPreferences sharedPreferences;

    private void init() {
        // The flag defaults to false, so the select button stays visible until other code has
        // written from_main as true.
        sharedPreferences = getActivity().getSharedPreferences("open_mode", Context.MODE_PRIVATE);
        from_main = sharedPreferences.getBoolean("from_main", false);
        if(from_main) {
            selectBtn.setVisibility(View.GONE);
        }
    }

    public void click(View v) {
        // Each known button id maps to one event constant; any other view id falls to default and
        // posts nothing.
        switch (v.getId()) {
            case R.id.selectBtn:
                EventBus.getDefault().post(PlayMenuEventArgs.ON_SELECT);
                break;
            case R.id.recordBtn:
                EventBus.getDefault().post(PlayMenuEventArgs.ON_RECORD);
                break;
            case R.id.classdifBtn:
                EventBus.getDefault().post(PlayMenuEventArgs.ON_CLASSDIF);
                break;
            case R.id.settingBtn:
                EventBus.getDefault().post(PlayMenuEventArgs.ON_SETTING);
                break;
            default:
                break;
        }
    }
}
