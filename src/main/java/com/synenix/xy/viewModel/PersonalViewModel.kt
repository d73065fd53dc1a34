/*
 * Exposes the current AppUser user as LiveData, captured once when the view model is created.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User

class PersonalViewModel : ViewModel() {
    var userInfo = MutableLiveData<User>(AppUser.getInstance().user)
}
