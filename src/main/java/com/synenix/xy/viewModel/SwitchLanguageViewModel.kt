/*
 * Holds the language index saved in SPManager as the original, plus a current index that starts
 * equal to it and can change.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qd.bright.utils.SPManager

class SwitchLanguageViewModel : ViewModel() {
    var orginLanguageIndex = MutableLiveData<Int>(SPManager.instance.languageIndex)
    var curLanguageIndex = MutableLiveData<Int>(orginLanguageIndex.value)
}
