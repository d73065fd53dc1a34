/*
 * Shows the signed-in user's profile from AppUser, lets the user edit it through dialogs, and
 * posts the edits to the edit_info endpoint. onCreate binds the layout, parses the local config
 * and sizes the header. It then waits for the country cache before loadUserData fills the labels,
 * and starts the interest-config request. Picker, contact, nick and birthday dialogs are each
 * given the TextView they edit, and submitPersonalInfo later reads those labels back, so the
 * on-screen text is the working copy of the profile. Interest ids live in selectedInterestIds and
 * are shown as names by updateInterest once the interests list has arrived. Leaving by back, the
 * back button or a successful save sets result code 34 with the nickname.
 */
package com.synenix.xy.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.DialogFragmentHelper
import com.cj.lib.app.util.StatusBarUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Country
import com.synenix.xy.bean.Interest
import com.synenix.xy.databinding.ActivityPersonalBinding
import com.synenix.xy.fragment.SelectCountryFragment
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.Cache
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.RankHelper
import com.synenix.xy.viewModel.PersonalViewModel
import com.synenix.xy.widget.BirthdayDialog
import com.synenix.xy.widget.ContactDialog
import com.synenix.xy.widget.NickDialog
import com.synenix.xy.widget.PickerDialog
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_personal.*
import org.json.JSONException
import org.json.JSONObject

/**
 * onClick dispatches on view ids. Only rl_details_birthday and tv_details_bust are given this
 * listener in the code here.
 */
