/*
 * Tracks on-demand installation of feature modules through the Play Core split-install API and
 * exposes progress and outcome as LiveData. load asks the manager to install a module unless it is
 * already installed. The registered stateListener then routes every session update into
 * handleSessionState, which turns download bytes into percentage text, opens the confirmation
 * dialog on the held activity, or shows a toast on install or failure. register has to be called
 * before updates can arrive, and activity has to be assigned before a confirmation update comes
 * in.
 */
package com.synenix.xy.viewModel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.synenix.xy.application.LokApp
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil

class MineViewModel : ViewModel() {

    /**
     * Built from the application instance, so the manager is not tied to any one activity.
     */
    val splitInstallManager: SplitInstallManager =
        SplitInstallManagerFactory.create(LokApp.getInstance())

    /**
     * Starts true, and the INSTALLED branch posts true again; nothing in this class posts false.
     */
    var isInstall = MutableLiveData<Boolean>(true)

    /**
     * Percentage text such as "42%", changed only while a session is downloading.
     */
    val installProcess = MutableLiveData("0%")

    /**
     * Captures the AppUser user once, when the view model is created; this class never refreshes
     * it.
     */
    val userInfo = MutableLiveData<User>(AppUser.getInstance().user)

    companion object {
        // Request code passed to startConfirmationDialogForResult, so the confirmation result
        // reaches the activity under this code.
        val CONFIRMATION_REQUEST_CODE = 4112
        private val TAG = MineViewModel::class.java.name
    }

    init {
        isInstall.postValue(true)
    }

    /**
     * Reading this before it is assigned throws, so set it before a REQUIRES_USER_CONFIRMATION
     * update can arrive.
     */
    lateinit var activity: Activity

    /**
     * Kept in a field so the same listener instance goes to both register and unregister.
     */
    private val stateListener = SplitInstallStateUpdatedListener {
        handleSessionState(this, it)
    }

    private fun handleSessionState(mineViewModel: MineViewModel, state: SplitInstallSessionState) {
        state.moduleNames().size
        // Language installs are named by their first language; module installs join the module
        // names, e.g. "chat - video".
        val moduleName =
            if (state.languages().isNotEmpty()) state.languages().first() else state.moduleNames()
                .joinToString(" - ")
        // Any status not listed, such as pending or installing, falls through with no action.
        when (state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                val totalBytes = state.totalBytesToDownload()
                // A zero total gives 0 rather than dividing by zero; e.g. 3,000,000 of 12,000,000
                // bytes gives 25, with Long division dropping any fraction.
                val progress = if (totalBytes > 0) state.bytesDownloaded() * 100 / totalBytes else 0L
                installProcess.postValue("%d%%".format(progress.toInt()))
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                // The dialog is only started while the activity is not finishing; otherwise this
                // update is dropped.
                if (!mineViewModel.activity.isFinishing) {
                    mineViewModel.splitInstallManager.startConfirmationDialogForResult(
                        state, mineViewModel.activity, CONFIRMATION_REQUEST_CODE
                    )
                }
            }
            SplitInstallSessionStatus.INSTALLED -> {
                mineViewModel.showMessage("$moduleName installed")
                isInstall.postValue(true)
            }
            SplitInstallSessionStatus.FAILED -> {
                mineViewModel.showMessage("$moduleName install failed")
            }
        }
    }

    /** Load a feature by module name. */
    fun load(name: String): Boolean {
        // Returns true at once when the module is present, so the caller can go on without a
        // session.
        if (splitInstallManager.installedModules.contains(name)) {
            return true
        }

        // Create request to install a feature module by name.
        val request =
            SplitInstallRequest.newBuilder().addModule(name)
                .build()

        // Progress and success come through the registered state listener; this listener only
        // handles a failure to start the request.
        splitInstallManager.startInstall(request).addOnFailureListener {
            handleLoadFailure(this, it)
        }

        // false means an install was requested, not that it failed.
        return false

    }

    private fun handleLoadFailure(mineViewModel: MineViewModel, e: Exception) {
        val message = e.message!!
        mineViewModel.showMessage(message)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun register() {
        // Pair with unregister so the manager stops holding this listener, and through it this
        // view model.
        splitInstallManager.registerListener(stateListener)
    }

    fun unregister() {
        splitInstallManager.unregisterListener(stateListener)
    }

    private fun showMessage(msg: String) {
        // Uses the application context, so the toast does not depend on the held activity.
        ApplicationUtil.showToast(LokApp.getInstance(), msg)
        AppLog.i(TAG, msg)
    }
}
