/*
 * Shows a non-cancelable dialog that downloads a patch through SoPatchService and reports its
 * progress, and offers a full app upgrade through UpgradeUtil if the patch fails. show() registers
 * a broadcast receiver and then starts the download. The receiver's callbacks scale byte counts
 * down to KB for the progress bar and the "done / total" label. The shared receiver field is
 * unregistered and nulled by whichever of onFinish, onFailure or onStop runs first, and the null
 * check stops a second unregister. A CircleLoadingDialog covers the upgrade check and is only
 * touched while the owning activity is not finishing.
 */
package com.synenix.xy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.util.SoPatchService;
import com.synenix.xy.util.UpgradeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchProgress extends Dialog {

    private ProgressBar pb;
    private TextView tvLength;
    private TextView tvStatus;
    private TextView tvAction;
    private TextView tvCancel;
    /**
     * Kept in KB, the same unit as progress values. It stays 100 until a stored zip length or an
     * onMax broadcast replaces it.
     */
    private int maxProgress = 100;
    /**
     * Set only while registered. Each of the three unregister sites nulls it so the others skip
     * it.
     */
    private SoPatchService.ProgressReceiver receiver;
    private Activity mActivity;
    private CircleLoadingDialog progressDialog;

    public PatchProgress(Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_patch);
        initViews();
        setDialogWidth();
    }

    @Override
    protected void onStop() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onStop();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before any progress
        // callback touches them.
        super.show();
        startPatchDownload();
    }

    private void startPatchDownload() {
        // The receiver is registered before startPatchByUser at the end of this method, so early
        // progress broadcasts are not lost.
        receiver = new SoPatchService.ProgressReceiver();
        IntentFilter filter = new IntentFilter(SoPatchService.ProgressReceiver.SO_ACTION_ON_PROGRESS);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        androidx.core.content.ContextCompat.registerReceiver(getContext(), receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        receiver.setOnProgressListener(new SoPatchService.ProgressReceiver.OnProgressListener() {
            @Override
            public void onMax(final int max) {
                // Integer division drops the remainder, so 5,242,880 bytes becomes 5120 KB.
                PatchProgress.this.setMaxProgress(max / 1024);
            }

            @Override
            public void onProgress(final int progress) {
                // Progress uses the same /1024 scale as max, so the bar's ratio stays correct.
                PatchProgress.this.updateProgress(progress / 1024);
            }

            @Override
            public void onFinish() {
                if (receiver != null) {
                    getContext().unregisterReceiver(receiver);
                    receiver = null;
                }
                PatchProgress.this.showDownloadSuccess();
            }

            @Override
            public void onFailure(final String error) {
                if (receiver != null) {
                    getContext().unregisterReceiver(receiver);
                    receiver = null;
                }
                PatchProgress.this.showFailure(error);
            }
        });
        SoPatchService.startPatchByUser(getContext());
    }

    private void initViews() {
        // With cancel disabled, Back does not close the dialog. Only the Done or Cancel buttons,
        // or a successful upgrade, dismiss it.
        setCancelable(false);
        pb = (ProgressBar) findViewById(R.id.pb);
        tvLength = (TextView) findViewById(R.id.tv_length);
        tvStatus = (TextView) findViewById(com.zenvoza.meet.R.id.tv_status);
        tvAction = (TextView) findViewById(R.id.tv_action);
        tvCancel = (TextView) findViewById(R.id.tv_action_cancel);

        pb.setProgress(0);
        // "empty" is the default returned when nothing is stored. A stored JSON gives the zip
        // length up front, before any onMax arrives. A parse error leaves maxProgress at 100.
        String soJson = SharedPrefencesUtils.getString("so_patch_json", "empty");
        if (!"empty".equals(soJson)) {
            try {
                JSONObject jObj = new JSONObject(soJson);
                setMaxProgress((int) (jObj.getLong("so_patch_so_zip_length") / 1024));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The label starts as 0 of the known total.
        tvLength.setText(getContext().getString(R.string.txt_upgrade_length, 0, maxProgress));
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Takes 80% of the screen width, so 1080 px gives 864 px.
        wl.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(wl);
    }

    private boolean isActivityAlive() {
        // Checked before showing or dismissing the loading dialog, so no window is touched on a
        // finishing activity.
        return mActivity != null && !mActivity.isFinishing();
    }

    private void dismissLoading() {
        if (!isActivityAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the raw error text and turns the action button into a full-version download. That
     * click listener stays in place, so a later tap retries startUpgrade.
     */
    private void showFailure(String error) {
        tvStatus.setText("Video component upgrade failed :" + error);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(R.string.get_full_version);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStatus.setText(R.string.full_version_downloading);
                tvAction.setText(R.string.downloading);
                startUpgrade();
            }
        });
    }

    private void setMaxProgress(final int maxProgress) {
        // Both the field (used by the label) and the bar's max are updated together.
        this.maxProgress = maxProgress;
        pb.setMax(maxProgress);
    }

    private void showDownloadSuccess() {
        tvStatus.setText(R.string.full_version_downLoad_success);
        // Fills the bar and label to the total, whatever the last progress broadcast reported.
        pb.setProgress(maxProgress);
        tvLength.setText(getContext().getString(R.string.txt_upgrade_length, maxProgress, maxProgress));

        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(R.string.done);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        // Any existing loading dialog is dismissed first, so at most one is ever showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new CircleLoadingDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void updateProgress(final int progress) {
        pb.setProgress(progress);
        tvLength.setText(getContext().getString(R.string.txt_upgrade_length, progress, maxProgress));
    }

    private void startUpgrade() {
        // The spinner stays up until checkAppUpgrade calls back with either result.
        showLoading();
        UpgradeUtil.checkAppUpgrade(mActivity, new UpgradeUtil.OnUpgradeListener() {

            @Override
            public void onFailure() {
                // On failure the action button offers a retry through its listener set in
                // showFailure, and a Cancel button appears as the way out.
                dismissLoading();
                tvStatus.setText(R.string.full_version_download_fail);
                tvAction.setText(R.string.download_again);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PatchProgress.this.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                // On success both the spinner and this dialog are closed.
                PatchProgress.this.dismiss();
            }
        }, true);
    }
}
