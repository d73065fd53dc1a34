/*
 * Holds chat screen state as LiveData: loading and sending flags, plus the current user as read
 * from AppUser at creation.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User

class ChatViewModel : ViewModel() {
    var showLoading= MutableLiveData(false)
    val user= MutableLiveData<User>()
    init {
        user.value= AppUser.getInstance().user
    }
    val sendingMsg= MutableLiveData(false)
}
