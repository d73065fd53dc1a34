/*
 * Shows the current user's topics in a pull-to-refresh list that pages through a server endpoint,
 * and supports a manage mode in which topics can be checked and removed. Pulling down resets to
 * page 1 and pulling up asks for the next page. Both go through requestTopics, whose asynchronous
 * callback passes the JSON to handleTopicResult, which replaces or extends the shared topics list
 * that the adapter draws. The page counter and the noMore flag are shared state between these
 * calls. Deleting takes two steps: getDeleteIds records the checked topics in checkedTopics, and
 * deleteLocalData later removes exactly those.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.MineTopicAdapter;
import com.synenix.xy.bean.Topic;
import com.synenix.xy.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineTopicFragment extends BaseFragment {

    private View emptyView;

    private PullToRefreshListView listView;
    private MineTopicAdapter adapter;

    /**
     * Backing list for the adapter. The adapter is built with this same reference, so every change
     * here is followed by notifyDataSetChanged to redraw the rows.
     */
    private List<Topic> topics = new ArrayList<>();
    /**
     * Snapshot of the topics that were checked at the last getDeleteIds call; deleteLocalData
     * removes only these.
     */
    private List<Topic> checkedTopics = new ArrayList<>();

    /**
     * Sent as the "type" query parameter on every topic request.
     */
    private final  String topicType="1";

    /**
     * Next page to request. refreshData resets it to 1, and it grows only after a non-empty page
     * has been appended, so after pages 1 and 2 load it is 3.
     */
    private int page =1;

    /**
     * Set when a reply holds no topics. loadMoreData then ends at once without a request, and the
     * footer shows the no-more text. The next non-empty reply clears it.
     */
    private  boolean  noMore;

    private void initListView(View view){
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_mine_topic);
        adapter  = new MineTopicAdapter(getActivityExp(),topics);
        listView.setAdapter(adapter);
        initLoadingLabels();
    }

    /**
     * Restarts paging with refreshType 1, so handleTopicResult clears the list before adding and
     * scrolls back to the top.
     */
    private void refreshData(){
        page = 1;
        requestTopics(page,1);
    }


    private void initData(){


        refreshData();

        // OnRefreshListener2 gives separate callbacks for the header (pull-down) and footer
        // (pull-up) gestures.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
    }

    /**
     * refreshType 1 is a full refresh from page 1 and 2 is a load of the next page. Both values
     * are passed unchanged to handleTopicResult when the reply arrives.
     */
    private void requestTopics(int pageNo,int refreshType){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("type",topicType);
        params.put("page",String.valueOf(pageNo));
        AppAsyncHttpHelper.httpsGet("/app/topic/my_topic.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                handleTopicResult(success,object,pageNo,refreshType);
            }
        });
    }

    private void handleTopicResult(boolean success,JSONObject object,int pageNo,final int refreshType){

        AppLog.i("aaa","MY_TOPIC--->"+object);

        // On failure only the spinner is stopped; page and data stay as they are, so the next pull
        // asks for the same page again.
        if(!success){
            listView.onRefreshComplete();
            return;
        }

        try{

            // Expects the topics at data.msg. A missing data object throws and ends in the catch
            // block, while a missing msg array gives null and is treated as an empty page.
            JSONArray jsonArray = object.getJSONObject("data").optJSONArray("msg");

            // An empty reply shows the empty view and marks the end without advancing page.
            // Because this return is inside try, the finally block still ends the refresh.
            if(jsonArray==null || jsonArray.length()==0){
                listView.setEmptyView(emptyView);
                noMore  =true;
                updateFooterLabels();
                return;
            }

            noMore = false;

            updateFooterLabels();

            Gson  gson  = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds Topic objects rather
            // than plain maps.
            List<Topic> list = gson.fromJson(jsonArray.toString(),new TypeToken<List<Topic>>(){}.getType());


           // Page 1 replaces the contents and later pages append: 20 loaded topics plus a second
           // page of 20 give 40.
           if(pageNo==1){
               topics.clear();
            }

            topics.addAll( list);

            adapter.notifyDataSetChanged();

            page +=1;

            // Only a full refresh scrolls back to the top and turns on both pull directions.
            if(refreshType==1){
                listView.getRefreshableView().smoothScrollToPosition(0);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // For a load-more, the offset from getFooterSizeAgain is taken now and the posted task
            // scrolls by it over 650 ms to reveal the new rows; a refresh scrolls by 0.
            final int  footerSizeAgain  =  refreshType==2?listView.getFooterSizeAgain():0;
            // Posted to the list's message queue and reached on every path that enters try,
            // including empty replies and parse errors, so the refresh indicator is always ended.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    listView.getRefreshableView().smoothScrollBy(footerSizeAgain,650);
                }
            });
        }
    }

    private void initLoadingLabels(){

        // The arguments (true, false) select only the header layouts; (false, true) below selects
        // only the footer ones.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.list_start_pull_label));
        startLabels.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));
        startLabels.setReleaseLabel(getResources().getString(R.string.list_start_release_label));

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));
        endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
        endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        endLabels.setLoadingDrawable(null);

    }

    /**
     * Runs on each reply that parses so that the footer text follows noMore. When more pages exist
     * it restores the same end labels that initLoadingLabels sets.
     */
    private void updateFooterLabels(){
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        if(noMore){
            endLabels.setPullLabel(getResources().getString(R.string.nomore));
            endLabels.setRefreshingLabel(getResources().getString(R.string.nomore));
            endLabels.setReleaseLabel(getResources().getString(R.string.nomore));
        }else {
            endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        }
        endLabels.setLoadingDrawable(null);
    }

    /**
     * Pull-up handler. When noMore is set it must still call onRefreshComplete, or the footer
     * would stay in its refreshing state.
     */
    private void loadMoreData(){

        if(noMore){
            listView.onRefreshComplete();
            return;
        }
        requestTopics(page,2);
    }

    public  static MineTopicFragment newInstance(){
        Bundle bundle =  new Bundle();
        MineTopicFragment fragment  = new MineTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mine_topic,container,false);
        // Inflated once here and attached to the list only when a reply has no topics.
        emptyView  = inflater.inflate(R.layout.home_list_empty,container,false);
        TextView emptyTv  =  (TextView) emptyView.findViewById(R.id.tv_none_tips);
        emptyTv.setText(R.string.have_not_send_topic);
        initListView(rootView);
        // Needs listView from initListView, so this order matters; it also sends the first page-1
        // request.
        initData();
        return rootView;
    }


    /**
     * Sets the check flag of every loaded topic; pages not yet loaded are not affected.
     */
    public void checkAll(boolean isAll){

        for(Topic topic:topics){
            topic.setCheck(isAll);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Meant to follow getDeleteIds, whose checkedTopics snapshot it removes. If nothing is left,
     * page 1 is loaded again so the list can refill from the server.
     */
    public void deleteLocalData(){
        topics.removeAll(checkedTopics);
        adapter.notifyDataSetChanged();
        if(topics.size()==0){
            refreshData();
        }
    }

    /**
     * Builds a comma-separated list of the checked topic ids: checked ids 5 and 9 give "5,9", and
     * none checked gives an empty string. It also refills checkedTopics as a side effect.
     */
    public String getDeleteIds(){

        checkedTopics.clear();

        StringBuffer buffer  = new StringBuffer();

        for(Topic topic:topics){

            if(topic.isCheck()){
                checkedTopics.add(topic);
                buffer.append(topic.getId());
                buffer.append(",");
            }
        }

        String ids  = buffer.toString();

        if(!TextUtils.isEmpty(ids)){
            // Cuts off the comma that follows the last id.
            ids  = ids.substring(0,ids.lastIndexOf(","));
        }

        return ids;
    }

    public void manageTopic(boolean isManage){

        adapter.setManaging(isManage);
    }
}
