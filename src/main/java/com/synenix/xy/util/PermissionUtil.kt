/*
 * Requests Android runtime permissions for one activity and reports the outcome through a single
 * stored callback. launch checks the current state and calls back at once when nothing is denied;
 * otherwise it issues a request, and the host activity must forward the result to
 * onRequestPermissionsResult. That method sorts the results, and on any denial it shows a dialog
 * that either asks again or opens the app settings. shouldFinish tells the caller whether a denied
 * permission is a necessary one.
 */
package com.synenix.xy.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.synenix.xy.R

/**
 * 权限处理
 */
class PermissionUtil(
    val activity: Activity,
    var necessaryPermissions: List<String>
) {

    companion object {
        /**
         * Every request from this class uses this code, and onRequestPermissionsResult ignores
         * results with any other code; baseRequestCode exposes it to host activities.
         */
        private val requestCode = 10000000

        val baseRequestCode: Int
            get() = requestCode
    }


    /**
     * Set by launch and cleared after each invocation. It stays set while a dialog waits, after
     * asking again, and after the user is sent to settings.
     */
    private var permissionCallback: ((grantedPermissions: List<String>?, deniedPermissions: List<String>?, allPermissionAllowed: Boolean, noMorePrompted: Boolean) -> Unit)? =
        null

    /**
     * Maps the known permissions to their localized names joined by commas; for example, CAMERA
     * and RECORD_AUDIO give the camera and record_audio strings with a comma between. Returns an
     * empty string once the activity is finishing.
     */
    private fun buildPermissionLabels(permissions: List<String>): String {

        if (activity.isFinishing) {
            return ""
        }

        return permissions.map { permission ->

            when (permission) {
                Manifest.permission.CAMERA ->
                    activity.getString(R.string.camera)
                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    activity.getString(R.string.storage)
                Manifest.permission.READ_PHONE_STATE ->
                    activity.getString(R.string.phone_state)
                Manifest.permission.RECORD_AUDIO ->
                    activity.getString(R.string.record_audio)
                else -> null
            }

        }.joinToString(separator = ",")
    }


    fun launch(
        permissions: Array<String>,
        onPermissionCB: (grantedPermissions: List<String>?, deniedPermissions: List<String>?, allPermissionAllowed: Boolean, noMorePrompted: Boolean) -> Unit
    ) {

        // A finishing activity gets no request and no callback at all.
        if (activity.isFinishing) {
            return
        }
        permissionCallback = onPermissionCB
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val denied = ArrayList<String>()
            val granted = ArrayList<String>()
            // Sorts each permission by its current state. For example, with CAMERA granted and
            // RECORD_AUDIO not, denied holds only RECORD_AUDIO, yet the request below still asks
            // for the whole array.
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED) {
                    denied.add(it)
                } else {
                    granted.add(it)
                }
            }
            if (denied.size == 0) {
                onPermissionCB(granted, null, true, false)
                permissionCallback = null
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissions, requestCode)
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }


    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        if (requestCode == PermissionUtil.requestCode) {

            if (activity.isFinishing) {
                return
            }

            AppLog.i("PermissionUtil", "请求权限返回: ${permissions.toList()}, ${grantResults.toList()}")

            val deniedPermission = ArrayList<String>()
            val grantedPermission = ArrayList<String>()
            // An empty grantResults means the request was interrupted, so it is reported as not
            // allowed with both lists empty.
            if (grantResults.isEmpty()) {
                permissionCallback?.invoke(grantedPermission, deniedPermission, false, false)
                permissionCallback = null
                return
            }
            if (grantResults.isNotEmpty()) {
                // grantResults and permissions share indices, so each permission is filed by the
                // result at its position.
                grantResults.indices.forEach { index ->
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        deniedPermission.add(permissions[index])
                    } else {
                        grantedPermission.add(permissions[index])
                    }
                }
            }

            // Any denial leads to one of the dialogs below. With none, the whole permissions list
            // is reported as granted, with a null denied list.
            if (deniedPermission.isNotEmpty()) {

                // Keeps the denied permissions for which the system would still show a rationale,
                // that is, those refused without choosing not to be asked again.
                val allowedPermission = deniedPermission.filter { permission ->
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        activity.shouldShowRequestPermissionRationale(permission)
                }

                // One such permission is enough for the ask-again dialog; the settings dialog
                // appears only when none can be asked again. Both dialogs name every denied
                // permission.
                if (allowedPermission.isNotEmpty()) {

                    //只是拒绝，但是未勾选不再询问
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.request_permission))
                    builder.setMessage(
                        activity.getString(
                            R.string.hint_need_permission,
                            buildPermissionLabels(deniedPermission)
                        )
                    )
                    builder.setNeutralButton(activity.getString(R.string.cancel)) { _, _ ->
                        permissionCallback?.invoke(grantedPermission, deniedPermission,false, true)
                        permissionCallback = null
                    }
                    // Confirming sends the same full request with the same code, so the new result
                    // returns here to the still-stored callback.
                    builder.setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->
                        //再次请求
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(permissions, PermissionUtil.requestCode)
                        }
                    }
                    builder.show()

                } else {
                    //已经拒绝且勾选不再询问
                    val builder = android.app.AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.request_permission))
                    builder.setMessage(
                        activity.getString(
                            R.string.hint_permission,
                            buildPermissionLabels(deniedPermission)
                        )
                    )
                    builder.setNeutralButton(activity.getString(R.string.cancel)) { _, _ ->
                        permissionCallback?.invoke(grantedPermission, deniedPermission, false, true)
                        permissionCallback = null
                    }
                    // Confirming opens this app's details page in system settings without calling
                    // the callback.
                    builder.setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->
                        val detailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri = Uri.fromParts("package", activity.packageName, null)
                        detailsIntent.data = uri
                        activity.startActivity(detailsIntent)
                    }
                    builder.show()
                }

            } else {
                //成功了
                permissionCallback?.invoke(permissions.toList(), null, true, false)
                permissionCallback = null
            }
        }
    }


    /**
     * Returns true as soon as one denied permission appears in necessaryPermissions; null or empty
     * input gives false. For example, denied [CAMERA] against necessary [CAMERA, RECORD_AUDIO]
     * gives true.
     */
    fun shouldFinish(deniedPermissions: List<String>?): Boolean {

        deniedPermissions?.forEach { permission ->
            necessaryPermissions.forEach {
                if (permission == it) {
                    return true
                }
            }
        }
        return false
    }
}
