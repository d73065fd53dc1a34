/*
 * Checks and requests runtime permissions and reports through an OnPermissionResultListener.
 * reqPermission answers at once when every permission is already granted, or when no live
 * FragmentActivity can be found behind the context. Otherwise it adds a headless RequestFragment
 * that asks the system and sorts the answer into granted, denied and never-ask-again lists. The
 * five-argument onDenied forwards to the four-argument one. That method shows a no-permission
 * toast by default, unless the listener was built with showTip false.
 */
package com.synenix.xy.util;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(LokApp.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void reqPhoneStatePermission(Context context, OnPermissionResultListener listener) {
        reqPermission(context, listener, Manifest.permission.READ_PHONE_STATE);
    }

    public static void reqCameraPermission(Context context, OnPermissionResultListener listener) {
        reqPermission(context, listener, Manifest.permission.CAMERA);
    }

    public static void reqAudioPermission(Context context, OnPermissionResultListener listener) {
        reqPermission(context, listener, Manifest.permission.RECORD_AUDIO);
    }

    public static void reqPermission(Context context, OnPermissionResultListener listener, String... permissions) {
        // A null listener is replaced by one with the toast turned off, so results are still
        // handled without a caller listener.
        if (listener == null) {
            listener = new OnPermissionResultListener(false) {
            };
        }
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                denied.add(p);
            }
        }
        // An empty permissions array also lands here and reports onGrated with an empty list.
        if (denied.isEmpty()) {
            listener.onGrated(context, Arrays.asList(permissions));
            return;
        }
        // Unwraps ContextWrapper layers, such as a theme wrapper, to reach the hosting
        // FragmentActivity.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no live activity nothing can be asked, so the missing permissions are reported as
        // denied with an empty never-ask list and isNeverAsk false. The context passed on may be
        // the unwrapped base rather than the caller's.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            List<String> granted = new ArrayList<>(Arrays.asList(permissions));
            // With CAMERA and RECORD_AUDIO asked and only CAMERA held, granted is [CAMERA] and
            // denied is [RECORD_AUDIO].
            granted.removeAll(denied);
            listener.onDenied(context, granted, denied, new ArrayList<>(), false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private OnPermissionResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no fields set, since they are assigned
            // directly and not through arguments, so it removes itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Requests the whole array, including permissions already held, so the result covers
            // every permission passed in.
            requestPermissions(permissions, 0x1F);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> never = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    // A denied permission with no rationale to show is counted as never-ask-again.
                    if (!shouldShowRequestPermissionRationale(perms[i])) {
                        never.add(perms[i]);
                    }
                }
            }
            // May be null if the fragment is already detached, so listeners get a null context in
            // that case.
            Context context = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            // An empty result, as when the system interrupts the request, goes to onDenied with
            // empty lists.
            if (denied.isEmpty() && perms.length > 0) {
                listener.onGrated(context, granted);
            } else {
                listener.onDenied(context, granted, denied, never, !never.isEmpty());
            }
        }
    }

    /**
     * Base callback whose grant handling does nothing. Subclasses override onGrated and either
     * form of onDenied.
     */
    public abstract static class OnPermissionResultListener {
        /**
         * Decides whether the default denial handler shows a toast, and the no-argument
         * constructor sets it to true.
         */
        private final boolean showTip;

        public OnPermissionResultListener() {
            this(true);
        }

        public OnPermissionResultListener(boolean showTip) {
            this.showTip = showTip;
        }

        public void onGrated(Context context, List<String> permissions) {
        }

        public void onDenied(Context context, List<String> grantedPermissions, List<String> deniedPermissions, List<String> neverAskPermissions) {
            if (showTip && context != null) {
                ApplicationUtil.showToast(context, R.string.no_access_permission);
            }
        }

        /**
         * isNeverAsk is true when at least one denied permission is in neverAskPermissions. By
         * default it is dropped and the four-argument form is called.
         */
        public void onDenied(Context context, List<String> grantedPermissions, List<String> deniedPermissions, List<String> neverAskPermissions, boolean isNeverAsk) {
            onDenied(context, grantedPermissions, deniedPermissions, neverAskPermissions);
        }
    }
}
