/*
 * Reads the per-user make-up flag once at construction, defaulting to true, and keeps a
 * split-install manager built from the application instance, along with call price and
 * receive-count fields.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.synenix.xy.application.LokApp

class VideoCallViewModel : ViewModel() {
    var price: String? = null
    var receiveNum: Int = 0
    val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(LokApp.getInstance())
    var isMakeUp: Boolean = true

    init {
        // The preference key is the user's uid followed by _IS_MAKE_UP, so each account keeps its
        // own setting.
        isMakeUp = SharedPrefencesUtils.getBoolean(AppUser.getInstance().uid + "_IS_MAKE_UP", true)
    }
}
