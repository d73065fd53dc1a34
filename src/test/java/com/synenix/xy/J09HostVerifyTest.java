/*
 * Walks an unverified host through the identity form against the stub server: three ID photos, six
 * album photos, a video, the bank form and the submit. It then reopens the form to check it shows
 * what was sent. The Gallery provider is registered under the "media" authority, so the album URI
 * returned by takePhoto resolves to a real JPEG. takePhoto drives the screen's photo dialog and
 * waits until the server's file store grows. The record, files and state helpers read the stub
 * server's private state by reflection. Two more tests check that a one-letter name is refused
 * with no submit request, and that a reused video cell deletes the item it is now bound to.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synenix.xy.activity.DueBankActivity;
import com.synenix.xy.activity.FemaleVerifyActivity;
import com.synenix.xy.adatper.VerifyVideoAdapter;
import com.synenix.xy.widget.PhotoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J09HostVerifyTest {
    @Test
    public void unverifiedHostUploadsAndSubmitsIdentity() throws Exception {
        StubServer server = AppDriver.signIn(1004);
        // Sets the server-side identity flag to -1 so the form starts unverified. After
        // submitting, the same field is expected to read 0.
        record(server, 1004).put("is_identity", -1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Requests already received are counted first, so the wait below only passes on a photos
        // request made by this new screen.
        int loads = server.received("/app/user/photos.php").size();
        FemaleVerifyActivity page = Robolectric.buildActivity(FemaleVerifyActivity.class, new Intent(app, FemaleVerifyActivity.class)).setup().get();
        GridView album = page.findViewById(R.id.gv_photos);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/photos.php").size() > loads && album.getAdapter() != null));
        for (int id : new int[]{R.id.img_1, R.id.img_2, R.id.img_3}) {
            takePhoto(server, page, () -> page.findViewById(id).performClick());
        }
        // Each album photo adds one cell, and the grid always holds one more cell than photos:
        // after the first photo (n = 1) the count must be 2, after the sixth it must be 7.
        for (int n = 1; n <= 6; n++) {
            takePhoto(server, page, () -> album.performItemClick(null, 0, 0));
            // The lambda needs an effectively final copy of n.
            int count = n + 1;
            assertTrue(AppDriver.idleUntil(() -> album.getAdapter().getCount() == count));
        }
        GridView video = page.findViewById(R.id.gv_video);
        video.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult record = shadowOf(page).getNextStartedActivityForResult();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        // Registers a frame at 1000 ms for the clip's path, so a MediaMetadataRetriever opened on
        // that file can return a frame.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(page).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra("video_local_path", clip.getPath()).putExtra("video_qiniu_path", "http://files/video/1.mp4"));
        // the form is longer than the screen: the user scrolls down to the bank, statement and submit rows
        ScrollView scroll = (ScrollView) page.findViewById(R.id.tv_submit).getParent().getParent();
        // Scrolling by the whole content height moves the view to its bottom, which brings the
        // bank, statement and submit rows on screen.
        scroll.scrollBy(0, scroll.getChildAt(0).getHeight());
        AppDriver.touch(page.findViewById(R.id.cl_bank));
        ShadowActivity.IntentForResult bankIntent = shadowOf(page).getNextStartedActivityForResult();
        DueBankActivity bank = Robolectric.buildActivity(DueBankActivity.class, bankIntent.intent).setup().get();
        ViewGroup form = (ViewGroup) bank.binding.getRoot();
        ((EditText) form.getChildAt(4)).setText("NCBKSAJE");
        ((EditText) form.getChildAt(5)).setText("SA0380000000608010167519");
        bank.findViewById(com.zenvoza.meet.R.id.tvDone).performClick();
        // This must come after tvDone, because the result code and intent are read from the bank
        // screen only once it has set them.
        shadowOf(page).receiveResult(bankIntent.intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        ((EditText) page.findViewById(R.id.et_name)).setText(" Sara Ali ");
        ((EditText) page.findViewById(R.id.et_id_number)).setText("A1234567");
        AppDriver.touch(page.findViewById(R.id.cb_statement));
        AppDriver.touch(page.findViewById(R.id.tv_submit));
        assertTrue(AppDriver.idleUntil(() -> server.user(1004).get("identity") != null));
        Map<?, ?> identity = (Map<?, ?>) server.user(1004).get("identity");
        // The stored name's first character is dropped before comparing. The rest must match the
        // typed text including its trailing space.
        assertEquals("Sara Ali ", identity.get("real_name").toString().substring(1));
        assertEquals("SA0380000000608010167519", identity.get("account_number"));
        assertEquals("NCBKSAJE", identity.get("swift_code"));
        assertTrue(identity.get("image_url_3").toString().contains("/files/identityImg/1004_"));
        assertEquals(0, ((Number) server.user(1004).get("is_identity")).intValue());
        // Exactly six photos.php inserts are expected, one per album photo, so the three ID photos
        // are not inserted through that endpoint.
        assertEquals(6, server.received("/app/user/photos.php").stream().filter(p -> "insert".equals(p.get("action"))).count());
        assertTrue(AppDriver.idleUntil(page::isFinishing));
        // reopened, the form shows the sent ID photos and that it waits for review
        FemaleVerifyActivity again = Robolectric.buildActivity(FemaleVerifyActivity.class).setup().get();
        TextView submit = again.findViewById(R.id.tv_submit);
        // The submit button reads the upload_done text once the server reports the pending review.
        assertTrue(AppDriver.idleUntil(() -> again.getString(R.string.upload_done).contentEquals(submit.getText())));
        assertEquals("Sara Ali", ((EditText) again.findViewById(R.id.et_name)).getText().toString().trim());
        for (int id : new int[]{R.id.img_1, R.id.img_2, R.id.img_3}) {
            ImageView photo = again.findViewById(id);
            assertTrue(AppDriver.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable));
        }
        // scrolled down, the form keeps its header at the top: Back closes it
        scroll = (ScrollView) again.findViewById(R.id.tv_submit).getParent().getParent();
        scroll.scrollBy(0, scroll.getChildAt(0).getHeight());
        AppDriver.touch(again.findViewById(R.id.header_img_btn_back));
        assertTrue(again.isFinishing());
    }

    @Test
    public void oneLetterNameIsRefusedBeforeAnyUpload() throws Exception {
        StubServer server = AppDriver.signIn(1004);
        record(server, 1004).put("is_identity", -1);
        FemaleVerifyActivity page = Robolectric.buildActivity(FemaleVerifyActivity.class).setup().get();
        // Waiting for the first photos request shows the screen has started loading before the
        // name check is tried.
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/photos.php").size() > 0));
        int submits = server.received("/app/paycall/user_identity_auth.php").size();
        ((EditText) page.findViewById(R.id.et_name)).setText(" A ");
        page.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppDriver.idleUntil(() -> page.getString(R.string.wrong_name).equals(ShadowToast.getTextOfLatestToast())));
        // Any submit request would have raised this count, so an unchanged count shows the name
        // check stopped the submit before anything was sent.
        assertEquals(submits, server.received("/app/paycall/user_identity_auth.php").size());
    }

    @Test
    public void videoCellReboundToAnotherVideoDeletesThatVideo() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap clip = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Position 0 holds no video and positions 1 and 2 hold clips.
        VerifyVideoAdapter adapter = new VerifyVideoAdapter(page, Arrays.asList(null, clip, clip), -1);
        int[] deleted = {-1};
        adapter.setOnDeleteVideoItemListener(position -> deleted[0] = position);
        GridView grid = new GridView(page);
        // The view created for position 1 is handed back as convertView below, the way a grid
        // reuses a cell on scroll.
        View cell = adapter.getView(1, null, grid);
        // the first video's cell, reused for the second: its delete removes the second
        adapter.getView(2, cell, grid).findViewById(R.id.rl_delete).performClick();
        // The listener receives the position the cell is bound to now (2), not the one it was
        // first built for (1).
        assertEquals(2, deleted[0]);
    }

    /** Picks "from the album" in the screen's photo dialog and returns a gallery picture as the picker would, until the screen has it uploaded. */
    private static void takePhoto(StubServer server, FemaleVerifyActivity page, Runnable open) throws Exception {
        // Stored files are counted before opening, so the final wait only passes on a new upload.
        int uploads = files(server).size();
        open.run();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PhotoDialog));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_theme_items);
        // The second item of the dialog list is the album choice.
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // stored by the upload host, and taken in by the screen (its loading dialog is gone)
        assertTrue(AppDriver.idleUntil(() -> files(server).size() > uploads && !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The device's picture store, holding one picture. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query writes a fresh 8x8 JPEG to the app cache and returns its path, whatever
            // URI or projection is asked for.
            File file = new File(getContext().getCacheDir(), "picked.jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                // A failed write is rethrown unchecked, because query cannot declare checked
                // exceptions.
                throw new IllegalStateException(e);
            }
            // The cursor has one row and one column, DATA, holding the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it keeps no state to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Map<String, Object> record(StubServer server, int uid) throws Exception {
        return ((Map<Integer, Map<String, Object>>) state(server, "users")).get(uid);
    }

    /**
     * Checked exceptions are wrapped, so this helper can be called inside the BooleanSupplier
     * lambdas of idleUntil.
     */
    private static Map<String, byte[]> files(StubServer server) {
        try {
            return (Map<String, byte[]>) state(server, "files");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T state(StubServer server, String name) throws Exception {
        // Reads the server's private "state" object, then the field named by name on that object's
        // declared type. Both are opened with setAccessible first.
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field f = state.getType().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(state.get(server));
    }
}
