/*
 * Exposes one loading flag, false at first, for the withdraw screen.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WithdrawViewModel : ViewModel() {
    val showLoading: MutableLiveData<Boolean> = MutableLiveData(false)
}
