/*
 * Computes two flags once, at construction, from the current user, the session's share settings
 * and the preferences, and holds the sence value that BeComeNobleFragment sets.
 */
package com.synenix.xy.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.synenix.xy.bean.Session
import com.synenix.xy.util.PreferenceHelper

class BeComeNobleViewModel : ViewModel() {
    val vipOpen=MutableLiveData<Boolean>(false);
    val shareFreeValiable = MutableLiveData<Boolean>(false)
    val sence = MutableLiveData<Int>(BeComeNobleFragment.SCENE_CALL)

    init {
        val user = AppUser.getInstance().user
        // True only when both conditions hold. Later changes to these sources are not reflected.
        shareFreeValiable.value =
            Session.Intance.share.share_free_call == 1 && user.remain_share_award_times>0
        vipOpen.value = PreferenceHelper.getInstance().callForceVip==1&&user.noble==0
    }
}
