/*
 * Drives a Google Play in-app update check for one activity and reports progress through LiveData
 * that the UI can observe. Construction registers an install-state listener, and checkUpdate
 * queries the update info asynchronously. Depending on the result, it starts a flexible or an
 * immediate update flow, marks that no update exists, or offers a restart once a download has
 * finished. checkUpdateState blocks overlapping checks and returns to COMPLETE on success or
 * failure, while updateState carries the outcome. The host must forward onActivityResult so that a
 * failed flow is retried, and must call destory to unregister the listener.
 */
package com.synenix.xy.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.cj.lib.app.util.DialogFragmentHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.synenix.xy.R
import com.synenix.xy.fragment.ConfirmDialogFragment

/**
 * Holds the activity that launches update flows and supplies strings, and the fragment manager
 * that shows the restart dialog; each instance owns its own AppUpdateManager and listener.
 */
class GoogleInAppUpdate(val activity: Activity, val fragmentManager: FragmentManager) {
    // 应用更新管理
    val appUpdateManager: AppUpdateManager =AppUpdateManagerFactory.create(activity)
    // 更新状态
    var updateState: MutableLiveData<UpdateState> = MutableLiveData(UpdateState.NONE)
    // 更新检查状态
    var checkUpdateState: MutableLiveData<CheckUpdateState> =
        MutableLiveData(CheckUpdateState.COMPLETE)
    // 检查更新提示
    var notifyMsg: MutableLiveData<Int> = MutableLiveData()
    // 应用更新状态监听
    val listener = InstallStateUpdatedListener { state -> onInstallStateChanged(this, state) }

    /**
     * Registration happens once per instance, so every instance needs a matching destory call.
     */
    init {
        // 注册应用更新状态监听
        appUpdateManager.registerListener(listener)
    }

