/*
 * Holds the dialog's loading flag, which starts false, and its message text for data binding.
 */
package com.synenix.xy.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingConfirmViewModel : ViewModel() {
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val content: MutableLiveData<String> = MutableLiveData()
}
