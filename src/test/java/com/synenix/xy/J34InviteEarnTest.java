/*
 * Covers the invite-earnings page and its share options against the stub server. The first test
 * gives host 1001 diamonds through a gift from 1101. It then checks her earnings, the share
 * dialog, a diamond-to-gold exchange and the invite detail list. The other three tests share
 * through WhatsApp, Twitter and Facebook; the last two first point the saved share photo at a link
 * that does not exist. Each share test waits for the saved share photo to point at the file host
 * before it goes on.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.EarnPlanActivity;
import com.synenix.xy.activity.ExtendDetailActivity;
import com.synenix.xy.bean.Session;
import com.synenix.xy.fragment.RechargeGoldFragment;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.TwitterShareUtils;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J34InviteEarnTest {
    /**
     * Reads one numeric field of a user row on the server as an int.
     */
    private static int num(StubServer server, int uid, String key) {
        return ((Number) server.user(uid).get(key)).intValue();
    }

    @Test
    public void hostTurnsGiftDiamondsIntoTheGoldShown() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AsyncHttpHelper.RequestParams gift = new AsyncHttpHelper.RequestParams();
        gift.put("user_id", "1001");
        gift.put("gid", "2");
        // The gift is sent through the app's own async HTTP helper while signed in as 1101; the
        // callback is empty, so the wait on 1001's diamonds below is what confirms the gift
        // arrived.
        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", gift, (ok, obj) -> { });
        assertTrue(AppDriver.idleUntil(() -> num(server, 1001, "diamond") == 50));
        // Her gold is read after the gift so the exchange can be checked as exactly +4.
        int gold = num(server, 1001, "gift_count");

        AppDriver.signIn(1001);
        // the session gives the exchange ratio the dialog shows (0.1: a gold for each 10 diamonds)
        J24VideoCallTest.home(server, 1001);
        EarnPlanActivity earn = Robolectric.buildActivity(EarnPlanActivity.class).setup().get();
        // Amira invited Omar: her share of the 50 gold he spent (30 %) is what she earned
        assertTrue(AppDriver.idleUntil(() -> "15.0".contentEquals(((TextView) earn.findViewById(R.id.tv_sum)).getText())));
        ViewGroup shown = earn.findViewById(android.R.id.content);
        // The page's first two texts are her id and her diamond balance: 50 after the gift, and 5
        // after the exchange below.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(shown).subList(0, 2).equals(List.of("1001", "50"))));
        assertTrue(AppDriver.texts(shown).containsAll(List.of("Invite friends", "Exchange diamonds for gold", "Reward details")));
        AppDriver.touch(earn.findViewById(R.id.tv_extend));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && AppDriver.texts(share.findViewById(android.R.id.content)).containsAll(List.of("WhatsApp", "Moments", "Instagram", "Facebook")));
        share.dismiss();
        AppDriver.touch(earn.findViewById(R.id.tv_recharge));
        DialogFragment exchange = AppDriver.dialog(earn, RechargeGoldFragment.class.getName());
        assertTrue(AppDriver.texts(exchange.getView()).containsAll(List.of("Cancel", "Confirm")));
        ((EditText) exchange.getView().findViewById(R.id.etDiamond)).setText("45");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(exchange.getView()).contains("You get 4 gold")));
        AppDriver.touch(exchange.getView().findViewById(R.id.tvConfirm));
        assertTrue(AppDriver.idleUntil(() -> num(server, 1001, "diamond") == 5));
        assertEquals(gold + 4, num(server, 1001, "gift_count"));
        // Both the client's cached diamond count and the closing of the dialog are awaited before
        // the page is read again.
        assertTrue(AppDriver.idleUntil(() -> AppUser.getInstance().getUserInfo().getDiamond() == 5 && exchange.getDialog() == null));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(shown).subList(0, 2).equals(List.of("1001", "5"))));

        AppDriver.touch(earn.findViewById(com.zenvoza.meet.R.id.header_tv_confirm));
        // The first row of the detail list, built straight from the adapter, shows the invitee's
        // name with the 15 earned and the 50 spent.
        ListView invites = AppDriver.next(earn, ExtendDetailActivity.class).findViewById(R.id.lv_invite);
        assertTrue(AppDriver.texts(invites.getAdapter().getView(0, null, invites)).containsAll(List.of("Omar", "15", "50")));
    }

    @Test
    public void userSharesToWhatsAppOnceRewarded() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // the session gives the share text and photo; WhatsApp is installed
        J24VideoCallTest.home(server, 1101);
        assertTrue(AppDriver.idleUntil(() -> PreferenceHelper.getInstance().getSharePhoto().startsWith(server.getFileDomain())));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp makes the app find WhatsApp on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EarnPlanActivity earn = Robolectric.buildActivity(EarnPlanActivity.class).setup().get();
        assertEquals("Get 30% of what your invited friends recharge", ((TextView) earn.findViewById(R.id.tv_tip3)).getText().toString());
        // the phone's media store takes the two shared pictures
        for (int id = 1; id <= 2; id++) {
            shadowOf(earn.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)), new ByteArrayOutputStream());
        }
        shadowOf(earn.getContentResolver()).setNextDatabaseIdForInserts(1);
        int shares = server.received("/app/user/share.php").size();
        // each share goes to WhatsApp and comes back sent: the first is rewarded, the second finds no award left
        for (String shown : List.of("success", "no share awards left")) {
            AppDriver.touch(earn.findViewById(R.id.tv_extend));
            AppDriver.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx));
            ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
            assertTrue(AppDriver.idleUntil(() -> (sent[0] = shadowOf(earn).getNextStartedActivityForResult()) != null && "com.whatsapp".equals(sent[0].intent.getPackage())));
            // Returning RESULT_OK for the WhatsApp intent acts as a completed send, after which
            // the share is reported to the server.
            shadowOf(earn).receiveResult(sent[0].intent, Activity.RESULT_OK, null);
            assertTrue(AppDriver.idleUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast())));
        }
        // Both shares reach share.php, and the client's count of remaining share awards ends at 0.
        assertEquals(shares + 2, server.received("/app/user/share.php").size());
        assertEquals(0, AppUser.getInstance().getUser().getRemain_share_award_times());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userSharesToTwitterThoughTheSharePictureIsGone() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The nested data.other map from the session response is changed in place to turn
        // twitter_switch on. The finally block sets it back to 0 and replaces Session.Intance, so
        // later tests start from a fresh session object.
        Map<String, Object> other = (Map<String, Object>) ((Map<?, ?>) ((Map<?, ?>) server.requestAs(1101, "/app/user/session.php", Map.of())).get("data")).get("other");
        other.put("twitter_switch", 1);
        try {
            J24VideoCallTest.home(server, 1101);
            assertTrue(AppDriver.idleUntil(() -> PreferenceHelper.getInstance().getSharePhoto().startsWith(server.getFileDomain())));
            // the share picture's link is dead, so the download gives no picture for the gallery
            PreferenceHelper.getInstance().saveSharePhoto(server.getFileDomain() + "/gone.png");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EarnPlanActivity earn = Robolectric.buildActivity(EarnPlanActivity.class).setup().get();
            AppDriver.touch(earn.findViewById(R.id.tv_extend));
            AppDriver.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_twitter));
            // the tweet composer still opens, without a picture
            ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
            // Only an activity started with the tweet composer's request code counts, and its
            // intent must be ACTION_SEND.
            assertTrue(AppDriver.idleUntil(() -> (sent[0] = shadowOf(earn).getNextStartedActivityForResult()) != null
                    && sent[0].requestCode == TwitterShareUtils.TWEET_COMPOSER_REQUEST_CODE));
            assertEquals(Intent.ACTION_SEND, sent[0].intent.getAction());
        } finally {
            other.put("twitter_switch", 0);
            Session.Intance = new Session();
        }
    }

    @Test
    public void facebookShareWithTheSharePictureGoneSaysTheShareFailed() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        J24VideoCallTest.home(server, 1101);
        assertTrue(AppDriver.idleUntil(() -> PreferenceHelper.getInstance().getSharePhoto().startsWith(server.getFileDomain())));
        // the share picture's link is dead; the Facebook app is installed
        PreferenceHelper.getInstance().saveSharePhoto(server.getFileDomain() + "/gone.png");
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With the Facebook app present, the only thing missing for the share is the picture.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        EarnPlanActivity earn = Robolectric.buildActivity(EarnPlanActivity.class).setup().get();
        AppDriver.touch(earn.findViewById(R.id.tv_extend));
        AppDriver.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_facebook));
        // with no picture to share, the user is told the share failed (not handed a Facebook share without its photo)
        assertTrue(AppDriver.idleUntil(() -> earn.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast())));
    }
}
