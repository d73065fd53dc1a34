/*
 * Drives a paged list screen: changing curPageIdex through loadMore or reload makes the mapped
 * datas LiveData send a GET to requestUrl with a "page" parameter, and the parsed items of class
 * clz are appended to one shared list. The HTTP callback reports only through posted LiveData:
 * resultObj receives every raw response, loadMode tells a reload from a load-more once handling
 * ends, and isLastPage turns true when a short or empty page arrives. extractArray finds the item
 * array inside the "data" object by following jsonKey, and ListTypeToken lets Gson build a List of
 * clz even though T is erased.
 */
package com.synenix.xy.viewModel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.ResponseData
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList

import kotlin.text.Regex

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class BaseListViewViewModel<T> : ViewModel() {
    /**
     * Element class for Gson parsing; it must be assigned before the first response is handled,
     * otherwise the access throws inside the try block and only loadMode is posted.
     */
    lateinit var clz: Class<*>

    var requestUrl: String?= null
    var requestParams: AsyncHttpHelper.RequestParams?= null

    var datas = MutableLiveData<List<T>>()

    val loadMode= MutableLiveData<String>()
    val isLastPage= MutableLiveData<Boolean>(true)
    val resultObj= MutableLiveData<ResponseData>()
    val isShowLoading= MutableLiveData<Boolean>(false)
    /**
     * Slash-separated path to the item array inside "data", such as "a/b/list"; the default reads
     * data.msg directly.
     */
    var jsonKey= "msg"
    /**
     * Page size used to detect the end: a page holding fewer items than this marks the last page.
     */
    var pageCount= 10
    val curPageIdex= MutableLiveData<Int>()

    init {
        // Each page change triggers a request; the result is appended to the current list
        datas = Transformations.map(curPageIdex) { page: Int? ->
                var list= datas.value as MutableList<T>?
                if (list== null) list= ArrayList<T>()

                // 在转换时，进行一次分页数据的合并
                if (requestParams== null) requestParams= AsyncHttpHelper.RequestParams()
                // Overwrites "page" on the same params object each time, so any other parameters
                // the caller set carry over between pages.
                requestParams?.put("page", page.toString())
                AppLog.i(TAG, "requestUrl: 翻页: $page")

                val curList: MutableList<T> = list
                // The list is handed to observers at once, before this callback runs; the callback
                // later changes that same list and posts it again.
                AppAsyncHttpHelper.httpsGet(requestUrl, requestParams) { httpSuccess, obj ->
                    Log.i(TAG, "httpSuccess: $httpSuccess, obj: $obj")
                    resultObj.postValue(ResponseData(httpSuccess, obj))

                    var loadMode= ""
                    if (page== 1) {
                        loadMode= "reload"
                        // The list is cleared only on success, so a failed refresh keeps the
                        // previous items on screen.
                        if (httpSuccess) curList.clear()
                    } else {
                        loadMode= "loadMore"
                    }

                    if (!httpSuccess) {
                        ApplicationUtil.showToast(LokApp.getInstance(), LokApp.getInstance().resources.getString(R.string.network_err))
                        this.loadMode.postValue(loadMode)
                        return@httpsGet
                    }

                    // Only response code 200 goes on; any other code shows the server's "desc",
                    // falling back to the network error text.
                    if (obj?.optInt("code")== 200) {
                    } else {
                        ApplicationUtil.showToast(LokApp.getInstance(), obj?.optString("desc", LokApp.getInstance().resources.getString(R.string.network_err)))
                        this.loadMode.postValue(loadMode)
                        return@httpsGet
                    }

                    try {
                        // A missing "data" object or "result" field throws, is caught below, and
                        // only loadMode is posted.
                        val data= obj!!.getJSONObject("data")
                        // A "result" other than 1 is handled like a server error: toast, loadMode,
                        // and no list change.
                        if (data.getInt("result")== 1) {
                        } else {
                            ApplicationUtil.showToast(LokApp.getInstance(), obj?.optString("desc", LokApp.getInstance().resources.getString(R.string.network_err)))
                            this.loadMode.postValue(loadMode)
                            return@httpsGet
                        }

                        val extractArray: JSONArray?= extractArray(data)
                        if (extractArray!= null) {
                            val arrayType= ListTypeToken(clz)
                            val pageDatas: List<T> = Gson().fromJson(extractArray.toString(), arrayType)
                            curList.addAll(pageDatas)
                            datas.postValue(curList)
                            // Example: with pageCount 10, a page of 7 items posts true and a page
                            // of 10 posts false.
                            isLastPage.postValue(pageDatas.size< pageCount)
                        } else {
                            isLastPage.postValue(true)
                        }

                        this.loadMode.postValue(loadMode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.loadMode.postValue(loadMode)
                    }
                }

                curList
            } as MutableLiveData<List<T>>
    }

    /**
     * Supplies Gson with the runtime type List<clz>, which T cannot give because of erasure.
     */
    private inner class ListTypeToken(clazz: Class<*>) : ParameterizedType {
        private var elementClass: Class<*>

        init {
            elementClass= clazz
        }

        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(elementClass)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return List::class.java
        }
    }

    private fun extractArray(json: JSONObject?): JSONArray? {
        if (json== null) return null
        if (TextUtils.isEmpty(jsonKey)) return null
        try {
            // Example: "a/b/list" becomes three keys; "a" and "b" are followed with getJSONObject,
            // then "list" is read with optJSONArray from the object reached.
            val keys= Regex("/").split(jsonKey, 0).toTypedArray()
            var currentObject: JSONObject?= null
            var jsonArray: JSONArray?= null
            for ((index, key) in keys.withIndex()) {
                if (index == keys.size-1) {
                    jsonArray= if (currentObject== null) json.optJSONArray(key) else currentObject.optJSONArray(key)
                } else {
                    // A missing intermediate object throws JSONException, which is caught and
                    // gives null; a missing final key also gives null, without an exception.
                    currentObject= if (currentObject== null) json.getJSONObject(key) else currentObject.getJSONObject(key)
                }
            }
            return jsonArray
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    fun loadMore() {
        if (curPageIdex.value== null) {
            // The first call starts at page 1, and later calls add one, so page 3 becomes 4.
            curPageIdex.value= 1
        } else {
            curPageIdex.value= (curPageIdex.value?: 0)+ 1
        }
    }

    fun reload() {
        isLastPage.value= false
        // Setting 1 again still triggers a new request, because every setValue notifies the map;
        // setValue also needs the main thread, unlike the callback's postValue calls.
        curPageIdex.value= 1
    }

    companion object {
        const val TAG= "BaseListViewViewModel"
    }
}
