/*
 * Lets the user pick a play type and a screen mode from two radio groups, mirrors the checked
 * button into each child's selected state, and posts the matching setting on the default EventBus.
 * The play type index is saved under "type" in the "play_setting" preferences, so the next init
 * highlights it again. init must run before any check change reaches sendCheckMessage, because
 * init creates the editor it writes with.
 */
package com.zalvalin.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.zalvalin.R;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.model.PlaySettingScreenArgs;
import com.zalvalin.model.PlaySettingTypeArgs;

import de.greenrobot.event.EventBus;

@FRagment(id = R.layout.play_setting_view, afterCreate = "init")
public class PlaySettingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @VIew(id = R.id.typegroup)
    RadioGroup typeGroup;

    @VIew(id = R.id.screengroup)
    RadioGroup screenGroup;

    int playType;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private void init() {
        typeGroup.setOnCheckedChangeListener(this);
        screenGroup.setOnCheckedChangeListener(this);
        sharedPreferences = getActivity().getSharedPreferences("play_setting", Context.MODE_PRIVATE);
        // The saved index is used directly as a child position, so 1 highlights the second child
        // of typeGroup; an index past the last child falls back to the first child below. Only the
        // selected state and focus are set, not the checked state, so no change listener fires
        // here.
        playType = sharedPreferences.getInt("type", 0);
        editor = sharedPreferences.edit();
        if (typeGroup.getChildAt(playType) != null) {
            typeGroup.getChildAt(playType).setSelected(true);
            typeGroup.getChildAt(playType).requestFocus();
        } else {
            if (typeGroup.getChildAt(0) != null) {
                typeGroup.getChildAt(0).setSelected(true);
                typeGroup.getChildAt(0).requestFocus();
            }
        }
        // The screen choice is not saved, so the first screen button is always the one highlighted
        // on setup.
        if (screenGroup.getChildAt(0) != null) {
            screenGroup.getChildAt(0).setSelected(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any group other than typeGroup is treated as screenGroup; in both groups only the child
        // whose id equals checkedId stays selected, and a checkedId of -1 from a cleared group
        // deselects them all.
        if (typeGroup == group) {
            for (int i = 0; i < typeGroup.getChildCount(); i++) {
                if (typeGroup.getChildAt(i).getId() == checkedId) {
                    typeGroup.getChildAt(i).setSelected(true);
                } else {
                    typeGroup.getChildAt(i).setSelected(false);
                }
            }
            sendCheckMessage(checkedId);
        } else {
            for (int i = 0; i < screenGroup.getChildCount(); i++) {
                if (screenGroup.getChildAt(i).getId() == checkedId) {
                    screenGroup.getChildAt(i).setSelected(true);
                } else {
                    screenGroup.getChildAt(i).setSelected(false);
                }
            }
            sendCheckMessage(checkedId);
        }
    }

    private void sendCheckMessage(int checkedId) {
        // Each type id posts its event and also commits its index, 0, 1 or 2, synchronously;
        // autoscreen only posts, and any other id does nothing.
        switch (checkedId) {
            case R.id.easy:
                EventBus.getDefault().post(PlaySettingTypeArgs.EASY);
                editor.putInt("type", 0);
                editor.commit();
                break;
            case R.id.high:
                EventBus.getDefault().post(PlaySettingTypeArgs.HIGH);
                editor.putInt("type", 1);
                editor.commit();
                break;
            case R.id.surpass:
                EventBus.getDefault().post(PlaySettingTypeArgs.SURPASS);
                editor.putInt("type", 2);
                editor.commit();
                break;
            case R.id.autoscreen:
                EventBus.getDefault().post(PlaySettingScreenArgs.AUTO);
                break;
            default:
                break;
        }
    }
}
