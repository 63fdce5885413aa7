/*
 * Lists the saved play history from VideoEntityDbHelper in a grid, reloads it on each resume, and
 * offers to clear it all through a confirm dialog opened by the menu key or by a "delete" string
 * posted on EventBus. Tapping an entry plays it, either by posting the entity to an already open
 * player or by starting the player activity with its ids. The list handed to the adapter is shared
 * state: every change mutates it in place and then notifies the adapter. Registrations come in
 * pairs, EventBus in onResume and onPause, the key listener in init and onDestroy.
 */
package com.zalvalin.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.app.db.VideoEntityDbHelper;
import com.zalvalin.R;
import com.zalvalin.activity.BaseActivity;
import com.zalvalin.activity.VideoPlayerActivity;
import com.zalvalin.adapter.PlayHistoryAdapter;
import com.zalvalin.annotation.FRagment;
import com.zalvalin.annotation.VIew;
import com.zalvalin.db.core.VideoInfoEntity;
import com.zalvalin.impl.DialogOprationLinstener;
import com.zalvalin.impl.KeyEventListener;
import com.zalvalin.utils.DialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

@FRagment(id = R.layout.xsteach_playhistory_fragment,afterCreate = "init")
public class PlayhistoryFragment extends BaseFragment implements KeyEventListener, AdapterView.OnItemClickListener {
    @VIew(id = R.id.gridview)
    GridView gridView;

    VideoEntityDbHelper helper;
    List<VideoInfoEntity> data;
    PlayHistoryAdapter<List<VideoInfoEntity>> playHistoryAdapter;

    private void init() {
        // The null checks keep the helper, list and adapter from being rebuilt if init runs again,
        // so the adapter keeps the list object it was built with.
        if (helper == null) {
            helper = VideoEntityDbHelper.getInstance(context);
        }
        if (data == null) {
            data = helper.getAll();
        }
        if (playHistoryAdapter == null) {
            playHistoryAdapter = new PlayHistoryAdapter<List<VideoInfoEntity>>(context, data);
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(playHistoryAdapter);
        gridView.setOnItemClickListener(this);
        BaseActivity.registerKeyEventListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refilled in place rather than replaced, so the object passed to the adapter
        // is the one holding fresh rows.
        data.clear();
        data.addAll(helper.getAll());
        playHistoryAdapter.notifyDataSetChanged();
        // Registered here and unregistered in onPause, so "delete" commands reach this fragment
        // only while it is resumed.
        EventBus.getDefault().register(this);
    }

    private void showDefineDialog() {
        DialogHelper.getMessageDialog(getActivity(), "是否全部清空？", "清空", "取消", new DialogOprationLinstener() {

            @Override
            public void onOK(Dialog dialog, View v) {
                // The database is emptied before the in-memory list, then the grid is refreshed to
                // show no rows.
                helper.deleteAll();
                data.clear();
                playHistoryAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void keyDown(int keyCode, KeyEvent event) {
        // Only the menu key is handled; with no history a toast is shown instead of the dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(data.size() == 0) {
                Toast.makeText(getActivity(), "当前播放记录为空", Toast.LENGTH_LONG).show();
            } else {
                showDefineDialog();
            }
        }
    }

    public void onEventMainThread(String command) throws Exception {
        // Same empty check as keyDown; any other string is ignored.
        if ("delete".equals(command)) {
            if(data.size() == 0) {
                Toast.makeText(getActivity(), "当前播放记录为空", Toast.LENGTH_LONG).show();
            } else {
                showDefineDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity.removeKeyEventListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes data directly, and a null entry is skipped.
        VideoInfoEntity history = data.get(position);
        if (history != null) {
            playVideo(history);
        }
    }

    private void playVideo(VideoInfoEntity history) {
        // The exact class of the current context is compared: when the player is in front the
        // entity is posted for it to pick up, otherwise attach1 and attach2 travel as courseId and
        // periodId with playfromhistory set.
        if (BaseActivity.getCurrentContext().getClass() == VideoPlayerActivity.class) {
            EventBus.getDefault().post(history);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", history.getAttach1());
            bundle.putString("periodId", history.getAttach2());
            bundle.putBoolean("playfromhistory", true);
            gotoActivity(VideoPlayerActivity.class, bundle);
        }
    }
}
