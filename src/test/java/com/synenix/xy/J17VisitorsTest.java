/*
 * Tests the visitor screens. In the first test, Omar opening Amira's profile is expected to show
 * up as a visit on her MineVisitorActivity list and her AboutVisitorActivity grid. Those checks
 * cover the greeting row, the country flag fetched from the stub server's file host, how flag and
 * name are laid out over the cover, and the USER_ID passed when a visitor is opened. The second
 * test feeds a refresh state straight to the list's header and checks that its loading icon is the
 * view the drawable redraws.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.AboutVisitorActivity;
import com.synenix.xy.activity.MineVisitorActivity;
import com.cj.lib.app.refresh.NormalRefreshHeader;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.synenix.xy.activity.UserDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J17VisitorsTest {
    @Test
    public void hostSeesOmarWhoViewedHerProfile() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // Signed in as 1101, Omar opens 1001's profile; waiting for her name means the profile has
        // loaded before the sign-in switches to her.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(profile.getWindow().getDecorView()).contains("Amira")));

        AppDriver.signIn(1001);
        MineVisitorActivity mine = Robolectric.buildActivity(MineVisitorActivity.class).setup().get();
        RecyclerView list = mine.getRecyclerView();
        // Two children are expected: a greeting row at position 0 and Omar's tile at position 1,
        // as the next assertions read them.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2));
        // The greeting is the visitor_title_hi string joined directly to the visitor's name, with
        // no separator added in between.
        assertTrue(AppDriver.texts(list.getChildAt(0)).contains(mine.getString(R.string.visitor_title_hi) + "Omar"));
        // Omar's tile names his country
        assertTrue(AppDriver.texts(list.getChildAt(1)).contains("Saudi Arabia"));
        // on his cover, the country's flag, fetched from the server's file host, and its name beside it
        View tile = list.getChildAt(1), cover = tile.findViewById(R.id.imgv_cover), flag = tile.findViewById(R.id.imgv_country), name = tile.findViewById(R.id.tv_country);
        // A real connection to the country_url held in the screen's data shows that the flag
        // address lies under the stub server's file domain and is served with status 200.
        HttpURLConnection got = (HttpURLConnection) new URL(mine.getData().get(1).getCountry_url()).openConnection();
        assertTrue(got.getURL().toString().startsWith(server.getFileDomain()));
        assertEquals(200, got.getResponseCode());
        // The flag must sit inside the cover's lower part: its left edge is not before the
        // cover's, its bottom is not below the cover's, and its top is strictly below the cover's
        // top.
        assertTrue(AppDriver.shown(flag).getLeft() >= cover.getLeft() && flag.getBottom() <= cover.getBottom() && flag.getTop() > cover.getTop());
        // The country name must start at or after the flag's right edge and stay within the
        // cover's right and bottom edges.
        assertTrue(AppDriver.shown(name).getLeft() >= flag.getRight() && name.getRight() <= cover.getRight() && name.getBottom() <= cover.getBottom());
        AppDriver.touch(list.getChildAt(1));
        Activity next = AppDriver.next(mine);
        // The profile opened from the tile must be the visitor's (1101), not that of the signed-in
        // viewer.
        assertEquals("1101", next.getIntent().getStringExtra("USER_ID"));

        AboutVisitorActivity about = Robolectric.buildActivity(AboutVisitorActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) about.findViewById(R.id.grid_view_visitors)).getRefreshableView();
        // The count text is checked only once the grid's adapter holds one entry, because
        // visitor_count is formatted with 1.
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter().getCount() == 1));
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).contains(String.format(about.getString(R.string.visitor_count), 1)));
        // getView builds a fresh row view for position 0, and performItemClick then runs the
        // grid's item listener as a tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("1101", AppDriver.next(about).getIntent().getStringExtra("USER_ID"));
    }

    @Test
    public void refreshingVisitorsSpinsTheLoadingIconShown() throws Exception {
        AppDriver.signIn(1001);
        MineVisitorActivity mine = Robolectric.buildActivity(MineVisitorActivity.class).setup().get();
        NormalRefreshHeader header = mine.getClassicsHeader();
        // the list's refresh layout tells its header that the list reloads
        header.onStateChanged(mine.getSmartRefreshLayout(), RefreshState.PullDownToRefresh, RefreshState.Refreshing);
        ImageView spinner = (ImageView) header.getChildAt(0);
        // A width above zero means the spinner has been laid out, so the check on its drawable
        // below reads a measured view.
        assertTrue(AppDriver.idleUntil(() -> spinner.getWidth() > 0));
        // the drawable that spins while the list reloads redraws the icon that shows it
        assertSame(spinner, AppDriver.shown(spinner).getDrawable().getCallback());
    }
}
