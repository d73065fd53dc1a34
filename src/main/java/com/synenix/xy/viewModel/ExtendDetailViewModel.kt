/*
 * Exposes the current user's info from AppUser as LiveData, read once when the ViewModel is
 * created.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.UserInfo

class ExtendDetailViewModel : ViewModel() {
    var userInfo= MutableLiveData<UserInfo>()
    init {
        userInfo.value= AppUser.getInstance().userInfo
    }
}
