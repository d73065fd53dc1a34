/*
 * Plays a video from a local copy, first downloading it through the system DownloadManager when no
 * copy is recorded. enqueue looks up a saved path keyed by uid and vid in the "video_list"
 * preference and opens it at once; otherwise it enqueues a download and registers a receiver on
 * the application context. When the matching completion broadcast arrives, the receiver records
 * the path, notifies an OnPlay context, opens the file in a viewer and unregisters itself. The
 * receiver field doubles as the busy flag, so each instance handles one download at a time.
 */
package com.synenix.xy.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.bean.VideoOwner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VideoDownloadManager {

    private Context context;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver receiver;
    private long downloadId;
    private VideoOwner owner;
    private OnPlay onPlayListener;

    public VideoDownloadManager() {
    }

    public void enqueue(Context context, VideoOwner owner) {

        this.context = context;
        // The context is kept for openVideo, which needs it after the download ends, and also acts
        // as the play listener when it implements OnPlay.
        if (context instanceof OnPlay) {
            onPlayListener = (OnPlay) context;
        }

        String localPath = getCachedPath(owner);
        // A cached copy opens without calling OnPlay.play, which only fires after a fresh
        // download.
        if (localPath != null) {
            openVideo(localPath);
            return;
        }

        // While a download is pending, further calls without a cached copy are dropped rather than
        // queued.
        if (receiver != null)
            return;

        // owner is set only after the busy check, so it stays the video being downloaded until its
        // completion saves the path under owner's key.
        this.owner = owner;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(owner.getUrl()));
        request.setTitle(context.getString(R.string.download));
        request.setDescription(context.getString(R.string.video_downloading));
        request.setAllowedOverRoaming(false);
        // The file goes into the app's external Movies directory named uid_vid_title, with the
        // title used as given.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES,
                owner.getUid() + "_" + owner.getVid() + "_" + owner.getTitle());

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);

        receiver = new DownloadCompleteReceiver();

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context, which is also the context onReceive unregisters
        // from; the two must match.
        androidx.core.content.ContextCompat.registerReceiver(context.getApplicationContext(), receiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);

    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long obtainedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The completion broadcast arrives for any download, so only the id returned by
                // enqueue is handled.
                if (downloadId == obtainedID) {
                    // The download has completed
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(obtainedID);
                    Cursor cursor = downloadManager.query(query);
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            String localPath = cursor.getString(columnIndex);
                            if (localPath != null) {
                                // Saving comes first so the path is recorded and OnPlay notified
                                // before the viewer starts.
                                saveLocalPath(localPath);
                                openVideo(localPath);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                    // Only this download's completion unregisters the receiver and frees the slot.
                    context.getApplicationContext().unregisterReceiver(this);
                    receiver = null;
                }
            }
        }
    }

    private String getCachedPath(VideoOwner owner) {
        String data = SharedPrefencesUtils.getString("video_list", null);
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing map, invalid JSON or no entry for uid_vid all give null, which sends
                // enqueue down the download path.
                return jsonObject.optString(owner.getUid() + "_" + owner.getVid(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void saveLocalPath(String path) {
        JSONObject jsonObject;
        String saved = SharedPrefencesUtils.getString("video_list", null);
        // Both branches store the same uid_vid key; they differ only in whether an existing map is
        // parsed first, so earlier entries are kept.
        if (saved == null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(owner.getUid() + "_" + owner.getVid(), path);
                SharedPrefencesUtils.putString("video_list", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject = new JSONObject(saved);
                jsonObject.put(owner.getUid() + "_" + owner.getVid(), path);

                SharedPrefencesUtils.putString("video_list", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // play() is called after the store attempt, even when that store failed with a
        // JSONException.
        if (onPlayListener != null) {
            onPlayListener.play();
        }
    }

    private void openVideo(String path) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The saved path is the download's file:// URI, which Android 7 and later refuse to hand to
        // another app; the app's FileProvider serves the same file, readable by the player.
        File file = new File(Uri.parse(path).getPath());
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }


    /**
     * Implemented by a context passed to enqueue to learn when a downloaded video has just been
     * saved.
     */
    public interface OnPlay {
        void play();
    }
}
