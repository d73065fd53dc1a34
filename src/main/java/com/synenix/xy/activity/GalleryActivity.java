/*
 * Pages through a filtered copy of the passed album in a ViewPager, shows the position as n/total,
 * and deletes the shown photo on the server. The activity and GalleryAdapter share the albums
 * list. A confirmed delete removes the entry, notifies the adapter, then either refreshes the
 * counter or finishes when nothing is left. The changed flag decides the result code in finish,
 * which covers both the back button and the empty-album exit.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.adatper.GalleryAdapter;
import com.synenix.xy.bean.AlbumUser;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the user's own album from AlbumActivity and deletes photos. The result is
 * RESULT_OK when nothing was deleted, so AlbumActivity reloads only after a change.
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView pageText;
    private GalleryAdapter adapter;
    /**
     * This list is handed to GalleryAdapter, so every removal must be followed by
     * notifyDataSetChanged.
     */
    private final List<AlbumUser> albums = new ArrayList<>();
    /**
     * Set only after the server confirms a delete; it stays true for the rest of the screen's
     * life.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // AlbumActivity's list starts with its add placeholder, which has no path.
        List<AlbumUser> album = (List<AlbumUser>) getIntent().getSerializableExtra("album");
        if (album != null) {
            for (AlbumUser user : album) {
                if (user.getPath() != null) {
                    albums.add(user);
                }
            }
        }
        viewPager = findViewById(R.id.vp_gallery);
        pageText = findViewById(R.id.tv_page);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        adapter = new GalleryAdapter(this, albums);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Called directly as well, because setting the initial item may not fire onPageSelected,
        // for example when the position is already 0.
        showPage();
    }

    private void showPage() {
        // Example: on the third of five photos getCurrentItem is 2, so the text reads 3/5. An
        // empty album shows no text.
        pageText.setText(albums.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + albums.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            finish();
        } else if (v.getId() == R.id.tv_delete) {
            deletePhoto(viewPager.getCurrentItem());
        }
    }

    private void deletePhoto(final int position) {
        // With an empty album getCurrentItem is 0, which fails this check, so a toast is shown and
        // no request is sent.
        if (position >= albums.size()) {
            ApplicationUtil.showToast(this, R.string.no_image_delete);
            return;
        }
        ApplicationUtil.createLoadingDialog(this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("action", "delete");
        // The server is told which photo to delete by the album entry's id, not by its page
        // position.
        params.put("id", "" + albums.get(position).getId());
        AppAsyncHttpHelper.httpsPost("/app/user/photos.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                if (!success || response == null) {
                    ApplicationUtil.showToast(GalleryActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (response.optInt("code") != 200 || data == null || data.optInt("result") != 1) {
                    ApplicationUtil.showToast(GalleryActivity.this, response.optString("desc", getResources().getString(R.string.network_err)));
                    return;
                }
                changed = true;
                // Removes the entry at the position captured when delete was tapped. The adapter
                // is then notified so the ViewPager drops that page.
                albums.remove(position);
                adapter.notifyDataSetChanged();
                // Deleting the last photo closes the screen. changed is already set by then, so
                // the result tells the caller to reload.
                if (albums.isEmpty()) {
                    finish();
                } else {
                    showPage();
                }
            }
        });
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it reaches the caller however the screen
        // closes.
        setResult(changed ? Activity.RESULT_FIRST_USER : Activity.RESULT_OK);
        super.finish();
    }
}
