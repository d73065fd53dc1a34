/*
 * Installs Play Feature Delivery modules on demand and reports each step as a toast and a log
 * line. load returns true for a module that is already present and otherwise starts an install.
 * The install's progress reaches stateListener only while the listener is registered, between
 * register and unRegisteer.
 */
package com.synenix.xy.util

import android.app.Activity
import android.content.Intent
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.synenix.xy.application.LokApp

class SplitInstall(
    val activity: Activity
) {

    companion object {
        private const val TAG = "SplitInstall"
    }

    val manager: SplitInstallManager = SplitInstallManagerFactory.create(LokApp.getInstance())

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    private fun showStatus(status: String) {
        ApplicationUtil.showToast(activity, status)
        AppLog.i(TAG, status)
    }

    /**
     * The display name is the first requested language if there is one, otherwise the module names
     * joined by a dash; for example, modules a and b give "a - b downloading". Statuses not listed
     * here show nothing.
     */
    private val stateListener = SplitInstallStateUpdatedListener { state ->

        val multiInstall = state.moduleNames().size > 1
        val langs = state.languages()
        val name = if (langs.isNotEmpty()) {
            state.languages().first()
        } else {
            state.moduleNames().joinToString(" - ")
        }

        when (state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                showStatus("$name downloading")
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {

                // The outcome of the confirmation dialog is delivered to the activity's
                // onActivityResult with request code 1.
                manager.startConfirmationDialogForResult(state,activity, 1)

                showStatus("$name requires user confirmation")
            }
            SplitInstallSessionStatus.INSTALLING ->
                showStatus("$name installing")
            SplitInstallSessionStatus.INSTALLED ->
                showStatus("$name installed")
            SplitInstallSessionStatus.FAILED ->
                showStatus("$name failed")
        }
    }

    /**
     * Returns true if the module is already installed, otherwise starts installing it.
     */
    fun load(name: String): Boolean {

        // An installed module returns true without a new request. Otherwise false is returned at
        // once while the install continues in the background.
        if (manager.installedModules.contains(name)) {
            showStatus("$name module installed")
            return true
        }

        val request = SplitInstallRequest.newBuilder()
            .addModule(name)
            .build()

        manager.startInstall(request)
            .addOnFailureListener { e ->
                showStatus(e.message!!)
            }

        return false
    }

    fun register() {
        manager.registerListener(stateListener)
    }

    fun unRegisteer() {
        manager.unregisterListener(stateListener)
    }
}
