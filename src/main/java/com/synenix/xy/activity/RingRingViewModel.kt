/*
 * A ViewModel exposing one mutable LiveData holding an EventMount.
 */
package com.synenix.xy.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synenix.xy.bean.EventMount

class RingRingViewModel : ViewModel() {
    val eventMount = MutableLiveData<EventMount>()
}
