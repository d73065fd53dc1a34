/*
 * Dialog that lists the app's permissions and, from its open-all button, requests a fixed set of
 * them at once through PermissionUtils. Whether the request is granted or denied, the dialog
 * closes and, if coarse location is granted, the main screen's nearby list is refreshed. Every
 * dismissal records through PreferenceHelper that the dialog has been shown. isOutsideTouchable
 * returns false for the base dialog's outside-touch setting.
 */
package com.synenix.xy.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.PermissionItemView;

import java.util.List;

/**
 * Des：权限申请
 */
public class PermissionFragment extends BaseDialogFragment implements View.OnClickListener {

    private PermissionItemView cameraView;
    private PermissionItemView microphoneView;
    private PermissionItemView photoView;
    private PermissionItemView phoneInfoView;
    private PermissionItemView locationView;
    private PermissionItemView noticeView;
    private PermissionItemView alertView;

    /**
     * All seven permissions go in one request. Both result callbacks close the dialog and run the
     * location check, so the nearby refresh depends only on whether location is granted, not on
     * the other permissions.
     */
    private void  requestPermissions(){
        PermissionUtils.reqPermission(getContext(), new PermissionUtils.OnPermissionResultListener(){

            @Override
            public void onDenied(Context context, @Nullable List<String> successPermissions, @NonNull List<String> permission, @Nullable List<String> unKnowPermissions) {
                super.onDenied(context, successPermissions, permission,unKnowPermissions);
                dismissAllowingStateLoss();
                refreshNearbyIfLocationGranted();
            }

            @Override
            public void onGrated(Context context, @NonNull List<String> permission) {
                super.onGrated(context, permission);
                dismissAllowingStateLoss();
                refreshNearbyIfLocationGranted();
            }
        },"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.POST_NOTIFICATIONS",
                "android.permission.SYSTEM_ALERT_WINDOW");
    }

    public static PermissionFragment newInstance() {
        Bundle bundle = new Bundle();
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isOutsideTouchable() {
        return false;
    }

    /**
     * The nearby refresh below runs through dismiss() and after the permission results. The close
     * paths in this class use dismissAllowingStateLoss, which does not pass through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        refreshNearbyIfLocationGranted();
    }

    /**
     * Runs only on API 23 and later, where permissions are granted at run time, and checks against
     * the current activity. When there is no current activity, or location is not granted, nothing
     * is refreshed.
     */
    private void refreshNearbyIfLocationGranted() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Activity activity  = LokApp.getInstance().currentActivity();
            if(activity!=null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                LokApp.getInstance().getMainActivity().freshHomeNearby();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        cameraView  =  (PermissionItemView) $(R.id.view_camera);
        microphoneView = (PermissionItemView) $(R.id.view_microphone);
        photoView = (PermissionItemView) $(R.id.view_photo);
        phoneInfoView = (PermissionItemView) $(R.id.view_phone_info);
        locationView = (PermissionItemView) $(R.id.view_location);
        noticeView = (PermissionItemView) $(R.id.view_notice);
        alertView = (PermissionItemView) $(R.id.view_alert);

        cameraView.setViewData(2);
        microphoneView.setViewData(3);
        photoView.setViewData(4);
        phoneInfoView.setViewData(5);
        locationView.setViewData(6);
        noticeView.setViewData(1);
        alertView.setViewData(8);

        cameraView.setOnClickListener(this);
        microphoneView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        phoneInfoView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        noticeView.setOnClickListener(this);

        $(R.id.tv_open_all).setOnClickListener(this);
        $(com.zenvoza.meet.R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int  id  = v.getId();
        // Open-all starts the permission request; the close button dismisses without requesting
        // anything.
        if(id==R.id.tv_open_all){
            requestPermissions();
        }else if(id==com.zenvoza.meet.R.id.iv_close){
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Saves the shown tag before the base dismissal logic, for each way the dialog is
        // dismissed.
        PreferenceHelper.getInstance().savePermissionDialogShowTag();
        super.onDismiss(dialog);
    }


}
