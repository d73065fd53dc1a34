/*
 * A screen for choosing interests, shown in one of two modes set by openType. It asks
 * MyInterestViewModel for the interest list and builds a new grid adapter each time that list
 * changes. The confirm button is enabled while at least one interest is checked. Back and save
 * return either the starting ids or the checked ids through setResult. Next step and confirm send
 * the checked ids to edit_info; on success the returned user is saved and MainActivity is opened.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.StatusBarUtil
import com.synenix.xy.R
import com.synenix.xy.adatper.MyInterestAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Interest
import com.synenix.xy.databinding.ActivityMyInterestBinding
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.viewModel.MyInterestViewModel
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class MyInterestActivity : BaseActivity() {
    /**
     * Uses 1 when the extra or the intent is missing.
     */
    private val openTypeLazy = lazy { intent?.getIntExtra(EXT_OPEN_TYPE, 1) ?: 1}
    private val openType: Int by openTypeLazy
    /**
     * Lazy, so the ViewModel is only created on first use, which is in onCreate after the activity
     * exists.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(MyInterestViewModel::class.java) }
    private val viewModel: MyInterestViewModel by viewModelLazy
    private lateinit var binding: ActivityMyInterestBinding

    private fun onEditInfoResult(httpSuccess: Boolean, retObj: JSONObject) {
        AppLog.i("aaa", "EDIT_INFO:$retObj")
        ApplicationUtil.dismissLoadingDialog()
        // Checks run in order: network failure, then a code other than 200. For a non-200 code,
        // the server desc is shown, or network_err if desc is missing.
        if (!httpSuccess) {
            ApplicationUtil.showToast(
                this,
                resources.getString(R.string.network_err)
            )
            return
        }
        if (retObj.optInt("code") != 200) {
            ApplicationUtil.showToast(
                this,
                retObj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        try {
            val data = retObj.getJSONObject("data")
            // Parsing and saving the user run on the executor, and the jump below does not wait
            // for them.
            ApplicationUtil.executorService.execute {
                saveUserInfo(
                    data
                )
            }
            ApplicationUtil.jumpToActivity(this, MainActivity::class.java, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun saveUserInfo(info: JSONObject) {
        val appUser = AppUser.getInstance()
        appUser.parseUser(info)
        appUser.saveUser()
    }

    private fun bindInterestList(bean: ArrayList<Interest>) {
        // Both values are the list size, so any number of interests can be checked.
        val maxSelect = bean.size
        val tvSeletedTip1Count = bean.size


        // Runs on each change the adapter reports. It scans every item and enables confirm if at
        // least one is checked.
        val interestChangeLis = View.OnClickListener {
            var nable = false
            for (interest in bean) {
                if (interest.isCheck()) {
                    nable = true
                }
            }
            binding.tvConfirm.isEnabled = nable
        }
        val myGridAdapter = MyInterestAdapter(
            this,
            bean,
            maxSelect,
            true,
            tvSeletedTip1Count,
            false,
            interestChangeLis
        )
        // A new adapter replaces the old one on each list emission.
        binding.interestList.adapter = myGridAdapter
    }

    /**
     * When true, it returns the ids passed in at start, which may be null. When false, it returns
     * the ids checked now.
     */
    private fun finishWithResult(returnInitIds: Boolean) {
        val intent = Intent()
        val bundle = Bundle()
        if (returnInitIds) {
            bundle.putIntegerArrayList(EXT_IDS, viewModel.initCheckId)
        } else {
            bundle.putIntegerArrayList(EXT_IDS, viewModel.getCheckIds())
        }
        intent.putExtras(bundle)
        // The result code 54 is the same number start uses as its request code.
        setResult(54, intent)
        LokApp.getInstance().removeActivity(this)
    }

    private fun submitInterests() {
        val ids = viewModel.getCheckIds()
        // Builds a comma-separated string; for example, ids [3,7,12] give "3,7,12".
        var interestIds = ""
        if (ids != null) {
            var i = 0
            for (idObj in ids) {
                val id = idObj.toInt()
                interestIds =
                    if (i == 0) id.toString() else "$interestIds,$id"
                i++
            }
        }
        val params = AsyncHttpHelper.RequestParams()
        // With no ids the interest field is left out; onClick already stops an empty list before
        // this is called.
        if (!TextUtils.isEmpty(interestIds)) {
            params.put("interest", interestIds)
        }
        AppAsyncHttpHelper.httpsPost(
            "/app/user/edit_info.php", params
        ) { httpSuccess, retObj -> onEditInfoResult(httpSuccess, retObj) }
    }

    override fun onBackPressed() {
        // Back only works when type is 1; in any other mode, or before the posted type arrives,
        // back does nothing.
        if (viewModel.type.value == 1) {
            super.onBackPressed()
            finishWithResult(true)
        }
    }

    fun onClick(view: View?) {
        val id = view?.id
        if(id == com.weltatix.game.R.id.header_img_btn_back){
            finishWithResult(true)
        }else if(id == R.id.tv_save){
            finishWithResult(false)
        }else if(id == R.id.tvSkip){
            ApplicationUtil.jumpToActivity(this, MainActivity::class.java, null)
        }else if(id == R.id.tvNextStep || id == com.zenvoza.meet.R.id.tvConfirm){
            val idList = viewModel.getCheckIds()
            if (idList == null || idList.isEmpty()) {
                ApplicationUtil.showToast(
                    this,
                    getString(R.string.empty_interest)
                )
                return
            }
            submitInterests()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_interest)
        binding.lifecycleOwner = this
        // postValue means type.value changes on a later main-thread pass, not right away.
        viewModel.type.postValue(openType)
        // Mode 1 shows the first header and mode 2 the second; any other value hides both.
        binding.head1Visible = if(openType == 1) View.VISIBLE else View.GONE
        binding.head2Visible = if(openType == 2) View.VISIBLE else View.GONE

        if (intent != null) {
            // This is null when the caller passed no ids.
            val initIds = intent.getIntegerArrayListExtra(EXT_IDS)
            viewModel.initCheckId = initIds
        }
        viewModel.requestInterest()
        // LiveData sends the latest list to this observer even if the request finishes before it
        // is registered.
        viewModel.list.observe(
            this
        ) { list -> bindInterestList(ArrayList(list)) }
        StatusBarUtil.setStatusBarDarkMode(this)
    }

    companion object {
        const val EXT_IDS = "interestID"
        const val EXT_OPEN_TYPE = "openType"
        /**
         * openType defaults to 1, and the result reaches ctx's onActivityResult with request code
         * 54.
         */
        fun start(ctx: Activity, ids: ArrayList<Int>?, openType : Int = 1) {
            val intent = Intent(ctx, MyInterestActivity::class.java)
            intent.putIntegerArrayListExtra(EXT_IDS, ids)
            intent.putExtra(EXT_OPEN_TYPE, openType)
            ctx.startActivityForResult(intent, 54);
        }
    }
}
