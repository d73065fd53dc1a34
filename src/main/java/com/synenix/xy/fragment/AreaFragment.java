/*
 * Shows a list of areas for one level of an area picker and hands the tapped area to the host
 * activity. newInstance stores a parent name and a level as arguments, onCreate reads them back,
 * and onCreateView binds the views and then picks a loader by level. Level 1 pulls top-level names
 * out of the cities string resource, level 2 pulls the entries listed under the parent name, and
 * level 3 asks the server. Every loader appends to the shared areas list, wraps it in an
 * AreaAdapter and sets it on the list view while hiding the progress bar. The host must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.synenix.xy.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.common.CommonDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.bean.Area;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use the {@link AreaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreaFragment extends CommonDialogFragment implements AdapterView.OnItemClickListener {
    // 分隔符 城市
    private final String separator = "-";
    // 匹配正则-> 城市 ex：匹配北京：\w+(?=:)
    private final String cityPattern = "\\w+(?=:)";
    // 匹配正则-> 城市包含区域 ex：匹配北京：(?<=北京:).*?(?=,)
    private final String subAreaPattern = "(?<=-:).*?(?=,)";

    /**
     * For level 2 this is the parent name spliced into the sub-area regex; loadLevel3Areas appends
     * the city suffix to it in place.
     */
    private String parentCode;
    /**
     * Only 1, 2 and 3 start a loader; any other value leaves the list empty and the progress bar
     * visible.
     */
    private int level;

    private ListView listView;
    private ProgressBar loadingBar;
    /**
     * The adapter keeps this same list reference, so whatever the loaders add here is what the
     * rows show.
     */
    private List<Area> areas;
    private AreaAdapter adapter;
    private OnFragmentInteractionListener listener;

    public AreaFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the argument Bundle rather than fields so they are still present when the
     * fragment is recreated; onCreate reads them back.
     */
    public static AreaFragment newInstance(String parentCode, int level) {
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putString("parentCode", parentCode);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnFragmentInteractionListener)
            listener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString() + "must implement OnFragmentInteractionListener");
    }

    /**
     * The "-" in subAreaPattern is replaced by parentCode, so parent "A" gives (?<=A:).*?(?=,),
     * which in "A:a1|a2,B:b1," matches "a1|a2". Only the first match is used.
     */
    private void loadSubAreasFromResources() {
        String cities = getContext().getResources().getString(R.string.cities);

        Pattern pattern = Pattern.compile(subAreaPattern.replace(separator, parentCode));
        Matcher matcher = pattern.matcher(cities);

        if(matcher.find()) {
            // The pipe is escaped because a bare | is alternation in a regex; "a1|a2" splits into
            // "a1" and "a2".
            String[] subAreaArray = matcher.group().split("\\|");
            for(String subArea : subAreaArray) {
                // The "no limit" entry is dropped from the list.
                if(getString(R.string.no_limit).equals(subArea))
                    continue;
                Area area = new Area();

                // Entries under any of these four parent names are marked level 3; entries under
                // every other parent are marked level 2.
                if(getString(R.string.beijing).equals(parentCode)
                        || getString(R.string.tianjin).equals(parentCode)
                        || getString(R.string.shanghai).equals(parentCode)
                        || getString(R.string.chongqing).equals(parentCode))
                    area.setLevel(3);
                else
                    area.setLevel(2);
                area.setAreaName(subArea);
                areas.add(area);
            }
        }

        // This runs from onCreateView on the UI thread, so runOnUiThread executes the Runnable
        // straight away.
        adapter = new AreaAdapter(getContext(), areas);

        getActivityExp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The city suffix is appended to the parentCode field itself, so a second call would append it
     * again. On a failed request the callback returns early, which leaves the list empty and the
     * spinner showing. On success each string in the "data" array becomes a level-3 area.
     */
    private void loadLevel3Areas() {
        parentCode = parentCode + getString(R.string.city);
        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
        requestParams.put("city", parentCode);
        AppAsyncHttpHelper.httpsGet("/app/misc/address_list.php", requestParams,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean success, JSONObject msg) {
                        if (!success)
                            return;
                        try {
                            // optJSONArray returns null when "data" is missing or is not an array,
                            // so that case just shows an empty list.
                            JSONArray array = msg.optJSONArray("data");

                            if (array != null && array.length() > 0) {
                                int length = array.length();

                                for (int i = 0; i < length; i++) {
                                    Area area = new Area();
                                    area.setLevel(3);
                                    area.setAreaName(array.getString(i));
                                    areas.add(area);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs in finally, so the list is shown even after a
                            // JSONException, holding whatever areas were added before the error.
                            adapter = new AreaAdapter(getContext(), areas);

                            // The response can arrive after the fragment has left its activity, so
                            // nothing is posted in that case.
                            if (getActivityExp() != null) {
                                getActivityExp().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.setAdapter(adapter);
                                        loadingBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * cityPattern matches each run of word characters that sits directly before a colon. In
     * "A:a1|a2,B:b1," that gives "A" and "B", and each becomes a level-1 area.
     */
    private void loadLevel1Areas() {
        String cities = getContext().getResources().getString(R.string.cities);
        Pattern pattern = Pattern.compile(cityPattern);
        Matcher matcher = pattern.matcher(cities);

        while (matcher.find()) {
            Area area = new Area();
            String subArea =  matcher.group();
            if(getString(R.string.no_limit).equals(subArea))
                continue;
            area.setLevel(1);
            area.setAreaName(subArea);
            areas.add(area);
        }

        adapter = new AreaAdapter(getContext(), areas);

        getActivityExp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                loadingBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The areas list must exist before onCreateView runs a loader. Without arguments, level stays
     * 0 and no loader runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentCode = getArguments().getString("parentCode");
            level = getArguments().getInt("level");
        }
        areas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view and progress bar are bound before the switch because every loader writes
        // to both.
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        listView = (ListView) view.findViewById(R.id.refresh_list_view);
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        listView.setOnItemClickListener(this);

        switch (level) {
            case 1:
                loadLevel1Areas();
                break;
            case 2:
                loadSubAreasFromResources();
                break;
            case 3:
                loadLevel3Areas();
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * onItemClick checks for null, so taps after detaching are not forwarded.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the Area from its list, so the host receives the same object that
        // was loaded.
        Area area = (Area) parent.getAdapter().getItem(position);

        if(area == null)
            return;

        if(listener != null)
            listener.onFragmentInteraction(area);
    }

    /**
     * Getting the row view uses the view-holder pattern and plays a slide-in animation on rows
     * bound further down the list.
     */
    class AreaAdapter extends BaseAdapter {
        private List<Area> areas;
        /**
         * Position of the row bound last; it drives the slide-in check in getView.
         */
        private int lastPosition;

        public AreaAdapter(Context context, List<Area> areas) {
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick tells rows apart in no way.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Recycled rows reuse the holder kept in their tag, which skips the findViewById
            // lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.area_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(areas.get(position).getAreaName());

            // The check passes only when moving forward from a position other than 0. Binding 0,
            // then 1, then 2 animates only row 2. A row still being laid out reports height 0 and
            // so starts with no offset.
            if(lastPosition < position && lastPosition != 0)
                ObjectAnimator.ofFloat(convertView, "translationY", convertView.getHeight() * 2, 0).setDuration(500).start();

            lastPosition = position;

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * The host activity implements this interface to receive the area the user tapped.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Area area);
    }
}