    // 检查应用更新
    fun checkUpdate(){
        // A second call while the first query is still pending only posts the updating message and
        // logs, so overlapping requests never start a second query.
        if (checkUpdateState.value == CheckUpdateState.CHECKING) {
            notifyMsg.postValue(R.string.updating)
            AppLog.w(TAG, "正在检查更新")
            return
        }
        // 状态标记: 正在检查更新
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the flag is set synchronously, so a call made right after this
            // one already sees CHECKING; postValue would leave that window open until the main
            // loop runs.
            checkUpdateState.value = CheckUpdateState.CHECKING
        } else {
            checkUpdateState.postValue(CheckUpdateState.CHECKING)
        }
        // Clears the previous outcome so observers do not keep showing a result from an earlier
        // check.
        updateState.postValue(UpdateState.NONE)
        // 检查更新
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
        appUpdateInfoTask.addOnSuccessListener { info -> onAppUpdateInfo(this, info) }
        appUpdateInfoTask.addOnFailureListener { e -> onUpdateFailed(this, e) }
        // The complete listener runs after either the success or the failure listener, so COMPLETE
        // is posted twice on every path.
        appUpdateInfoTask.addOnCompleteListener{ task -> onUpdateCompleted(this, task) }
    }
    /**
     * Unregisters the listener added in init; after this, download progress and the DOWNLOADED
     * restart prompt are no longer received.
     */
    fun destory(){
        // 反注册应用更新状态监听
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * Every caller here passes this as inAppUpdate, so state changes and the dialog go to the same
     * instance that started the check.
     */
    private fun onAppUpdateInfo( inAppUpdate: GoogleInAppUpdate, updateInfo: AppUpdateInfo){
        inAppUpdate.checkUpdateState.postValue(CheckUpdateState.COMPLETE)
        when(updateInfo.updateAvailability()){
            UpdateAvailability.UPDATE_AVAILABLE->{
                // 状态标记: 有新版本可升级
                inAppUpdate.updateState.postValue(UpdateState.NEWVERSION)

                // Request the update.
                val isFlexible = updateInfo.updatePriority() < 4
                && updateInfo.clientVersionStalenessDays()?.let { it <= 3 } ?: true

                // Start an update.
                val infoPair = Pair(appUpdateManager, updateInfo)
                // Flexible is chosen only when priority is below 4 and the app is at most 3 days
                // stale, and unknown staleness counts as fresh: priority 2 with 1 day gives
                // FLEXIBLE, while priority 2 with 5 days, or priority 4 with any staleness, gives
                // IMMEDIATE.
                if (isFlexible) {
                    // 低优先级且版本未过旧: 后台下载的灵活更新
                    infoPair.first.startUpdateFlowForResult(infoPair.second, AppUpdateType.FLEXIBLE, activity, REQUEST_UPDATE_CODE)
                } else {
                    // 高优先级或版本过旧超过3天: 立即更新
                    infoPair.first.startUpdateFlowForResult(infoPair.second, AppUpdateType.IMMEDIATE, activity, REQUEST_UPDATE_CODE)
                }
            }
            // Nothing is started here; the check simply ends with NOUPDATE.
            UpdateAvailability.UPDATE_NOT_AVAILABLE->{
                AppLog.i(TAG, "不可更新")
                // 状态标记: 没有更新
                inAppUpdate.updateState.postValue(UpdateState.NOUPDATE)
            }
            // A finished download offers restart directly; otherwise the update flow already in
            // progress is resumed.
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS->{
                // Only a finished download skips the flow; any other install status goes to the
                // else branch.
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // 状态标记: 已下载应用更新包
                    inAppUpdate.updateState.postValue(UpdateState.DOWNLOADED)
                    if(!inAppUpdate.activity.isFinishing){
                        // 下载完显示重启按钮
                        inAppUpdate.showRestartDialog()
                    }
                } else {
                    // The interrupted flow is resumed as IMMEDIATE regardless of which type
                    // started it.
                    appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, REQUEST_UPDATE_CODE)
                }
            }
            else -> {}
        }
    }

    /**
     * Only logs and releases the checking flag; updateState stays NONE from checkUpdate, so
     * observers see no outcome for a failed query.
     */
    private fun onUpdateFailed( inAppUpdate: GoogleInAppUpdate, exception: Exception){
        AppLog.e(TAG, "应用更新错误: ${exception.message}")
        exception.printStackTrace()
        inAppUpdate.checkUpdateState.postValue(CheckUpdateState.COMPLETE)
    }

    /**
     * Ignores the task result; its only effect is the COMPLETE flag, which also covers the failure
     * path.
     */
    private fun onUpdateCompleted(inAppUpdate: GoogleInAppUpdate, task: Task<*>){
        AppLog.i(TAG, "应用更新完成")
        inAppUpdate.checkUpdateState.postValue(CheckUpdateState.COMPLETE)
    }

    /**
     * Any status not listed, such as UNKNOWN, matches no branch and is ignored, which is why the
     * exhaustiveness lint is suppressed.
     */
    @SuppressLint("SwitchIntDef")
    private fun onInstallStateChanged(inAppUpdate: GoogleInAppUpdate, state: InstallState){
        when (state.installStatus()) {
            // Fires for downloads that finish while the listener is registered; the install itself
            // waits for the user to confirm in the dialog.
            InstallStatus.DOWNLOADED -> {
                AppLog.i(TAG, "app 更新状态: downloaded")
                inAppUpdate.showRestartDialog()
            }
            // Progress is only logged and never published to updateState.
            InstallStatus.DOWNLOADING ->
                AppLog.i(TAG, "app 更新状态: downloading, bytesDownloaded: ${state.bytesDownloaded()} totalBytesToDownload: ${state.totalBytesToDownload()}")
            InstallStatus.CANCELED ->
                AppLog.i(TAG, "app 更新状态: canceld")
            InstallStatus.FAILED ->
                AppLog.e(TAG, "app 更新状态: failed")
            InstallStatus.INSTALLED ->
                AppLog.i(TAG, "app 更新状态: installed")
            InstallStatus.INSTALLING ->
                AppLog.i(TAG, "app 更新状态: installing")
            InstallStatus.PENDING ->
                AppLog.i(TAG, "app 更新状态: pending")
        }
    }

    /**
     * The install listener calls this without checking isFinishing, so this guard keeps a dialog
     * from being shown on an activity that is closing.
     */
    private fun showRestartDialog(){
        if(activity.isFinishing){
            return
        }
        // Confirming calls completeUpdate, which installs the downloaded update and restarts the
        // app.
        val dialog = ConfirmDialogFragment.newInstance(
            activity.getString(R.string.update_complete),
            activity.getString(R.string.consents_install),
            { appUpdateManager.completeUpdate() }
        )
        DialogFragmentHelper.showDialogFragment(fragmentManager, dialog)
    }

    /**
     * 升级页面返回，失败(RESULT_IN_APP_UPDATE_FAILED)时重新检查更新
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code used by every startUpdateFlowForResult call here is handled, and
        // only a failed update result triggers a new check; cancelled or successful results are
        // ignored.
        if (requestCode == REQUEST_UPDATE_CODE && resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            checkUpdate()
        }
    }
    companion object {
        const val TAG = "GoogleInAppUpdate"
        /**
         * Shared by all three startUpdateFlowForResult calls and by onActivityResult, so it must
         * not collide with other request codes the host activity uses.
         */
        const val REQUEST_UPDATE_CODE = 16
    }
}
