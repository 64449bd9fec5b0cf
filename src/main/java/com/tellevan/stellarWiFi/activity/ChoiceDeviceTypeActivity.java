/*
 * Screen that lists device types in a grid, each cell showing an image and a label, and opens the
 * install explanation screen when any cell is tapped. onCreate inflates the layout first, which
 * binds the grid field, then builds the data list, then sets the adapter that reads it.
 */
package com.tellevan.stellarWiFi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoiceDeviceTypeActivity extends BaseActivity {

    private ArrayList<Map<String, Object>> dataList;
    @BindView(R.id.find_device)
    TextView findDevice;
    @BindView(R.id.gg_gridview)
    GridView ggGridview;
    @BindView(R.id.mytoolbar)
    MyToolBar myToolba;

    /**
     * Map keys shared by initDate and the adapter, matched by position: "img" fills R.id.img and
     * "text" fills R.id.text.
     */
    String[] from = {"img", "text"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_devidec_type);
        initDate();
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataList, R.layout.gridview_item
                , from, new int[]{R.id.img, R.id.text});
        ggGridview.setAdapter(simpleAdapter);
        ggGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored, so every cell opens the same screen.
                startActivity(new Intent(ChoiceDeviceTypeActivity.this,InstallExplain.class));
            }
        });
    }

    /**
     * Builds one map per drawable, pairing index i of the image array with index i of the string
     * array. The string array needs at least as many entries as there are images (one here), or
     * indexing throws.
     */
    private void initDate() {
        String[] body_txt = getResources().getStringArray(R.array.devidec_type);
        int[] body_img = new int[]{
                R.drawable.speed_quick,
        };
        dataList = new ArrayList<>();
        for (int i = 0; i < body_img.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put(from[0], body_img[i]);
            map.put(from[1], body_txt[i]);
            dataList.add(map);
        }
    }

    @OnClick(R.id.find_device)
    public void onViewClicked() {
    }
}
