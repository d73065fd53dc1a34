/*
 * Lists top fans vertically from a JSON array string handed in through the fragment arguments.
 * onCreateView first sets up the RecyclerView, then initData parses the string, turns each element
 * into a TopFansBean and attaches a TopFansAdapter over that list; the onClick handler does
 * nothing.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.CommonObjectUtils;
import com.synenix.xy.R;
import com.synenix.xy.adatper.TopFansAdapter;
import com.synenix.xy.bean.TopFansBean;
import com.synenix.xy.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFansFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private JSONArray dataArray;
    private TopFansAdapter adapter;

    /**
     * Elements that are not JSON objects reach TopFansBean as null, since optJSONObject returns
     * null for them. An array that isNotEmpty rejects gives an empty list.
     */
    private List<TopFansBean> parseFans(JSONArray jsonArray) {
        List<TopFansBean> fansBeans = new ArrayList<>();
        if (CommonObjectUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                fansBeans.add(new TopFansBean(obj));
            }
        }
        return fansBeans;
    }


    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_top_fans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
    }

    /**
     * The string is stored raw; initData parses it later under the same key.
     */
    public static TopFansFragment getInstance(String params) {
        TopFansFragment fragment = new TopFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arrayStr", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A string that fails to parse is only logged. dataArray then stays null and no adapter is
     * attached, so the list shows nothing.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String arrayStr = bundle.getString("arrayStr", "");
            try {
                dataArray = new JSONArray(arrayStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (dataArray != null) {
            AppLog.i("aaa", "jsonArray:" + dataArray);
            adapter = new TopFansAdapter(getActivityExp(), parseFans(dataArray));
            recyclerView.setAdapter(adapter);

        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_top_fans, container, false);
        // The RecyclerView must exist before initData, which sets its adapter.
        initRecyclerView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
