/*
 * Shows a full-screen translucent dialog that lists the periods of one course as a grid and
 * reports the chosen period over EventBus. The constructor inflates the layout and at once asks
 * the application's course manager for the period list by id. When the callback delivers the list,
 * it is stored and the grid is built, so the grid stays empty until then. Tapping an entry
 * dismisses the dialog and posts the matching PeriodInfo to the default EventBus for any
 * subscriber to that type.
 */
package com.zalvalin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvalin.R;
import com.zalvalin.activity.XSApplication;
import com.zalvalin.adapter.GridViewAdapter;
import com.zalvalin.services.OpenCourseManager;
import com.zalvalin.services.PeriodsService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPeriodsDialog extends Dialog {
    GridView gridArts;
    PeriodsService.PeriodsInfo periodsInfo;
    String id;

    public VideoPeriodsDialog(Context context,String id) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.id=id;

        setContentView(R.layout.video_details_period);
        gridArts=(GridView) findViewById(R.id.grid_choose_arts);
        init();

    }

    public void init(){
        XSApplication.getInstance().getCourseManager().getPeriodInfos(id, new OpenCourseManager.PeriodsCallBack() {
            @Override
            public void onResult(PeriodsService.PeriodsInfo periodsInfo) {
                VideoPeriodsDialog.this.periodsInfo=periodsInfo;
                initGridView();
            }
        });
    }

    private void initGridView(){
        // Rows are added in the same order as get_items(), so the click handler can index that
        // array by grid position.
        List<Map<String, Object>> dataList = new ArrayList<>();
        for(PeriodsService.PeriodInfo periodInfo :periodsInfo.get_items() ){
            Map<String, Object> map = new HashMap<>();
            map.put("name", periodInfo.getName());
            dataList.add(map);
        }

        // The adapter copies each map's name value into the tv_art view of each item layout.
        GridViewAdapter adapter = new GridViewAdapter(getContext(), dataList,
                R.layout.video_details_period_item, new String[] { "name"},
                new int[] { R.id.tv_art });

        // 设置选择项样式
        gridArts.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridArts.setAdapter(adapter);
        gridArts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    // periodsInfo was assigned before this listener was attached, so it is set
                    // whenever a click arrives; the id parameter hides the course id field, which
                    // this handler does not use.
                    EventBus.getDefault().post(periodsInfo.get_items()[position]);
            }
        });
    }

}