class PersonalActivity : BaseActivity(), View.OnClickListener,
    SelectCountryFragment.OnCountryClickListener {

    /**
     * These are compared with user.head_image_status in loadHeadImage. Only statusNone changes the
     * outcome, by loading an empty URL.
     */
    private val statusNone = "0"
    private val statusChecking = "1"

    private val statusPassed = "2"
    /**
     * Holds the most recent picker; showPickerDialog replaces it each time it opens one.
     */
    private var pickerDialog: PickerDialog?=null

    /**
     * Assigned in onCreate by DataBindingUtil and used to attach the view model. The views
     * themselves are reached through the synthetic properties.
     */
    private lateinit var binding: ActivityPersonalBinding

    /**
     * Stays empty until the interest_config request succeeds. Until then getInterestName returns
     * null and updateInterest shows no names.
     */
    private var interests :List<Interest> = ArrayList()

    /**
     * Each flag on the user picks VISIBLE or INVISIBLE for its hint, and INVISIBLE keeps the row's
     * layout space. It runs only in onCreate, so the hints reflect the profile as it was loaded.
     */
    private fun updateCompletenessHints(){
        val user = AppUser.getInstance().user
        if(user.isCompleteContact){
            tv_contact_needed.visibility =View.INVISIBLE
        }else{
            tv_contact_needed.visibility = View.VISIBLE
        }

        if(user.isCompleteDetails){
            tv_details_needed.visibility = View.INVISIBLE
        }else{
            tv_details_needed.visibility = View.VISIBLE
        }

        if(user.isCompleteLivingPlace){
            tv_info_needed.visibility = View.INVISIBLE
        }else{
            tv_info_needed.visibility = View.VISIBLE
        }

        
    }

    /**
     * Level and sex together choose the badge drawable from RankHelper; the level is also drawn as
     * the badge's text.
     */
    private fun updateRankLevel(){
        val rankLevel = AppUser.getInstance().user.level
        val sex = AppUser.getInstance().user.sex
        val rankIconId = RankHelper.getHelper().getRankIconBy(rankLevel,sex)
        iv_rank_level.setBackgroundResource(rankIconId)
        iv_rank_level.text =  "$rankLevel"
    }

    /**
     * Set to the male icon in loadUserData when sex is 1, before loadHeadImage is called there, so
     * the fallback icon matches the user's sex.
     */
    private var defaultHeadIcon = R.drawable.ic_head_female


    /**
     * Builds the edit request from the labels' current text, not from AppUser. The loading dialog
     * shown here is dismissed in onEditInfoResult. Contact fields are trimmed of spaces and
     * control characters (every char up to ' ').
     */
    private fun submitPersonalInfo(){
        ApplicationUtil.createLoadingDialog(this).show()
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid",AppUser.getInstance().user.id.toString())
        params.put("nickname", tv_info_nick.text.toString())
        // Height goes through getArrangeConfigValue with this context, while income, marry,
        // education and job use getConfigValue with the displayed text.
        val heightValue = LokApp.getInstance().userConfigManager.getArrangeConfigValue("height",tv_info_height.text.toString(),this)
        params.put("height", heightValue)
        val incomeValue = LokApp.getInstance().userConfigManager.getConfigValue("income", tv_info_income.text.toString())
        params.put("income", incomeValue)
        val marryValue = LokApp.getInstance().userConfigManager.getConfigValue("marry", tv_info_married.text.toString())
        params.put("marry",marryValue)
        params.put("facebook", tv_contact_facebook_txt.text.toString().trim { it <= ' ' })
        params.put("twitter", tv_contact_twitter_txt.text.toString().trim { it <= ' ' })
        params.put("phone", tv_contact_phone_txt.text.toString().trim { it <= ' ' })
        // phone_show is sent as "0" only when the phone label is non-empty; the check uses the
        // untrimmed text.
        if(!TextUtils.isEmpty(tv_contact_phone_txt.text.toString())){
            params.put("phone_show", "0")
        }
        params.put("whatsApp", tv_contact_whatsapp_txt.text.toString().trim { it <= ' ' })
        val educationValue = LokApp.getInstance().userConfigManager.getConfigValue("education",tv_details_education.text.toString())
        params.put("education", educationValue)
        val cerrerValue = LokApp.getInstance().userConfigManager.getConfigValue("job",tv_details_profession.text.toString())
        params.put("job", cerrerValue)
        params.put("birthday", tv_details_birthday.text.toString())
        // Weight and bust are left out entirely when their labels are empty, rather than sent as
        // blank strings.
        if(!TextUtils.isEmpty(tv_details_weight.text.toString())){
            params.put("weight", tv_details_weight.text.toString())
        }
        if(!TextUtils.isEmpty(tv_details_bust.text.toString())){
            params.put("bust", tv_details_bust.text.toString())
        }

        // Joins the ids with commas, for example [3, 7, 12] gives "3,7,12". An empty list sends no
        // interest field, and a null list skips the whole block.
        var interest = ""
        selectedInterestIds?.let {
            var index = 0
            for (id in it){
               if(index ==0){
                   interest = id.toString()
               }else{
                   interest += ","+id
               }
                index ++
            }

            if(!TextUtils.isEmpty(interest)){
                params.put("interest", interest)
            }
        }

        AppLog.i("aaa",""+params)

        // The response is handed to onEditInfoResult, which closes the loading dialog on every
        // path.
        AppAsyncHttpHelper.httpsPost("/app/user/edit_info.php",
            params,object :AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(
                    httpSuccess: Boolean,
                    obj: JSONObject
                ) {
                    onEditInfoResult(httpSuccess,obj)
                }
            })
    }

    /**
     * Gives six strings, "65" through "70", built from index + 65.
     */
    private fun getBustArray():Array<String>{
        return Array(6){index->""+(index+65)}
    }
    /**
     * Gives 61 entries, from "40 kg" to "100 kg" in 1 kg steps.
     */
    private fun getWeightArray():Array<String>{
       return Array(61){index->""+(40+index)+" kg"}
    }

    /**
     * Does a linear equals search. An empty or null value, a null array or no match all return 0,
     * so the picker then opens on its first entry. For example, ["a","b"] with "b" gives 1.
     */
    private fun indexOfValue(ss:Array<String>?,value:String?):Int{
        if(TextUtils.isEmpty(value)){
            return 0
        }
        var count = ss?.size ?: 0
       for(index in 0..(count-1)){
          if(ss?.get(index).equals(value)) return index
       }
        return 0
    }

    /**
     * Created on first access, which is binding.setViewModel in onCreate, and scoped to this
     * activity.
     */
    private val viewModel: PersonalViewModel by lazy {
        ViewModelProvider(this).get(PersonalViewModel::class.java)
    }

    /**
     * On a transport failure it shows network_err. On any code other than 200 it shows the
     * server's desc, falling back to network_err. If "data" is missing or not an object, the
     * JSONException is only printed: no toast appears and the screen stays open.
     */
    private fun onEditInfoResult(httpSuccess: Boolean, obj: JSONObject) {
        AppLog.i("aaa","EDIT_INFO:"+obj)
        ApplicationUtil.dismissLoadingDialog()
        if(!httpSuccess){
            ApplicationUtil.showToast(this,resources.getString(R.string.network_err))
            return
        }
        if(obj.optInt("code") != 200){
            ApplicationUtil.showToast(this,
                obj.optString("desc",resources.getString(R.string.network_err)))
            return
        }

        try {
            val dataObj = obj.getJSONObject("data")
            // The profile is parsed here and only stored on a background executor, so
            // finishWithResult reads the updated nickname from AppUser.
            AppUser.getInstance().parseUser(dataObj)
            ApplicationUtil.executorService.execute {
                AppUser.getInstance().saveUser()

            }
            ApplicationUtil.showToast(this,R.string.save_success)
            finishWithResult()
        }catch (e:JSONException){
            e.printStackTrace()
        }

    }

    /**
     * Fills the twitter and phone rows from user.weixin and user.phone. Each show flag indexes the
     * three-entry CONTACT_ACTION_MSG, so 0 to 2 are the values handled: 0 is public, 1 and 2 are
     * private. The flag is also stored as the tag of the status label.
     */
    private fun showContactInfo(user:User,qq_show:Int,wxShow:Int,phoneShow:Int){
        if(!TextUtils.isEmpty(user.qq)){

        }

        if(!TextUtils.isEmpty(user.weixin)){
            tv_contact_twitter.text = CONTACT_ACTION_MSG[wxShow]
            tv_contact_twitter.tag = wxShow
            tv_contact_twitter_txt.text = user.weixin
            tv_contact_twitter_txt.visibility = View.VISIBLE
        }
        if(!TextUtils.isEmpty(user.phone)){
            tv_contact_phone.text = CONTACT_ACTION_MSG[phoneShow]
            tv_contact_phone.tag = phoneShow
            tv_contact_phone_txt.text = user.phone
            tv_contact_phone_txt.visibility = View.VISIBLE
        }

    }

    /**
     * Runs from the country-cache callback. It copies AppUser's user and userInfo into the labels
     * and rebuilds selectedInterestIds, but does not call updateInterest.
     */
    private fun loadUserData(){
        // Rebuilds the same public/private/private labels as onCreate, using the current
        // resources.
        CONTACT_ACTION_MSG = arrayOf(resources.getString(R.string.public_word),resources.getString(R.string.private_word),resources.getString(R.string.private_word))
        val user = AppUser.getInstance().user
        val userInfo = AppUser.getInstance().userInfo
        // Clearing first keeps repeated calls from adding the same ids twice. Each id string goes
        // through toInt, so a non-numeric entry throws NumberFormatException.
        selectedInterestIds?.clear()
        userInfo?.let {
            it.interest?.let {
                var interestArray = it
                for (id in interestArray){
                    val interestId = id.toInt()
                    selectedInterestIds?.add(interestId)
                }
            }

        }


        // Sex 1 shows male and the male head icon; every other value is labelled woman.
        var sex: String = getString(R.string.woman)
        if (user.sex == 1) {
            defaultHeadIcon = R.drawable.ic_head_male
            sex = getString(R.string.male)
        }

        (findViewById<View>(R.id.tv_personal_nick) as TextView).text = user.nickName
        tv_my_uid.setText("ID:" + user.id)
        loadHeadImage(
            user.head_image_status,
            user.head_image
        )
        tv_base_sex.setText(sex)
        tv_base_age.setText(
            String.format(
                getString(R.string.age_count), user.age
            )
        )

        // An empty user.country falls back to userInfo.country, which may itself be null.
        if(!TextUtils.isEmpty(user.country)){
            tv_info_living_place.text = user.country
        }else{
            tv_info_living_place.text = userInfo?.country
        }

        tv_contact_whatsapp_txt.text = userInfo?.whatsApp
        tv_signature.text = user.signature
        tv_info_nick.text = user.nickName
        tv_info_sex.text = sex
        // The bust row is shown only when sex is 2, with "C" used when user.bust is empty.
        if (user.sex == 2) {
            if (!TextUtils.isEmpty(user.bust)) {
                tv_details_bust.text = user.bust
            } else {
                tv_details_bust.text = "C"

            }
            tv_details_bust.setOnClickListener(this)
            rl_details_bust.visibility = View.VISIBLE

        } else {
            rl_details_bust.visibility = View.GONE
        }
        showHeight(user.height)
        val incomeArray = LokApp.getInstance().userConfigManager.getConfigArray("income")
        val marriedArray = LokApp.getInstance().userConfigManager.getConfigArray("marry")
        val eduArray = LokApp.getInstance().userConfigManager.getConfigArray("education")
        val jobArray = LokApp.getInstance().userConfigManager.getConfigArray("job")
        // Stored codes are 1-based. For example income "3" gives index 2, null defaults to 1 and
        // so index 0, and "0" is clamped to 0 by max. Non-numeric codes throw from toInt.
        val incomeIndex = Math.max(0, (user.income?.toInt() ?: 1) - 1)
        tv_info_income.text = incomeArray[incomeIndex]
        tv_info_income.tag = user.income
        val marryIndex = Math.max(0, (user.marry?.toInt() ?: 1) - 1)
        tv_info_married.text = marriedArray[marryIndex]
        tv_info_married.tag = user.marry
        // Missing education defaults to 3 (index 2) and missing job to 7 (index 6). The education
        // code, not the label, is kept in the tag.
        val education: Int= user.ext?.education ?:3
        val eduIndex = Math.max(0, education - 1)
        tv_details_education.text = eduArray[eduIndex]
        tv_details_education.tag = education
        val jobIndex= Math.max(0, (user.ext?.job ?: 7) - 1)
        tv_details_profession.text = jobArray[jobIndex]
        showWeight(user.ext?.weight)

        // An empty birthday shows "1991-01-01", and that text is what submitPersonalInfo sends
        // unless it is changed.
        if(!TextUtils.isEmpty(user.ext?.birthday)){
            tv_details_birthday.text = user.ext?.birthday
        }else{
            tv_details_birthday.text = "1991-01-01"
        }

        // An empty value also shows the default sign. The pattern matches "", "-12" or "+", while
        // text such as "Leo" is shown as it is.
        val constellation = user.ext?.constellation ?: ""
        if(!TextUtils.isEmpty(constellation)){
            // a purely numeric constellation value is shown as the default sign
            val matcher = Pattern.compile("^[-\\+]?[\\d]*$").matcher(constellation)

            if(matcher.matches()){
                tv_details_constellation.setText(R.string.mojie)
            }else{
                tv_details_constellation.setText(""+constellation)
            }
        }else{
            tv_details_constellation.setText(R.string.mojie)
        }

            // Missing show flags default to "0", which means public.
            val qq_show = user?.qq_show?:"0"
            val wx_show = user?.weixin_show?:"0"
            val phone_show = user?.phone_show?:"0"
            showContactInfo(user,qq_show.toInt(),wx_show.toInt(),phone_show.toInt())

            // These run after showContactInfo, so the twitter text ends up as user.twitter,
            // replacing the user.weixin set there.
            tv_contact_facebook_txt.text = user.facebook

            tv_contact_twitter_txt.text = user.twitter



    }

    // Fades the header background in once rl_top has scrolled off the top of the screen.
    private fun onScrollChanged(activity: PersonalActivity,scrollView:NestedScrollView,scrollX:Int,scrollY:Int,oldScrollX:Int,oldScrollY:Int) {
        // location receives the view's on-screen x and y. y > 0 means the top of rl_top is still
        // below the screen's top edge, so the header stays fully transparent.
        val location = IntArray(2)
        activity.findViewById<View>(R.id.rl_top).getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        if (y > 0) {
            activity.findViewById<View>(R.id.view_header_bg).setAlpha(0f)
        } else {
            // Alpha grows with scroll offset scrollY: scrollY = 250 gives 0.5, and scrollY = 500
            // or more is capped at 1.
            val alpha = scrollY * 2.0f / 1000
            activity.findViewById<View>(R.id.view_header_bg)
                .setAlpha(if (alpha > 1) 1.0f else alpha)
        }

    }

    /**
     * Nullable because onActivityResult assigns the bundle's list, which can be null.
     * loadUserData, submitPersonalInfo, updateInterest and the MyInterestActivity launch all share
     * this list.
     */
    private var selectedInterestIds:ArrayList<Int>? =ArrayList()

    /**
     * Sends the current signature under "signature". The edited text comes back in
     * onActivityResult with result code 33.
     */
    private fun openSignatureEditor(){
        val intent = Intent(this, SignatureActivity::class.java)
        val bundle = Bundle()
        bundle.putString("signature", tv_signature.text.toString())
        intent.putExtras(bundle)
        startActivityForResult(intent, 0)
    }

    /**
     * statusNone loads an empty URL, so only defaultHeadIcon can appear. Checking, passed, null
     * and unknown statuses all load headImage, with defaultHeadIcon passed as well.
     */
    private fun loadHeadImage(status:String? ,headImage:String?){
        if (status == statusNone) {
            ImageHelper.loadCircleImage(
                "", img_my_photo, defaultHeadIcon
            )
        } else if (status == statusChecking) {
            ImageHelper.loadCircleImage(
                headImage, img_my_photo, defaultHeadIcon
            )
        } else if (status == statusPassed) {
            ImageHelper.loadCircleImage(
                headImage, img_my_photo, defaultHeadIcon
            )
        } else {
            ImageHelper.loadCircleImage(
                headImage, img_my_photo, defaultHeadIcon
            )
        }
    }

    /**
     * Sets result 34 with the nickname currently in AppUser: the parsed one after a save, or the
     * unchanged one on back. The activity is then passed to LokApp.removeActivity instead of
     * calling finish here.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("nick_name", AppUser.getInstance().getUser().nickName)
        setResult(34, intent)
        LokApp.getInstance().removeActivity(this)
    }

    /**
     * A null height leaves both labels untouched. A value already containing "cm" is shown as it
     * is; otherwise height_unit is appended, so "170" becomes "170" plus that unit.
     */
    private fun showHeight(height:String?) {

        height?.let {
            if(it.contains("cm")){
                tv_info_height.setText(it)
                tv_base_height.setText(it)
                return
            }
            tv_info_height.setText(it +getString(R.string.height_unit))
            tv_base_height.setText(it +getString(R.string.height_unit))

        }
    }


    /**
     * The stored weight is mapped through getArrangeConfigValue and parsed with toInt, which
     * throws on non-numeric text. Results under 40 and empty input both show "60kg"; 55 shows
     * "55kg".
     */
    private fun showWeight(weight:String?) {
        if(!TextUtils.isEmpty(weight)){
           val weightKg =  LokApp.getInstance().userConfigManager.getArrangeConfigValue("weight",weight,this)
            val weightReal = weightKg.toInt()
            if(weightReal <40){
                tv_details_weight.text = "60kg"
            }else{
                tv_details_weight.text = "${weightReal}kg"
            }


        }else{
            tv_details_weight.text = "60kg"
        }
    }



    /**
     * The dialog is attached to tv_details_birthday, and that label is what submitPersonalInfo
     * sends as birthday.
     */
    private fun showBirthdayDialog(){
        val dialog = BirthdayDialog(this)
        dialog.attachTargetLabel(tv_details_birthday)
        dialog.setTitle(getString(R.string.birthday))
        dialog.show()
    }
   /**
    * limit goes to the ContactDialog constructor, 30 for social accounts and 20 for phone. Only
    * the phone rows pass openProtected as true.
    */
   private fun showContactDialog(targetLabelMsg:TextView, targetLabelStatus:TextView,title:String,msg:String,limit:Int,openProtected:Boolean) {

        val contactDialog = ContactDialog(this,limit)
        contactDialog.attachTargetLabelMsg(targetLabelMsg)
        contactDialog.attachTargetLabelStatus(targetLabelStatus)
        contactDialog.setTitle(title)
        contactDialog.setMsg(msg)
        contactDialog.switchOpenProtected(openProtected)
        contactDialog.show()
    }

    /**
     * height comes from the arrange config, weight and bust from local arrays, and other keys from
     * getConfigArray. A null array logs an error and no dialog opens. The starting index comes
     * from matching the label's current text.
     */
    private fun showPickerDialog(target: TextView,key:String,title: String) {
        var array:Array<String>?
        when (key) {
            "height" -> {
                array = LokApp.getInstance().userConfigManager.getArrangeConfigArray(key, this)
            }
            "weight" -> {
                array = getWeightArray()
            }
            "bust"->{
                array = getBustArray()
            }
            else -> {
                array = LokApp.getInstance().userConfigManager.getConfigArray(key)
            }
        }
        if (array == null) {
            Log.e(
                "PersonalActivity", "array is empty"
            )
            return
        }

        val current = indexOfValue(array, target.text.toString())
       
        pickerDialog = null
        pickerDialog = PickerDialog(this)
        pickerDialog?.attachTargetLabel(target)
        pickerDialog?.setTitle(title)
        pickerDialog?.initData(array)
        pickerDialog?.setValue(current)
        pickerDialog?.show()
    }

    /**
     * The dialog is attached to the nick label and starts with the given current nickname.
     */
    private fun showNickDialog(target: TextView,title: String,currntNick:String) {
        val nickDialog = NickDialog(this)
        nickDialog.attachTargetLabel(target)
        nickDialog.setTitle(title)
        nickDialog.setNickName(currntNick)
        nickDialog.show()
    }

    /**
     * Assigned in onCreate before the country callback can call loadUserData, so showContactInfo
     * always finds it initialised.
     */
    private lateinit var CONTACT_ACTION_MSG :Array<String>

    /**
     * Header height is the status bar height plus 46dp, with 20dp used when the system dimen is
     * not found. For example, a 60px status bar with 46dp at 138px gives a 198px header, and the
     * same 60px becomes the content's top padding.
     */
    private fun initView() {
        header_tv_confirm.visibility =View.VISIBLE
        rl_details_birthday.setOnClickListener(this)

        // The colour int is compared with 0, so a colour of 0x00000000 takes the
        // setCustomStatusBar branch instead of tinting.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor())
        } else {
            setCustomStatusBar()
        }
        val defHeight = ApplicationUtil.dip2px(20F)
        val statusHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = defHeight
        if (statusHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusHeightId)
        }
        // The cast needs rl_header's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        var params = rl_header.getLayoutParams() as RelativeLayout.LayoutParams
        params.height = statusBarHeight + ApplicationUtil.dip2px(46F)
        rl_header.setLayoutParams(params)

        rl_header_content.setPadding(
            rl_header_content.getPaddingLeft(),
            statusBarHeight,
            rl_header_content.getPaddingRight(),
            rl_header_content.getPaddingBottom()
        )

        val activity = this
        // Every scroll change is forwarded to onScrollChanged, which recomputes the header alpha.
        scroll_view_per.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener{view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(activity ,view,scrollX,scrollY,oldScrollX,oldScrollY)
        })


    }

    /**
     * Users whose userInfo sex is 1 may always edit. For others, a non-empty value with status 0
     * shows the checking toast and status 1 the passed toast, and both refuse. Any other status,
     * or an empty value, allows the edit.
     */
    private fun canEditContact(value: String?, status: Int): Boolean {
        if (AppUser.getInstance().userInfo?.sex == 1) {
            return true
        }
        if (!TextUtils.isEmpty(value)) {
            if (status == 0) {
                ApplicationUtil.showToast(
                    this,
                    getString(R.string.hint_checking)
                )
                return false
            } else if (status == 1) {
                ApplicationUtil.showToast(
                    this,
                    getString(R.string.hint_check_pass)
                )
                return false
            }
        }
        return true
    }


    /**
     * A linear search by id. It returns null for unknown ids or before the interests list has
     * loaded.
     */
    fun getInterestName(id:Int):String?{
        for(interest in interests){
            if(interest.id ==id){
                return interest.name
            }
        }
        return null
    }


    fun initStatusBarColor():Int {
        return resources.getColor(R.color.transparent)
    }



    /**
     * requestCode is not checked; only resultCode decides. 32 and a null Intent are ignored, 33
     * carries the signature, and 54 replaces the interest ids, which can leave them null, before
     * the names are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 32) {
            return
        }
        if (data == null) {
            return
        }
        if (resultCode == 33) {
            val bundle =data.extras
            val signature =bundle?.getString("signature")
            tv_signature.setText(signature)
        }else if(resultCode == 54){
            val bundle = data.extras
            selectedInterestIds = bundle?.getIntegerArrayList("interestID")
            updateInterest()

        }

    }

    /**
     * Goes through finishWithResult so that result 34 is set; super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * The facebook, twitter and whatsapp rows are gated by canEditContact, while the phone rows
     * open their dialog directly. Sex and constellation rows only show a toast saying they cannot
     * change.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.header_img_btn_back -> finishWithResult()
            R.id.header_tv_confirm -> {
                submitPersonalInfo()
            }
            R.id.rl_facebook->{
                val facebook_status = AppUser.getInstance().getUser().facebook_status
                var facebook = AppUser.getInstance().getUser().facebook

                if(!canEditContact(facebook,facebook_status)) return
                showContactDialog(tv_contact_facebook_txt,tv_contact_facebook,"facebook",tv_contact_facebook_txt.text.toString(),30,false)
            }
            R.id.tv_contact_facebook->{
                val facebook_status = AppUser.getInstance().getUser().facebook_status
                var facebook = AppUser.getInstance().getUser().facebook

                if(!canEditContact(facebook,facebook_status)) return
                showContactDialog(tv_contact_facebook_txt,tv_contact_facebook,"facebook",tv_contact_facebook_txt.text.toString(),30,false)
            }
            R.id.rl_twitter->{
                var twitter_status = AppUser.getInstance().getUser().twitter_status
                var twitter = AppUser.getInstance().getUser().twitter
                if(!canEditContact(twitter ?: "",twitter_status)) return
                showContactDialog(tv_contact_twitter_txt,tv_contact_twitter,"twitter",tv_contact_twitter_txt.text.toString(),30,false)
            }
            R.id.tv_contact_twitter->{
                var twitter_status = AppUser.getInstance().getUser().twitter_status
                var twitter = AppUser.getInstance().getUser().twitter
                if(!canEditContact(twitter ?: "",twitter_status)) return
                showContactDialog(tv_contact_twitter_txt,tv_contact_twitter,"twitter",tv_contact_twitter_txt.text.toString(),30,false)
            }
            R.id.rl_phone->{
                showContactDialog(tv_contact_phone_txt,tv_contact_phone,getString(R.string.phone),tv_contact_phone_txt.text.toString(),20,true)
            }
            R.id.tv_contact_phone->{
                showContactDialog(tv_contact_phone_txt,tv_contact_phone,getString(R.string.phone),tv_contact_phone_txt.text.toString(),20,true)
            }
            R.id.rl_whatsapp->{
                val whatsApp_check = AppUser.getInstance().getUser().whatsapp_status
                var whatsApp = AppUser.getInstance().getUser().whatsApp
                if(!canEditContact(whatsApp,whatsApp_check)) return
                showContactDialog(tv_contact_whatsapp_txt,tv_contact_whatsapp,"Whatsapp",tv_contact_whatsapp_txt.text.toString(),30,false)
            }
            R.id.tv_signature->{
                openSignatureEditor()
            }
            R.id.tvInterest->{
               // Passes the current ids with 1; the edited list comes back in onActivityResult
               // with result code 54.
               MyInterestActivity.start(this,selectedInterestIds,1)
            }
            R.id.rl_info_nick->{
                showNickDialog(tv_info_nick,getString(R.string.nickname),tv_info_nick.text.toString())
            }
            R.id.rl_info_sex->{
                ApplicationUtil.showToast(this, R.string.sex_can_not_change)
            }
            R.id.rl_info_height->{
                showPickerDialog(tv_info_height,"height",resources.getString(R.string.height_picker_dialog_title))
            }
            R.id.rl_info_income->{
                showPickerDialog(tv_info_income,"income",resources.getString(R.string.earning_picker_dialog_title))
            }
            R.id.rl_info_married->{
                showPickerDialog(tv_info_married,"marry",resources.getString(R.string.married_picker_dialog_title))
            }
            R.id.rl_details_education->{
                showPickerDialog(tv_details_education,"education",resources.getString(R.string.degree_picker_dialog_title))
            }
            R.id.rl_details_profession->{
                showPickerDialog(tv_details_profession,"job",resources.getString(R.string.career_picker_dialog_title))
            }
            R.id.rl_details_weight->{
                showPickerDialog(tv_details_weight,"weight",resources.getString(R.string.weight_picker_dialog_title))
            }
            R.id.rl_details_bust, R.id.tv_details_bust->{
                showPickerDialog(tv_details_bust,"bust",resources.getString(R.string.bust_picker_dialog_title))
            }
            R.id.rl_details_birthday->{
                showBirthdayDialog()
            }
            R.id.rl_details_constellation->{
                ApplicationUtil.showToast(this, R.string.star_can_not_change)
            }
            R.id.rl_living_place->{
                // The chosen country arrives in onCountryItemClick because this activity registers
                // as the listener.
                val dialogFragment = SelectCountryFragment.newInstance(false)
                dialogFragment.setOnCountryClickListener(this)
                DialogFragmentHelper.showDialogFragment(
                    supportFragmentManager,
                    dialogFragment
                )
            }
        }
    }

    /**
     * Updates only the living-place label.
     */
    override fun onCountryItemClick(country: Country) {
        tv_info_living_place.text = country.country_name
    }

    /**
     * The order matters. The binding must exist before the synthetic views are touched, and
     * parseLocalConfig must run before any config lookups. The callback's countries, success and
     * code are ignored, so loadUserData runs whatever the cache outcome is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_personal)
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        pageName = getString(R.string.profile)
        CONTACT_ACTION_MSG = arrayOf(getString(R.string.public_word),getString(R.string.private_word), getString(R.string.private_word))
        LokApp.getInstance().userConfigManager.parseLocalConfig(this)
        initView()
        Cache.getCountriesAsyn { countries, success, code -> loadUserData() }

        updateCompletenessHints();
        updateRankLevel()
        requestInterest()
    }

    /**
     * Both a transport failure and a non-200 or null body show network_err through the application
     * context. On success, Gson turns the data array into interests, and updateInterest then turns
     * the selected ids into names.
     */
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
                    }
                    if (obj == null || obj.optInt("code") != 200) {
                        ApplicationUtil.showToast(
                            LokApp.getInstance(),
                            LokApp.getInstance().resources.getString(R.string.network_err)
                        )
                        return
                    }
                    try {
                        val dataArray = obj.optJSONArray("data")
                        if (dataArray != null) {
                            interests = Gson().fromJson<MutableList<Interest>>(
                                dataArray.toString(),
                                object : TypeToken<MutableList<Interest>>() {}.type
                            )
                            updateInterest()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Runs only above KitKat. It shows status_bar_view at the status bar's height, which needs a
     * LinearLayout parent for the cast, and then makes the status bar immersive with 0 alpha.
     */
    fun setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            findViewById<View>(R.id.status_bar_view).visibility = View.VISIBLE
            val layoutParams =
                findViewById<View>(R.id.status_bar_view).layoutParams as LinearLayout.LayoutParams
            layoutParams.height = statusBarHeight
            findViewById<View>(R.id.status_bar_view).requestLayout()
            StatusBarUtil.immersiveStatusBar(this, 0.0f)
        }
    }

    /**
     * Joins the names of the selected ids with spaces and skips ids with no name. For example, ids
     * [2, 5] named "Music" and "Travel" give "Music Travel", while a null or empty list leaves the
     * label empty.
     */
    fun updateInterest(){
        var interest = ""
        selectedInterestIds?.let {
            for(id in it){
                val name = getInterestName(id)
                name?.let {
                    if(interest.length >0){
                        interest += " "+name
                    }else{
                        interest= name
                    }
                }
            }
        }

        tvInterest.text = interest
    }
}
