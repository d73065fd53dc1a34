/*
 * Robolectric tests of album photos and video uploads against the StubServer. Small real files are
 * written to the cache directory. Robolectric's media shadows supply a duration and, in one case,
 * a bitrate, and pick calls the picture selector's stored result listener directly to act as the
 * user's choice. The album grid holds one cell more than the user's photos, and a click on
 * position 0 opens the selector. That click must come before pick, since pick reads the selector
 * config. mine filters server rows to user 1101, because other rows are seeded.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.GridView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.synenix.xy.activity.AlbumActivity;
import com.synenix.xy.activity.GalleryActivity;
import com.synenix.xy.activity.MineVideosActivity;
import com.synenix.xy.activity.RecordActivity;
import com.synenix.xy.activity.VideoUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J38AlbumMediaTest {
    @Test
    public void albumPhotoUploadedThenDeletedAndVideoUploaded() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.grid_view_album);
        // With no photos the grid holds a single cell.
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        File photo = new File(album.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 16×16 JPEG gives the upload a real file. Its path goes in as the compress path.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(photo.getPath());
        pick(picked);
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter().getCount() == 2));
        Map<String, Object> row = mine(server, "photos").get(0);
        // The server stores the photo under /files/photos/ with a 1101_ prefix.
        assertTrue(String.valueOf(row.get("path")).contains("/files/photos/1101_"));

        grid.performItemClick(null, 1, 1);
        GalleryActivity back = AppDriver.next(album, GalleryActivity.class);
        // The first gallery is closed with its back button. The second one is opened to delete the
        // photo.
        AppDriver.touch(back.findViewById(R.id.header_img_btn_back));
        assertTrue(back.isFinishing());
        grid.performItemClick(null, 1, 1);
        GalleryActivity gallery = AppDriver.next(album, GalleryActivity.class);
        AppDriver.touch(gallery.findViewById(R.id.tv_delete));
        assertTrue(AppDriver.idleUntil(gallery::isFinishing));
        // The gallery's result code is handed to the album with no data. The album must then drop
        // the photo from the grid and the server.
        shadowOf(album).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), null);
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter().getCount() == 1));
        assertTrue(mine(server, "photos").isEmpty());

        MineVideosActivity videos = Robolectric.buildActivity(MineVideosActivity.class).setup().get();
        AppDriver.touch(videos.findViewById(R.id.iv_upload));
        File clip = new File(videos.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 2048 zero bytes are enough for a file to exist. Its duration of 10000 ms and its
            // bitrate of 800000 come from the shadows.
            out.write(new byte[2048]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        LocalMedia video = new LocalMedia();
        video.setRealPath(clip.getPath());
        pick(video);
        // The picked video moves the app on to VideoUploadActivity.
        VideoUploadActivity upload = AppDriver.next(videos, VideoUploadActivity.class);
        AppDriver.touch(upload.findViewById(R.id.tv_upload));
        assertTrue(AppDriver.idleUntil(() -> !mine(server, "videos").isEmpty()));
        Map<String, Object> v = mine(server, "videos").get(0);
        assertTrue(String.valueOf(v.get("video_url")).contains("/files/video/1101_"));
        // The server stores the duration in seconds: 10000 ms becomes 10.
        assertEquals(10, ((Number) v.get("duration")).intValue());

        // the record screen offers no upload before anything is recorded
        List<String> record = AppDriver.texts(Robolectric.buildActivity(RecordActivity.class).setup().get().getWindow().getDecorView());
        assertTrue(record.contains("Close"));
        assertFalse(record.contains("Upload"));
    }

    @Test
    public void videoWithoutBitrateInItsFileGoesOnToUpload() throws Exception {
        AppDriver.signIn(1101);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024 * 1024]);
        }
        // 10 s long; its file names no bitrate (1 MB over 10 s is about 840 kbit/s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The video_path extra makes MineVideosActivity go straight to the upload screen without a
        // pick. The path is then checked to arrive unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineVideosActivity.class).putExtra("video_path", clip.getPath());
        MineVideosActivity videos = Robolectric.buildActivity(MineVideosActivity.class, intent).setup().get();
        VideoUploadActivity upload = AppDriver.next(videos, VideoUploadActivity.class);
        assertEquals(clip.getPath(), upload.getIntent().getStringExtra("video_path"));
    }

    @Test
    public void onePhotoShortOfTheLimitThePickerTakesOneMore() throws Exception {
        StubServer server = AppDriver.signIn(1002);
        // Eight photos are seeded for 1002 through the server, so the grid holds 9 cells.
        for (int i = 0; i < 8; i++) {
            server.requestAs(1002, "/app/user/photos.php", Map.of("action", "insert", "image_url", server.getFileDomain() + "/p" + i + ".jpg"));
        }
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.grid_view_album);
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9));
        grid.performItemClick(null, 0, 0);
        // After the click on position 0, the selector's shared config allows only 1 more pick.
        assertEquals(1, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
    }

    /** The picture selector's own result path: what it hands back once the user picks. */
    private static void pick(LocalMedia media) {
        // The listener receives a mutable ArrayList holding just this media.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
    }

    /** The server's rows of this table that belong to the signed-in user (others are seeded). */
    private static List<Map<String, Object>> mine(StubServer server, String name) {
        try {
            // uid is compared through Number.intValue. Any failure from rows is rethrown
            // unchecked, so callers need no throws clause.
            return server.rows(name).stream().filter(r -> ((Number) r.get("uid")).intValue() == 1101).collect(Collectors.toList());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
