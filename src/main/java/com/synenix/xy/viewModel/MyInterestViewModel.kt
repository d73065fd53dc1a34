/*
 * Loads the interest options from the server, marks some of them as checked and publishes them
 * through list. requestInterest parses the data array with Gson. When type is 2, it first replaces
 * initCheckId with two randomly chosen ids. Otherwise the existing initCheckId is used to
 * pre-check items. getCheckIds later reads back whichever items are checked in the posted list, so
 * type and initCheckId must be set before the request.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Interest
import com.synenix.xy.util.ApplicationUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Random

class MyInterestViewModel : ViewModel() {
    var list = MutableLiveData<List<Interest>>(emptyList())
    /**
     * Ids to pre-check when the next response arrives; entirely replaced when type is 2.
     */
    var initCheckId: ArrayList<Int>? = ArrayList()
    /**
     * 2 switches requestInterest to random preselection; any other value keeps initCheckId as it
     * is.
     */
    var type = MutableLiveData<Int>(1)

    /**
     * 随机挑选两个id进行选中
     */
    private fun pickRandomCheckIds(list: List<Interest>) {
        // An empty list leaves initCheckId untouched.
        if (list.isEmpty()) return
        val random = Random()
        val idx1 = random.nextInt(list.size)
        //保证不一样
        var idx2: Int = idx1
        while (idx2 == idx1) {
            idx2 = random.nextInt(list.size)
        }
        // A fresh list, so earlier ids are discarded rather than added to.
        initCheckId = ArrayList()
        initCheckId?.add(list[idx1].id)
        initCheckId?.add(list[idx2].id)
    }

    /**
     * Built anew on each call from the items' current isCheck flags, so changes made to the posted
     * Interest objects show up; gives an empty list when nothing has been posted.
     */
    fun getCheckIds(): ArrayList<Int>? {
        val result = ArrayList<Int>()
        list.value?.forEach {
            if (it.isCheck) {
                result.add(it.id)
            }
        }
        return result
    }

    fun requestInterest() {
        AppAsyncHttpHelper.httpsGet(
            "/app/misc/interest_config.php",
            null,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                    if (!httpSuccess) {
                        ApplicationUtil.showToast(
                            LokApp.getInstance(),
                            LokApp.getInstance().resources.getString(R.string.network_err)
                        )
                        return
                    } else if (obj == null || obj.optInt("code") != 200) {
                        ApplicationUtil.showToast(
                            LokApp.getInstance(),
                            LokApp.getInstance().resources.getString(R.string.network_err)
                        )
                        return
                    }
                    try {
                        // With no data array nothing is posted, and list keeps its previous value.
                        val data = obj.optJSONArray("data")
                        data?.let {
                            // The TypeToken keeps the element type, so Gson builds Interest
                            // objects rather than maps.
                            val interests = Gson().fromJson<List<Interest>>(
                                it.toString(),
                                object : TypeToken<List<Interest>>() {}.type
                            )

                            if (type.value == 2) {
                                pickRandomCheckIds(interests)
                            }

                            // Checks each item whose id is in initCheckId; e.g. [4, 9] checks
                            // items 4 and 9, and ids missing from the response are ignored.
                            interests?.forEach { item ->
                                initCheckId?.forEach {
                                    if (item.id == it) {
                                        item.isCheck = true
                                    }
                                }
                            }

                            // postValue can be called from whatever thread runs this callback.
                            list.postValue(interests)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        )
    }
}
