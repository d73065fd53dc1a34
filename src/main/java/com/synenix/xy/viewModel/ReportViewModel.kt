/*
 * Holds one loading flag, initially false, for observers to follow.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ReportViewModel : ViewModel() {
    val showLoading = MutableLiveData(false)
}
