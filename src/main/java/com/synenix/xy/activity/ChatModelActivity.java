/*
 * Lets the user edit three short chat phrases kept in shared preferences under char_model_1,
 * char_model_2 and char_model_3. The first field shows a default phrase from resources until the
 * user has saved once, which the isDefault flag tracks. Saving trims all three fields, rejects the
 * save if any is longer than 50 characters, writes them in one editor commit and closes the
 * screen. The text watcher only warns while typing; the check in onClick is what stops a long
 * phrase from being stored.
 */
package com.synenix.xy.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.zenvoza.meet.R;

public class ChatModelActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private View statusBarView;
    private ImageView backButton;
    private TextView titleText;
    private TextView confirmButton;
    private EditText model1Input;
    private EditText model2Input;
    private EditText model3Input;

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleText = findViewById(R.id.header_tv_title);
        confirmButton = findViewById(R.id.header_tv_confirm);
        model1Input = findViewById(R.id.et_model_1);
        model2Input = findViewById(R.id.et_model_2);
        model3Input = findViewById(R.id.et_model_3);
        titleText.setText(com.synenix.xy.R.string.chat_model1);
        confirmButton.setText(com.synenix.xy.R.string.save);
        confirmButton.setVisibility(View.VISIBLE);
        String char1;
        // isDefault reads as true until the first save. A fresh install therefore shows the
        // resource default in field 1, and after any save the stored value is shown, even if it is
        // empty.
        boolean isDefault = SharedPrefencesUtils.getBoolean("isDefault", true);
        if (isDefault) {
            char1 = getResources().getString(com.synenix.xy.R.string.default_char_model);
        } else {
            char1 = SharedPrefencesUtils.getString("char_model_1", "");
        }
        // Fields 2 and 3 have no default and start empty when nothing is stored.
        String char2 = SharedPrefencesUtils.getString("char_model_2", "");
        String char3 = SharedPrefencesUtils.getString("char_model_3", "");
        model1Input.setText(char1);
        model2Input.setText(char2);
        model3Input.setText(char3);
        // Puts the cursor after the loaded text so typing appends to it.
        model1Input.setSelection(model1Input.getText().length());
        model2Input.setSelection(model2Input.getText().length());
        model3Input.setSelection(model3Input.getText().length());
        // Listeners are attached only after setText, so loading a stored phrase longer than 50
        // characters does not fire the warning toast.
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        model1Input.addTextChangedListener(this);
        model2Input.addTextChangedListener(this);
        model3Input.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_chat_model);
        initView();
        // Takes the tint path only when the colour value is non-zero; otherwise the status bar
        // spacer view is sized instead.
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_tv_confirm) {
            // Nothing is written to the editor until validation passes, so a rejected save leaves
            // the stored phrases unchanged.
            SharedPreferences.Editor editor = SharedPrefencesUtils.getSharedPreferences().edit();
            String chat1 = model1Input.getText().toString().trim();
            String chat2 = model2Input.getText().toString().trim();
            String chat3 = model3Input.getText().toString().trim();
            // Length is measured after trimming. A phrase of 50 characters plus surrounding spaces
            // passes, but 51 visible characters reject the whole save.
            if (chat1.length() > 50 || chat2.length() > 50 || chat3.length() > 50) {
                ApplicationUtil.showToast(this, com.synenix.xy.R.string.max_word_count);
                return;
            }
            editor.putString("char_model_1", chat1);
            editor.putString("char_model_2", chat2);
            editor.putString("char_model_3", chat3);
            // Clearing the flag stops initView from replacing field 1 with the resource default on
            // later visits.
            editor.putBoolean("isDefault", false);
            // commit writes synchronously, so the values are stored before the screen is removed.
            editor.commit();
            ApplicationUtil.showToast(this, com.synenix.xy.R.string.save_success);
            LokApp.getInstance().removeActivity(this);
        } else if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }

    public int initStatusBarColor() {
        return getResources().getColor(com.synenix.xy.R.color.transparent);
    }

    /**
     * Above KitKat, sets the spacer view's height to the status bar height and makes the bar
     * immersive so content starts below it. The cast needs the spacer's parent to be a
     * LinearLayout.
     */
    public void setCustomStatusBar() {
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = height;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit in any of the three fields. Typing a 51st and then a 52nd
        // character shows the toast twice, and the text is kept as typed.
        if (editable.length() > 50) {
            ApplicationUtil.showToast(this, com.synenix.xy.R.string.max_word_count);
        }
    }
}
