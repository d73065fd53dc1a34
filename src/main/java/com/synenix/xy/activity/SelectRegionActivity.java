/*
 * Shows a header with a back button above a vertical list of region entries. onCreate sets the
 * layout, then initView wires the back button and attaches an adapter over the shared regions
 * list, then initData fills that list and notifies the adapter. The order matters: initData calls
 * notifyDataSetChanged on regionAdapter, which exists only after initView has run.
 */
package com.synenix.xy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.game.R;
import com.synenix.xy.adatper.SelectRegionAdapter;
import com.synenix.xy.bean.SelectRegionBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private RecyclerView regionList;
    private SelectRegionAdapter regionAdapter;

    /**
     * The adapter receives this list itself in initView, so entries added later in initData appear
     * once the adapter is notified.
     */
    private List<SelectRegionBean> regions = new ArrayList<SelectRegionBean>();

    /**
     * Adds five new beans with no fields set, so the list always shows five rows whose content
     * depends on the bean's defaults.
     */
    private void initData(){
        SelectRegionBean bean = new SelectRegionBean();
        regions.add(bean);
        bean = new SelectRegionBean();
        regions.add(bean);
        bean = new SelectRegionBean();
        regions.add(bean);
        bean = new SelectRegionBean();
        regions.add(bean);
        bean = new SelectRegionBean();
        regions.add(bean);

        // The adapter was attached while the list was still empty, so without this call the new
        // rows would not be drawn.
        regionAdapter.notifyDataSetChanged();
    }

    private void initView(){
        backButton = (ImageView) findViewById(R.id.header_img_btn_back);
        backButton.setOnClickListener(this);
        regionList = (RecyclerView)findViewById(com.synenix.xy.R.id.rv_region);
        regionList.setLayoutManager(new LinearLayoutManager(this));
        regionAdapter = new SelectRegionAdapter(this, regions);
        regionList.setAdapter(regionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back button is handled; clicks from any other view do nothing.
            case R.id.header_img_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_select_region);
        initView();
        initData();
    }

    @Override
    protected boolean isInitStatusBar() {
        return true;
    }
}
