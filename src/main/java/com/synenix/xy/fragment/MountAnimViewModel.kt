/*
 * Holds two observable flags, one for the loading animation and one for background visibility,
 * both starting false.
 */
package com.synenix.xy.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MountAnimViewModel : ViewModel() {
    var loadingAnim: MutableLiveData<Boolean> = MutableLiveData(false)
    val showBg: MutableLiveData<Boolean> = MutableLiveData(false)
}
