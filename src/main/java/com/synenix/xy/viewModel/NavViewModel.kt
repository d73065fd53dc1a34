/*
 * Holds a loading flag and whether the Twitter option is on, read once from Session at creation.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synenix.xy.bean.Session

class NavViewModel : ViewModel() {
    val showLoading = MutableLiveData(false)
    val isEnableTwitter = MutableLiveData(true)

    init {
        // A twitter_switch of 1 enables it; any other value disables it.
        isEnableTwitter.value = Session.Intance.other.twitter_switch == 1
    }
}
