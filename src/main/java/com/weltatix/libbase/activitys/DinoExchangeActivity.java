/*
 * Lets the user turn game points into coins. On creation the activity requests the exchange list;
 * the reply sets the coin and point totals and builds one row per positive amount, and refreshUi
 * then decides whether the exchange-all row shows and whether it can be pressed. Pressing a row or
 * exchange-all checks the point total and posts an exchange; a successful reply replaces both
 * totals, saves the coin count on the user and tells the static listener, while a failed one
 * refetches the list. The gold and score fields are the state these steps read and write.
 */
package com.weltatix.libbase.activitys;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.weltatix.libbase.R;
import com.weltatix.libbase.base.BaseConstants;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.app.App;
import com.cj.lib.app.common.CommonActivity;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DinoExchangeActivity extends CommonActivity implements View.OnClickListener {
    private static final String logTag = DinoExchangeActivity.class.getName();
    /**
     * Read from the app's string resources when the class is first loaded, so the App instance
     * must already exist by then.
     */
    public static final String DION_RECEIVE_UPDATE_COINS_AND_CREDIT = App.getInstance().getString(R
            .string.dino_game_exchange_intent);

    TextView tvRate;
    LinearLayout listLayout;
    TextView tvReload, tvScore, tvCoin, tvAccountName, tvScoreDes, tvOneshotDes, tvPointsTips;
    Button btnOneshot;
    LinearLayout layoutOneshot;

    /**
     * Coin and point totals last reported by the server; every list or exchange reply overwrites
     * them and refreshUi shows them.
     */
    int gold;
    int score;
    /**
     * Sent as game_type with each list request; a value of 0 makes onCreate call finish().
     */
    int gameType;

    /**
     * Called after a successful exchange with the new coin and point totals.
     */
    public interface OnGameExchargeListener {
        void onGameExchargeListener(int gold, int score);
    }

    /**
     * Static, so it is shared by every instance of this activity; onDestroy sets it back to null,
     * and it stays null until set again.
     */
    private static OnGameExchargeListener exchangeListener = null;


    @Override
    public String getPageName() {
        return null;
    }

    public static OnGameExchargeListener getOnGameExchargeListener() {
        return exchangeListener;
    }

    public static void setOnGameExchargeListener(OnGameExchargeListener listener) {
        exchangeListener = listener;
    }

    /**
     * 兑换请求
     */
    private void postExchange(AsyncHttpHelper.RequestParams params){
        // With no exchange URL configured, nothing is posted, and no toast or reload happens.
        if(TextUtils.isEmpty(BaseConstants.PHP_GUESS_EXCHANGE_TO_COIN)){
            return ;
        }
        AppAsyncHttpHelper.httpsPost(BaseConstants.PHP_GUESS_EXCHANGE_TO_COIN, params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                // Only a result of 1 counts as success; an HTTP success with any other result
                // takes the failure path.
                if (success && object!=null && object.optInt("result", 0) == 1){
                    onExchangeResult(object);
                }else {
                    // A failed or rejected exchange is told and the totals refetched; a failed
                    // refetch shows the reload text.
                    AppUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
                    loadExchangeList();
                }
            }
        });
    }

    /**
     * 兑换列表请求
     */
    private void postExchangeList(AsyncHttpHelper.RequestParams params){
        AppAsyncHttpHelper.httpsPost(BaseConstants.PHP_GUESS_EXCHARGE_LIST, params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                // Any non-null reply is handled, even one whose result is not 1;
                // onExchangeListResult then sets both totals to zero.
                if (success && object!=null){
                    onExchangeListResult(object);
                }else {
                    // The reload text takes the place of the exchange-all row, so the user can
                    // retry through onClick.
                    tvReload.setVisibility(View.VISIBLE);
                    layoutOneshot.setVisibility(View.GONE);
                }
            }
        });
    }

    private void exchangeCoins(int exchange) {
        // This check runs before any request: with score 500 and an exchange of 1000 the toast
        // shows and nothing is posted, while equal values pass.
        if(score < exchange){
            AppUtil.showToast(AppUtil.getString(R.string.dino_game_exchange_coin_not_enough));
            return;
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("exchange", exchange + "");
        params.put("client_side", "2");
        params.put("action", "2");
        postExchange(params);
    }

    private void initViews() {
        tvPointsTips = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_jifen_tips);
        tvRate = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_rate);
        listLayout = (LinearLayout) findViewById(R.id.ll_activity_dino_game_excharge_list);
        tvAccountName = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_name);
        tvCoin = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_coin);
        tvScore = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_jifen);
        tvScoreDes = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_jifen_des);
        btnOneshot = (Button) findViewById(R.id.btn_activity_dino_game_excharge_oneshot);
        layoutOneshot = (LinearLayout) findViewById(R.id.ll_activity_dino_game_excharge_oneshot);
        tvReload = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_reload);
        tvOneshotDes = (TextView) findViewById(R.id.tv_activity_dino_game_excharge_oneshot_des);

        // Setting a click listener makes the button clickable; refreshUi later sets its
        // clickability from the point total.
        btnOneshot.setOnClickListener(this);
        tvReload.setOnClickListener(this);
    }

    private void onExchangeResult(final JSONObject rsObj) {
        int result = 0;

        result = rsObj.optInt("result", 0);//1是有数据
        if (result == 1) {
            // The reply's gold_now and score_now replace the totals; a missing key becomes 0.
            gold = rsObj.optInt("gold_now", 0);
            score = rsObj.optInt("score_now", 0);
            refreshUi();

            // 保存coins
            AppUser.getInstance().getUser().setGiftCount(gold);
            AppUser.getInstance().saveUser();

            // The listener is told after the UI and the saved user are updated, so it receives the
            // same totals shown on screen.
            if (exchangeListener != null) {
                exchangeListener.onGameExchargeListener(gold, score);
            }
        }
    }

    private void onExchangeListResult(final JSONObject rsObj) {

        int result = 0;

        result = rsObj.optInt("result", 0);//1是有数据
        if (result == 1) {
            gold = rsObj.optInt("gold", 0);
            // Here the point total comes from guess_score, unlike score_now in an exchange reply.
            score = rsObj.optInt("guess_score", 0);
        }else{
            gold = 0;
            score = 0;
        }
        CommonLog.i("exchange", "++++++" + score);
        JSONArray exchangeJsList = rsObj.optJSONArray("exchange_list");
        // Without exchange_list the old rows stay; with it they are all replaced, and an empty
        // array leaves no rows, which makes refreshUi hide the exchange-all row.
        if (exchangeJsList != null) {
            listLayout.removeAllViews();
            int exchangeRate;
            for (int i = 0, n = exchangeJsList.length(), lineNum = 0; i < n; i++) {
                try {
                    // Each entry must be a numeric string; non-string elements fail the cast and
                    // land in the generic catch. For example, ["100","abc","0","500"] adds rows
                    // only for 100 and 500.
                    exchangeRate = Integer.parseInt((String) exchangeJsList.get(i));
                    if (exchangeRate > 0) {
                        addExchangeItem(exchangeRate, lineNum++, listLayout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        refreshUi();
    }

    private void setupTexts() {

        tvScoreDes.setText(" " + AppUtil.getString(R.string.dino_game_points));
        tvAccountName.setText(AppUtil.getString(R.string.dino_game_exchange_account) + "：" + AppUser.getInstance().getUser().getNickName());
        tvPointsTips.setText(AppUtil.getString(R.string.dino_game_account) + "：");
        String exchangeRate = AppUtil.getString(R.string.dino_game_coin_exchange_ratio);
        tvRate.setText(exchangeRate);

        loadExchangeList();

        // This underlined no-data text is what the user taps to retry after a failed list request.
        SpannableString ss = new SpannableString(AppUtil.getString(R.string.common_no_data));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ss.setSpan(underlineSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReload.setText(ss, TextView.BufferType.SPANNABLE);
    }

    private void loadExchangeList(){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("game_type", gameType + "");
        postExchangeList(params);
    }


    private void refreshUi() {
        if (tvCoin != null) {
            tvCoin.setText(gold + "");
        }

        if (tvScore != null) {
            tvScore.setText(score + "");
        }

        // The exchange-all row appears only when at least one exchange row exists.
        if (listLayout.getChildCount() > 0) {
            Drawable d = ContextCompat.getDrawable(DinoExchangeActivity.this, R.drawable.ic_dino_excharge_oneshot_coins_gray);
            String oneshotDes = AppUtil.getString(R.string.dino_game_use_cion_tip1) + " 10000 " + AppUtil.getString(R.string.dino_game_use_cion_tip2);
            int background = R.drawable.bg_dino_gray_btn_selector;
            btnOneshot.setClickable(false);
            // The comparison is strict: with score 10000 the row stays gray and unclickable and
            // shows the 10000 tip, while with 12000 it turns colorful, reads exchange all (12000
            // points), and a click exchanges all 12000.
            if(score>10000) {
                d = ContextCompat.getDrawable(DinoExchangeActivity.this, R.drawable.ic_dino_excharge_oneshot_coins_colorful);
                oneshotDes = AppUtil.getString(R.string.dino_game_exchange_all) + "（" + score + AppUtil.getString(R.string.dino_game_points) + "）";
                background = R.drawable.dino_bg_btn_main_color;
                btnOneshot.setClickable(true);
            }
            tvOneshotDes.setText(oneshotDes);
            // setCompoundDrawables draws nothing without explicit bounds, so the drawable's
            // minimum size is used.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tvOneshotDes.setCompoundDrawables(d, null, null, null);
            btnOneshot.setBackgroundResource(background);

            layoutOneshot.setVisibility(View.VISIBLE);
        }else{
            layoutOneshot.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_dino_game_excharge);

        CommonLog.i(logTag, "excharge type " + gameType);
        // finish() does not return, so initViews and setupTexts still run and the list request is
        // still sent.
        if (gameType == 0) {
            finish();
        }

        initViews();
        setupTexts();

    }

    /**
     * 添加可兑换列表
     */
    private void addExchangeItem(int exchangeJsRate, int lineNum, ViewGroup listLayout) {
        // Inflating with a null parent ignores the item root's layout_ attributes; addView then
        // gives it default layout params.
        View exchangeItem = LayoutInflater.from(this).inflate(R.layout.item_dino_game_exchange, null);
        listLayout.addView(exchangeItem);

        TextView tvCoin = (TextView) exchangeItem.findViewById(R.id.tv_item_dino_game_excharge_coin);
        TextView tvScore = (TextView) exchangeItem.findViewById(R.id.tv_item_dino_game_excharge_jifen);
        Button btnRedeemed = (Button) exchangeItem.findViewById(R.id.btn_item_dino_game_excharge_redeemed);

        tvCoin.setText(exchangeJsRate + AppUtil.getString(R.string.dino_common_coin));
        tvScore.setText("(" + AppUtil.getString(R.string.dino_game_spend)
                + " " + exchangeJsRate + " "
                + AppUtil.getString(R.string.dino_game_points) + ")");
        // The amount is stored as the button's tag, and the click listener reads it back from the
        // clicked view instead of capturing it.
        btnRedeemed.setTag(exchangeJsRate);

        btnRedeemed.setOnClickListener((v)->exchangeCoins((int)v.getTag()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_activity_dino_game_excharge_oneshot) {
            // Exchanges the whole point total; refreshUi leaves this button unclickable unless
            // score exceeds 10000.
            exchangeCoins(score);
        } else if (id == R.id.tv_activity_dino_game_excharge_reload) {
            // The reload text is hidden before the retry, and a failed retry shows it again.
            tvReload.setVisibility(View.GONE);
            loadExchangeList();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared static listener stops it from keeping a reference to whatever object
        // registered it after this screen is destroyed.
        if (exchangeListener != null) {
            exchangeListener = null;
        }
        super.onDestroy();
    }
}
