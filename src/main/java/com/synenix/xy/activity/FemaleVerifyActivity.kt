/*
 * Runs the identity verification screen in two modes picked by the is_register extra: finishing a
 * new account's registration, or viewing and resubmitting an existing user's record. For existing
 * users, loadIdentity fills the form, sets verifyStatus and lets applyStatusUi lock or unlock it,
 * then loadPhotos and setupVideoGrid fill both grids. Photos and the video pass through permission
 * requests, camera or gallery, onActivityResult and a QiNiuManager upload whose key lands in
 * imageUrl1..3, albumUsers or videoUrl. validateAndSubmit then posts straight to the identity
 * endpoint, or runs timestamp, signed register post, saveRegisterInfo, requestSession and
 * handleSessionResponse in that order.
 */
package com.synenix.xy.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.beans.LocationInfo
import com.cj.lib.app.util.AppUtil
import com.cj.lib.app.util.GlideUtil
import com.cj.lib.app.util.SharedPrefencesUtils
import com.cj.lib.app.util.StatusBarUtil
import com.synenix.xy.R
import com.synenix.xy.adatper.VerifyAlbumAdapter
import com.synenix.xy.adatper.VerifyVideoAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.AlbumUser
import com.synenix.xy.config.PayConfig
import com.synenix.xy.databinding.ActivityFemaleVerifyBinding
import com.synenix.xy.util.AppFileManager
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.Cache
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.util.ShareDataManager
import com.synenix.xy.util.WebSocketUtil
import com.synenix.xy.viewModel.FemaleVerifyViewModel
import com.synenix.xy.widget.PhotoDialog

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * onClick dispatches by view id, and the two adapter callbacks report a tapped delete icon by grid
 * position, where position 0 is always the placeholder add cell.
 */
class FemaleVerifyActivity : BaseActivity(), View.OnClickListener, VerifyAlbumAdapter.DeleteAlbumItemListener, VerifyVideoAdapter.DeleteVideoItemListener {
    /**
     * These three values go in the action parameter of /app/user/photos.php: actionView lists the
     * album, actionInsert adds an uploaded key and actionDelete removes an entry by id.
     */
    private val actionView = "view" //请求所有图片
    private val actionInsert = "insert"
    private val actionDelete = "delete" //删除指定的图片

    /**
     * Stays -1 until loadIdentity reads a status, and stays -1 when the identity call returns
     * result 4. applyStatusUi treats -1 as a fresh editable form; the value is also handed to both
     * grid adapters and to DueBankActivity.start.
     */
    private var verifyStatus = -1 //未认证（首次进入）

    /**
     * 是否可编辑
     */
    private var canEdit = false

    /**
     * 存储认证相册图片信息列表
     */
    private var albumUsers: MutableList<AlbumUser>? = null

    /**
     * 注册页进入
     */
    private var isRegister = false
    /**
     * Filled only in registration mode from the previous screen's extras and sent with the
     * register request; nickname is added only when non-empty.
     */
    private var nickname: String? = null
    private var headImg: String? = null
    private var weixinId: String? = null
    /**
     * Set from the extras, then overwritten by loadIdentity and by the bank screen result, and
     * passed to DueBankActivity.start. Both submit methods put a phone parameter last from
     * binding.etPhone.
     */
    private var phone: String? = null

    /**
     * Constant sent as the birthday parameter of each registration; the birthday extra is stored
     * only in the view model.
     */
    private val birthday = "1996-01-01"

    /**
     * Obtained lazily from ViewModelProvider, so the instance is scoped to this activity and kept
     * across configuration changes; it is first touched in onCreate when bound to the layout.
     */
    val _viewModel: FemaleVerifyViewModel by lazy {
        ViewModelProvider(this).get(
            FemaleVerifyViewModel::class.java
        )
    }
    private lateinit var binding: ActivityFemaleVerifyBinding
    /**
     * Created at the end of onCreate; upload callbacks post to it to update views on the main
     * thread, so it must exist before any upload can finish.
     */
    private var mainHandler: Handler? = null

    /**
     * These slot tags are never passed to startActivityForResult themselves: takePhoto and
     * pickFromGallery map each to a companion request code, and onActivityResult maps the code
     * back to the tag for uploadIdentityPhoto or upload2Album.
     */
    private val slotOneRequestCode = 17           // 认证页面添加的第一张照片
    private val slotTwoRequestCode = 18           // 认证页面添加的第二张照片
    private val slotThreeRequestCode = 24         // 认证页面添加的第三张照片
    private val albumRequestCode = 49             // 认证页面添加照片墙的照片
    /**
     * Upload keys of the three identity photos, or the ID_photo values read from the server; sent
     * as image_url_1..3 and required non-empty by validateAndSubmit.
     */
    private var imageUrl1: String? = null
    private var imageUrl2: String? = null
    private var imageUrl3: String? = null

    /**
     * 拍照时存临时图片的path
     */
    private var tempPhotoFile: File? = null
    /**
     * Where the camera writes its picture: a Uri from AppFileManager.createImgFile on API 24 and
     * newer, otherwise a file Uri for tempPhotoFile. On older versions onActivityResult rebuilds
     * it from tempPhotoFile's absolute path before compressing.
     */
    private var photoUri: Uri? = null

    //到账信息
    private var payeeAddress: String? = null //Payee address
    /**
     * The bank fields come from loadIdentity or from the DueBankActivity result and are handed
     * back to DueBankActivity.start; payeeAddress, swiftCode and iban also go into both submit
     * requests, with iban sent as account_number.
     */
    private var swiftCode: String? = null //Swift-Code
    private var iban: String? = null //IBAN
    private var payee: String? = null //Payee
    private var bankAddress: String? = null //Bank Address

    /**
     * Plain accessors for the bank fields; code in this class reads and writes the fields directly
     * rather than through them.
     */
    fun getPayee(): String? {
        return payee
    }

    fun setPayee(payee: String?) {
        this.payee = payee
    }

    fun getPayeeAddress(): String? {
        return payeeAddress
    }

    fun setPayeeAddress(payeeAddress: String?) {
        this.payeeAddress = payeeAddress
    }

    fun getBankAddress(): String? {
        return bankAddress
    }

    fun setBankAddress(bankAddress: String?) {
        this.bankAddress = bankAddress
    }

    fun getSwiftCode(): String? {
        return swiftCode
    }

    fun setSwiftCode(swiftCode: String?) {
        this.swiftCode = swiftCode
    }

    fun getIban(): String? {
        return iban
    }

    fun setIban(iban: String?) {
        this.iban = iban
    }

    /**
     * Index 0 holds a null placeholder drawn as the add cell and a video frame, when present, sits
     * at index 1, so size 2 means one video is attached.
     */
    private var videoThumbs: ArrayList<Bitmap?>? = null
    private var videoAdapter: VerifyVideoAdapter? = null
    /**
     * Either the uploaded path from RecordActivity's video_qiniu_path extra or video_url from the
     * server; sent as video_url and given to setupVideoGrid to fetch a preview frame.
     */
    private var videoUrl: String? = null

    /**
     * 显示相册
     */
    private var albumAdapter: VerifyAlbumAdapter? = null

    /**
     * is_register is read before initData, which branches on _viewModel.isRegister. A
     * non-registering user whose stored sex is 1 gets finish(), which does not return from
     * onCreate, so initView and initData still run afterwards. mainHandler is created last, before
     * any user action can start an upload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_female_verify)
        binding.apply {
            this.viewModel = this@FemaleVerifyActivity._viewModel
            this.lifecycleOwner = this@FemaleVerifyActivity
            isRegister = intent.getBooleanExtra("is_register", false)
            _viewModel.isRegister = isRegister
            if (!isRegister && AppUser.getInstance().user.sex == 1) {
                finish()
            }
        }
        initView()
        initData()
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * 最终调用提交方法
     *
     * @param timestamp
     */
    private fun doVerifyRegister(timestamp: Long) {
        // 获取签名
        val signature = ApplicationUtil.getRegisterSignature(timestamp)

        // Builds the signed register request. The signature comes from
        // ApplicationUtil.getRegisterSignature on the server timestamp, and both are sent
        // together, so the timestamp passed in must be the one used for signing. Name, ID, et_wx
        // and et_qq text is trimmed first; the image keys, video, head image and bank fields are
        // put as they are, null included.
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname)
        }
        // Drops characters with code 32 or less from both ends: startIndex walks right to the
        // first visible character, then endIndex walks left. For two spaces, "Ann", a space and a
        // newline (length 7), startIndex stops at 2, endIndex falls from 6 to 4, and
        // subSequence(2, 5) gives "Ann". An empty or all-blank field leaves startIndex past
        // endIndex and yields an empty string.
        params.put("real_name", run {
            val sequence = findViewById<EditText>(R.id.et_name).text.toString()
            var startIndex = 0
            var endIndex = sequence.length - 1
            var isStartIndexSet = false
            while (startIndex <= endIndex) {
                val currentChar =
                    if (!isStartIndexSet) sequence[startIndex] else sequence[endIndex]
                val currentCharIsWhitespaceOrControl = currentChar.toInt() <= 32
                if (!isStartIndexSet) {
                    if (!currentCharIsWhitespaceOrControl) {
                        isStartIndexSet = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!currentCharIsWhitespaceOrControl) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            sequence.subSequence(startIndex, endIndex + 1).toString()
        })
        // Same two-ended trimming, applied to the ID number.
        params.put("ID_number", run {
            val sequence = findViewById<EditText>(R.id.et_id_number).text.toString()
            var startIndex = 0
            var endIndex = sequence.length - 1
            var isStartIndexSet = false
            while (startIndex <= endIndex) {
                val currentChar =
                    if (!isStartIndexSet) sequence[startIndex] else sequence[endIndex]
                val currentCharIsWhitespaceOrControl = currentChar.toInt() <= 32
                if (!isStartIndexSet) {
                    if (!currentCharIsWhitespaceOrControl) {
                        isStartIndexSet = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!currentCharIsWhitespaceOrControl) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            sequence.subSequence(startIndex, endIndex + 1).toString()
        })
        // Same trimming for the et_wx field; the result is sent only when non-empty, so an
        // all-blank field omits the weixin key.
        val wxId: String = run {
            val sequence = findViewById<EditText>(R.id.et_wx).text.toString()
            var startIndex = 0
            var endIndex = sequence.length - 1
            var isStartIndexSet = false
            while (startIndex <= endIndex) {
                val currentChar =
                    if (!isStartIndexSet) sequence[startIndex] else sequence[endIndex]
                val currentCharIsWhitespaceOrControl = currentChar.toInt() <= 32
                if (!isStartIndexSet) {
                    if (!currentCharIsWhitespaceOrControl) {
                        isStartIndexSet = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!currentCharIsWhitespaceOrControl) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            sequence.subSequence(startIndex, endIndex + 1).toString()
        }
        if (!TextUtils.isEmpty(wxId)) {
            params.put("weixin", wxId)
        }
        // Same trimming for the QQ field, also sent only when non-empty.
        val qqId: String = run {
            val sequence = findViewById<EditText>(R.id.et_qq).text.toString()
            var startIndex = 0
            var endIndex = sequence.length - 1
            var isStartIndexSet = false
            while (startIndex <= endIndex) {
                val currentChar =
                    if (!isStartIndexSet) sequence[startIndex] else sequence[endIndex]
                val currentCharIsWhitespaceOrControl = currentChar.toInt() <= 32
                if (!isStartIndexSet) {
                    if (!currentCharIsWhitespaceOrControl) {
                        isStartIndexSet = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!currentCharIsWhitespaceOrControl) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            sequence.subSequence(startIndex, endIndex + 1).toString()
        }
        if (!TextUtils.isEmpty(qqId)) {
            params.put("qq", qqId)
        }
        // Put without checks; validateAndSubmit has already required all three keys and a video
        // thumbnail before this method can run.
        params.put("image_url_1", imageUrl1)
        params.put("image_url_2", imageUrl2)
        params.put("image_url_3", imageUrl3)
        params.put("video_url", videoUrl)
        params.put("birthday", birthday)
        // Matches the sex value 2 that saveRegisterInfo stores locally once the account exists.
        params.put("sex", "2")
        params.put("head_img", headImg)
        params.put("phone", phone)
        params.put("timestamp", "$timestamp")
        params.put("signature", signature)

        // Both countries come from the view model, set by loadIdentity or by the bank screen
        // result; the other three bank values are this activity's own fields.
        params.put("payee_country", _viewModel.payee_country.value)
        params.put("payee_address", payeeAddress)
        params.put("bank_country", _viewModel.bank_country.value)
        params.put("swift_code", swiftCode)
        params.put("account_number", iban)

        // whatsapp and twitter are read from the view model fields bound to the layout, so they
        // carry whatever the user typed.
        params.put("whatsapp", _viewModel.whatsapp.value)
        params.put("twitter", _viewModel.twitter.value)
        params.put("account_number", iban)
        params.put("phone", binding.etPhone.getText().toString())

        // type and token carry the login type and openId taken from the extras in initData; openId
        // keeps the view model's own value when the extra was empty.
        params.put("type", _viewModel.loginType.toString())
        params.put("token", _viewModel.openId)

        // 国家列表就绪后提交注册信息
        Cache.getCountriesAsyn { _, _, _ ->
            AppAsyncHttpHelper.httpsPost("/app/user/register.php", params,
                object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                    // The reply is handed to handleRegisterResponse, which on success starts the
                    // local save and session steps.
                    override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                        handleRegisterResponse(httpSuccessed, obj)
                    }
                })
        }
    }


    /**
     * setup all view
     */
    private fun initView() {
        // Wires the header and both grids. Taps only react at position 0, the add cell, and only
        // while canEdit, which applyStatusUi sets, is true.
        findViewById<TextView>(R.id.header_tv_title).setText(R.string.info_authentication)
        findViewById<ImageView>(R.id.header_img_btn_back).setOnClickListener(this)

        findViewById<GridView>(R.id.gv_photos).setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                if (canEdit) {
                    AppLog.i("aaa", "mAlbumUserList:" + albumUsers!!.size)
                    // albumUsers counts the placeholder, so size 7 means six photos and triggers
                    // photo_enough. At size 6 the picker opens and one more upload reaches 7, the
                    // count validateAndSubmit requires.
                    if (albumUsers!!.size > 6) {
                        ApplicationUtil.showToast(
                            this,
                            R.string.photo_enough
                        )
                        return@setOnItemClickListener
                    }
                    showPhotoPicker(albumRequestCode)
                }
            }
        }
        findViewById<GridView>(R.id.gv_video).setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                if (canEdit) {
                    AppLog.i("aaa", "mAlbumUserList:" + videoThumbs!!.size)
                    // Size 2 means the placeholder plus one video, so a second recording is
                    // refused until the thumbnail is deleted.
                    if (videoThumbs!!.size > 1) {
                        ApplicationUtil.showToast(
                            this,
                            R.string.video_has_upload
                        )
                        return@setOnItemClickListener
                    }
                    // Recording needs camera, microphone and storage. A denial opens the app's
                    // permission settings through CommonUtil.jumpPermissionSetting; a grant opens
                    // RecordActivity for REQUEST_VIDEO_RECORD.
                    PermissionUtils.reqPermission(
                        this@FemaleVerifyActivity,
                        object : PermissionUtils.OnPermissionResultListener() {
                            override fun onDenied(
                                context: Context?,
                                grantedPermissions: List<String>?,
                                deniedPermissions: List<String>,
                                reqPermission: List<String>?
                            ) {
                                super.onDenied(
                                    context,
                                    grantedPermissions,
                                    deniedPermissions,
                                    reqPermission
                                )
                                CommonUtil.jumpPermissionSetting(this@FemaleVerifyActivity)
                            }

                            override fun onGrated(context: Context, permissions: List<String>) {
                                super.onGrated(context, permissions)
                                val intent = Intent(this@FemaleVerifyActivity,RecordActivity::class.java).apply {
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing RecordActivity
                                    // in the task and removes anything above it, instead of
                                    // stacking a second instance.
                                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                }
                                startActivityForResult(intent,REQUEST_VIDEO_RECORD)
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
        StatusBarUtil.setStatusBarDarkMode(this)
    }

    /**
     * Registration mode builds both grids locally with only their placeholder cells and unlocks
     * the form through applyStatusUi(-1); other users get fields, status and grids from
     * loadIdentity.
     */
    private fun initData() {
        //判断上个页面是否是注册页面,如果是注册页，则直接显示提交按钮
        if (_viewModel.isRegister) {
            nickname = intent.getStringExtra("nickname")
            headImg = intent.getStringExtra("head_img")
            weixinId = intent.getStringExtra("weixin_id")
            phone = intent.getStringExtra("phone")
            _viewModel.country.value = intent.getStringExtra("country")
            _viewModel.birthday.value = intent.getStringExtra("birthday")
            _viewModel.phone.value = intent.getStringExtra("phone")
            _viewModel.loginType = intent.getIntExtra("loginType", 0)
            _viewModel.nickname.value = nickname

            // openId is taken only when the extra is non-empty, so the !! never sees null here.
            if (!TextUtils.isEmpty(intent.getStringExtra("openId"))) {
                _viewModel.openId = intent.getStringExtra("openId")!!
            }
            // The empty AlbumUser at index 0 is drawn as the add cell; verifyStatus is still -1,
            // so the adapter starts in its editable state.
            albumUsers = ArrayList()
            albumUsers?.add(0, AlbumUser())
            albumAdapter = VerifyAlbumAdapter(this, albumUsers, verifyStatus)
            albumAdapter!!.setOnDeleteAlbumItemListener(this)
            findViewById<GridView>(R.id.gv_photos).adapter = albumAdapter

            videoThumbs = ArrayList()
            videoThumbs?.add(0, null)
            videoAdapter = VerifyVideoAdapter(this, videoThumbs, verifyStatus)
            videoAdapter!!.setOnDeleteVideoItemListener(this)
            findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
            adjustGridHeight(findViewById<GridView>(R.id.gv_video))
            applyStatusUi(-1)

        } else {
            loadIdentity()
        }
    }

    /**
     * 读取认证信息
     */
    private fun loadIdentity() {
        // The dialog shown here is dismissed first thing in the callback, again in each failure
        // branch, and again by setupVideoGrid or VideoFrameLoadTask.
        ApplicationUtil.createLoadingDialog(this).show()
        AppAsyncHttpHelper.httpsGet("/app/paycall/user_identity.php", null,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    AppLog.i("aaa", "USER_IDENTITY:$obj")
                    ApplicationUtil.dismissLoadingDialog()
                    if (!httpSuccessed) {
                        ApplicationUtil.dismissLoadingDialog()
                        ApplicationUtil.showToast(
                            this@FemaleVerifyActivity,
                            this@FemaleVerifyActivity.resources.getString(R.string.network_err)
                        )
                        return
                    }
                    val code = obj.optInt("code")
                    if (code != 200) {
                        ApplicationUtil.dismissLoadingDialog()
                        ApplicationUtil.showToast(
                            this@FemaleVerifyActivity,
                            obj.optString("desc", this@FemaleVerifyActivity.resources.getString(R.string.network_err))
                        )
                        return
                    }
                    try {
                        val data = obj.getJSONObject("data")
                        val result = data.optInt("result")
                        // Result 4 keeps verifyStatus at -1, so the empty form stays editable, and
                        // the grids still load with an empty video list.
                        if (result == 4) { //还没有进行过认证，直接显示提交按钮
                            ApplicationUtil.dismissLoadingDialog()
                            applyStatusUi(verifyStatus)
                            loadPhotos()
                            setupVideoGrid("")
                            return
                        }
                        // Text fields are only overwritten with non-empty values, so an empty
                        // server value keeps what the field already holds.
                        val msg = data.getJSONObject("msg")
                        if (!TextUtils.isEmpty(msg.optString("real_name"))) {
                            this@FemaleVerifyActivity.findViewById<EditText>(R.id.et_name).setText(msg.optString("real_name"))
                        }
                        if (!TextUtils.isEmpty(msg.optString("ID_number"))) {
                            this@FemaleVerifyActivity.findViewById<EditText>(R.id.et_id_number).setText(msg.optString("ID_number"))
                        }

//                        wx
                        val wxStatus = msg.optInt("wx_status")
                        // Status 0, 1 and 2 show dai_shen_he, shen_he_tong_guo and
                        // shen_he_bu_tong_guo; any other value, including the 0 that optInt
                        // returns for a missing key, follows the same table, so a missing key
                        // shows the 0 label.
                        when (wxStatus) {
                            0 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_wx_status).text =
                                getString(R.string.dai_shen_he)

                            1 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_wx_status).text =
                                getString(R.string.shen_he_tong_guo)
                            2 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_wx_status).text =
                                getString(R.string.shen_he_bu_tong_guo)
                        }
//                        Whatsapp
                        if (!TextUtils.isEmpty(msg.optString("whatsapp"))) {
                            _viewModel.whatsapp.value = msg.optString("whatsapp")
                        }

                        val whatsappStatus = msg.optInt("whatsapp_status")
                        when (whatsappStatus) {

                            0 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_whatsapp_status).text =
                                getString(R.string.dai_shen_he)
                            1 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_whatsapp_status).text =
                                getString(R.string.shen_he_tong_guo)
                            2 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_whatsapp_status).text =
                                getString(R.string.shen_he_bu_tong_guo)
                        }
//                        Twitter
                        if (!TextUtils.isEmpty(msg.optString("twitter"))) {
                            _viewModel.twitter.value = msg.optString("twitter")
                        }
                        // getString is called only after optString proved the key present and
                        // non-empty, so these reads cannot throw for missing keys.
                        if (!TextUtils.isEmpty(msg.optString("payee_country"))) {
                            _viewModel.payee_country.value = msg.getString("payee_country")
                        }
                        if (!TextUtils.isEmpty(msg.optString("bank_country"))) {
                            _viewModel.bank_country.value = msg.getString("bank_country")
                        }
                        if (!TextUtils.isEmpty(msg.optString("phone"))) {
                            _viewModel.phone.value = msg.getString("phone")
                        }
//                        Payee address
                        if (!TextUtils.isEmpty(msg.optString("payee_address"))) {
                            payeeAddress = msg.optString("payee_address", "")
                        }
//                        swiftCode
                        if (!TextUtils.isEmpty(msg.optString("swift_code"))) {
                            swiftCode = msg.optString("swift_code", "")
                        }
//                        IBAN
                        if (!TextUtils.isEmpty(msg.optString("account_number"))) {
                            iban = msg.optString("account_number", "")
                        }
                        val twitterStatus = msg.optInt("twitter_status")
                        when (twitterStatus) {

                            0 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_twitter_status).text =
                                getString(R.string.dai_shen_he)
                            1 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_twitter_status).text =
                                getString(R.string.shen_he_tong_guo)
                            2 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_twitter_status).text =
                                getString(R.string.shen_he_bu_tong_guo)
                        }
//                        QQ
                        val qqStatus = msg.optInt("qq_status")
                        when (qqStatus) {

                            0 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_qq_status).text =
                                getString(R.string.dai_shen_he)
                            1 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_qq_status).text =
                                getString(R.string.shen_he_tong_guo)
                            2 -> this@FemaleVerifyActivity.findViewById<TextView>(R.id.tv_qq_status).text =
                                getString(R.string.shen_he_bu_tong_guo)
                        }

                        // Status is applied after the text fields are filled, so applyStatusUi
                        // disables fields that already show the saved values; loadPhotos then
                        // builds the album adapter with this status.
                        verifyStatus = msg.optInt("status")
                        _viewModel.status.value = verifyStatus
                        applyStatusUi(verifyStatus)
                        loadPhotos()
                        // Empty ID_photo values leave the keys null, and validateAndSubmit then
                        // refuses to submit until that slot is uploaded again.
                        if (!TextUtils.isEmpty(msg.optString("ID_photo_1"))) {
                            imageUrl1 = msg.optString("ID_photo_1")
                        }
                        if (!TextUtils.isEmpty(msg.optString("ID_photo_2"))) {
                            imageUrl2 = msg.optString("ID_photo_2")
                        }
                        if (!TextUtils.isEmpty(msg.optString("ID_photo_3"))) {
                            imageUrl3 = msg.optString("ID_photo_3")
                        }
                        if (!TextUtils.isEmpty(msg.optString("phone"))) {
                            phone = msg.optString("phone")
                        }
                        ImageHelper.loadRoundImage(
                            imageUrl1,
                            this@FemaleVerifyActivity.findViewById<ImageView>(R.id.img_1), 0, R.drawable.ic_album_default_small
                        )
                        ImageHelper.loadRoundImage(
                            imageUrl2,
                            this@FemaleVerifyActivity.findViewById<ImageView>(R.id.img_2), 0, R.drawable.ic_album_default_small
                        )
                        ImageHelper.loadRoundImage(
                            imageUrl3,
                            this@FemaleVerifyActivity.findViewById<ImageView>(R.id.img_3), 0, R.drawable.ic_album_default_small
                        )

                        // A non-empty video_url makes setupVideoGrid start VideoFrameLoadTask;
                        // otherwise the grid shows only the add cell.
                        if (!TextUtils.isEmpty(msg.optString("video_url"))) {
                            videoUrl = msg.optString("video_url")
                        }
                        setupVideoGrid(videoUrl)

                    } catch (e: Exception) {
                        // A missing data or msg object, or any other exception, ends parsing here
                        // with the fields filled so far kept and no toast shown.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 读取图片
     */
    private fun loadPhotos() {
        // Lists the current user's album with action view; handleUserPhotos replaces albumUsers
        // and the adapter with the reply.
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("action", actionView)
        AppAsyncHttpHelper.httpsGet("/app/user/photos.php", params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    handleUserPhotos(httpSuccessed, obj)
                }
            })
    }

    /**
     * 删除相册中指定位置的图片
     *
     * @param position position
     */
    override fun deleteAlbumItem(position: Int) {
        // During registration the photos exist only in albumUsers, so removal is local and a fresh
        // adapter is built; otherwise the server entry is deleted and the album reloaded. position
        // comes from the adapter and counts the placeholder at 0.
        if (isRegister) {
            albumUsers!!.removeAt(position)
            albumAdapter = VerifyAlbumAdapter(this, albumUsers, verifyStatus)
            albumAdapter!!.setOnDeleteAlbumItemListener(this)
            findViewById<GridView>(R.id.gv_photos).adapter = albumAdapter
        } else {
            deleteAlbumPhoto(position)
        }
    }

    /**
     * Removing the thumbnail drops the list below size 2, which reopens the add cell check in
     * initView for a new recording.
     */
    override fun deleteVideoItem(position: Int) {
        videoThumbs?.removeAt(position)
        videoAdapter!!.notifyDataSetChanged()
        findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
    }

    /**
     * img_1..3 open the picker with their slot tag so the upload fills the matching imageUrl.
     * tv_statement opens ProtocolActivity with a title and type 6. cl_bank hands the bank fields,
     * phone, status and both countries to DueBankActivity, whose answer onActivityResult reads.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.img_1 -> showPhotoPicker(slotOneRequestCode)
            R.id.img_2 -> showPhotoPicker(slotTwoRequestCode)
            R.id.img_3 -> showPhotoPicker(slotThreeRequestCode)
            R.id.tv_submit -> validateAndSubmit()
            R.id.header_img_btn_back ->finishOrNavigate()
            R.id.tv_statement -> {
                    val bundle = Bundle()
                bundle.putString("PROTOCO_TITLE", this.getString(R.string.statement))
                bundle.putInt("PROTOCO_TYPE", 6)
                ApplicationUtil.jumpToActivity(
                    this@FemaleVerifyActivity,
                    ProtocolActivity::class.java,
                    bundle
                )
            }
            R.id.cl_bank ->{
                DueBankActivity.start(this@FemaleVerifyActivity, payee, payeeAddress, bankAddress, swiftCode, iban,phone,verifyStatus, _viewModel.payee_country.value, _viewModel.bank_country.value)
                }
        }
    }

    /**
     * Reads the preview frame off the main thread and inserts it at index 1 after the placeholder
     * on the main thread. The dialog is dismissed even when no frame came back, because
     * loadIdentity's path ends here whenever a video URL exists.
     */
    private inner class VideoFrameLoadTask : AsyncTask<String?, Void?, Bitmap?>() {
        override fun doInBackground(vararg paths: String?): Bitmap? {
            return loadVideoFrame(paths[0])
        }

        override fun onPostExecute(result: Bitmap?) {
            if (result != null) {
                videoThumbs?.add(1, result)
                videoAdapter!!.notifyDataSetChanged()
                findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
            }
            ApplicationUtil.dismissLoadingDialog()
        }
    }

    /**
     * 读取视频第一秒的画面，失败时返回 null
     */
    private fun loadVideoFrame(videoPath: String?): Bitmap? {
        // Returns null for a null path, for an IllegalArgumentException from setDataSource, or
        // when no frame is found.
        var bitmap: Bitmap? = null
        if (videoPath == null) {
            return null
        }
        // The setDataSource overload with a header map accepts a network URL as well as a local
        // path; the empty map sends no extra headers, and release runs in every case through
        // finally.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath, HashMap())
            bitmap = retriever.getFrameAtTime(1000) // unit in microsecond
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

    /**
     * Used for a freshly recorded local file. Errors are not caught here, and the !! throws when
     * no frame at 1000 microseconds can be read, after release still runs.
     */
    private fun getVideoFrame(videoPath: String): Bitmap {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPath)
            return media.getFrameAtTime(1000)!! // unit in microsecond
        } finally {
            media.release()
        }
    }

    /**
     * Nothing starts without external storage or without an app that handles ACTION_IMAGE_CAPTURE.
     * The camera result is read from photoUri, not from the returned Intent, and a requestCode
     * other than the four slot tags starts nothing.
     */
    private fun takePhoto(requestCode: Int) {
        if (ApplicationUtil.hasSDCard()) {
            val intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 判断是否有相机
            if (intentFromCapture.resolveActivity(packageManager) != null) {
                // 照片临时存放的路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This fixed file name is reused, so each new photo replaces the previous
                    // temporary file before it is compressed.
                    photoUri = AppFileManager.createImgFile("takephoto1579.jpg")
                } else {
                    tempPhotoFile = ImageHelper.createOriginalImageFile()
                    photoUri = Uri.fromFile(tempPhotoFile)
                }
                if (photoUri != null) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                }
                if (requestCode == slotOneRequestCode){
                    startActivityForResult(intentFromCapture, PHOTO_ACTION_CAMERA_ADD1)
                }  else if (requestCode == slotTwoRequestCode){
                    startActivityForResult(intentFromCapture, PHOTO_ACTION_CAMERA_ADD2)
                }else if (requestCode == slotThreeRequestCode){
                    startActivityForResult(intentFromCapture, PHOTO_ACTION_CAMERA_ADD3)
                }else if (requestCode == albumRequestCode){
                    startActivityForResult(intentFromCapture, PHOTO_ACTION_CAMERA_ADD_ALBUM)
                }
            }
        } else {
            ApplicationUtil.showToast(
                this,
                R.string.check_sd_card
            )
        }
    }

    /**
     * Asks for phone state and storage first, then shows PhotoDialog. Item 0 leads through a
     * second camera request to takePhoto, any other item through a storage request to
     * pickFromGallery, both carrying the slot tag unchanged.
     */
    private fun showPhotoPicker(requestCode: Int) {
        PermissionUtils.reqPermission(this@FemaleVerifyActivity, object : PermissionUtils.OnPermissionResultListener() {
            override fun onDenied(context: Context?, grantedPermissions: List<String>?, deniedPermissions: List<String>, reqPermission: List<String>?) {
                super.onDenied(context, grantedPermissions, deniedPermissions, reqPermission)
                CommonUtil.jumpPermissionSetting(this@FemaleVerifyActivity)
            }

            override fun onGrated(context: Context, permissions: List<String>) {
                super.onGrated(context, permissions)
                PhotoDialog(this@FemaleVerifyActivity)
                        .setTitle(getString(R.string.pick_photo))
                        .setItems(arrayOf(getString(R.string.take_photo), getString(R.string.photo)))
                        .setOnActionClickListener { which ->
                            if (which == 0) {
                                requestCameraPermissionForCameraPicMsg(requestCode) // 拍照
                            } else {
                                requestWritePermissionForGalleryPicMsg(requestCode) // 从相册选取
                            }
                        }
                        .show()
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 申请相机与存储权限后拍照
     */
    fun requestCameraPermissionForCameraPicMsg(requestCode: Int) = PermissionUtils.reqPermission(this@FemaleVerifyActivity, object : PermissionUtils.OnPermissionResultListener() {
        override fun onDenied(context: Context?, grantedPermissions: List<String>?, deniedPermissions: List<String>, reqPermission: List<String>?) {
            super.onDenied(context, grantedPermissions, deniedPermissions, reqPermission)
            CommonUtil.jumpPermissionSetting(this@FemaleVerifyActivity)
        }

        // Both permission helpers follow the same shape: a denial opens settings, a grant runs the
        // action with the same slot tag it was given.
        override fun onGrated(context: Context, permissions: List<String>) {
            super.onGrated(context, permissions)
            takePhoto(requestCode)
        }
    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 申请读取存储权限后从相册选取
     */
    fun requestWritePermissionForGalleryPicMsg(requestCode: Int) = PermissionUtils.reqPermission(this@FemaleVerifyActivity, object : PermissionUtils.OnPermissionResultListener() {
        override fun onDenied(context: Context?, grantedPermissions: List<String>?, deniedPermissions: List<String>, reqPermission: List<String>?) {
            super.onDenied(context, grantedPermissions, deniedPermissions, reqPermission)
            CommonUtil.jumpPermissionSetting(this@FemaleVerifyActivity)
        }

        override fun onGrated(context: Context, permissions: List<String>) {
            super.onGrated(context, permissions)
            pickFromGallery(requestCode)
        }
    }, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * 从相册中选择图片
     */
    private fun pickFromGallery(requestCode: Int) {
        if (ApplicationUtil.hasSDCard()) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            if (requestCode == slotOneRequestCode){
                startActivityForResult(intent, PHOTO_ACTION_GALLERY_ADD1)
            } else if (requestCode == slotTwoRequestCode){
                startActivityForResult(intent, PHOTO_ACTION_GALLERY_ADD2)
            } else if (requestCode == slotThreeRequestCode){
                startActivityForResult(intent, PHOTO_ACTION_GALLERY_ADD3)
            }else if (requestCode == albumRequestCode){
                startActivityForResult(intent, PHOTO_ACTION_GALLERY_ADD_ALBUM)
            }

        } else {
            ApplicationUtil.showToast(
                this, R.string.check_sd_card
            )
        }
    }

    /**
     * Reads the file path from the DATA column of the first row. An empty string comes back when
     * the query gives no cursor or the column is absent, and each caller turns that into the
     * get_image_fail toast.
     */
    private fun getRealPathFromUri(contentUri: Uri): String {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = managedQuery(contentUri, proj, null, null, null) ?: return ""
        val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        if (column_index == -1) {
            return ""
        }
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }

    /**
     * Results that are not RESULT_OK are dropped. Branches match request codes one by one: video,
     * then a camera and a gallery branch per identity slot, then the album pair, then the bank
     * screen. Camera branches read photoUri; gallery branches need data.data and a resolvable
     * path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_VIDEO_RECORD) {
            if (data != null) {
                // RecordActivity returns both the local file, used only for the thumbnail, and the
                // uploaded path kept in videoUrl.
                val localPath = data.getStringExtra("video_local_path")
                videoUrl = data.getStringExtra("video_qiniu_path")
                val bitmap = getVideoFrame(localPath!!)
                // Inserted after the null placeholder, bringing the size to 2, which
                // validateAndSubmit needs and which blocks further recording.
                videoThumbs?.add(1, bitmap)
                videoAdapter!!.notifyDataSetChanged()
                findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
            }
        } else if (requestCode == PHOTO_ACTION_CAMERA_ADD1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before API 24 the camera wrote to tempPhotoFile, so its absolute path becomes
                // the Uri for compression.
                photoUri = Uri.parse(tempPhotoFile!!.absolutePath)
            }
            // compressOriginalImage returns the local path that uploadIdentityPhoto shows in the
            // slot and uploads.
            val uri = ImageHelper.compressOriginalImage(photoUri)
            uploadIdentityPhoto(uri, slotOneRequestCode)
        } else if (requestCode == PHOTO_ACTION_GALLERY_ADD1) {
            if (data == null || null == data.data) {
                return
            }
            val tempUri = ApplicationUtil.getUri(this, data)
            val filePath = getRealPathFromUri(tempUri)
            if (!TextUtils.isEmpty(filePath)) {
                val uri = ImageHelper.compressOriginalImage(Uri.parse(filePath))
                uploadIdentityPhoto(uri, slotOneRequestCode)
            } else {
                ApplicationUtil.showToast(
                    this,
                    resources.getString(R.string.get_image_fail)
                )
            }
        } else if (requestCode == PHOTO_ACTION_CAMERA_ADD2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.parse(tempPhotoFile!!.absolutePath)
            }
            val uri = ImageHelper.compressOriginalImage(photoUri)
            uploadIdentityPhoto(uri, slotTwoRequestCode)
        } else if (requestCode == PHOTO_ACTION_GALLERY_ADD2) {
            if (data == null || null == data.data) {
                return
            }
            val tempUri = ApplicationUtil.getUri(this, data)
            val filePath = getRealPathFromUri(tempUri)
            if (!TextUtils.isEmpty(filePath)) {
                val uri = ImageHelper.compressOriginalImage(Uri.parse(filePath))
                uploadIdentityPhoto(uri, slotTwoRequestCode)
            } else {
                ApplicationUtil.showToast(
                    this,
                    resources.getString(R.string.get_image_fail)
                )
            }
        } else if (requestCode == PHOTO_ACTION_CAMERA_ADD3) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.parse(tempPhotoFile!!.absolutePath)
            }
            val uri = ImageHelper.compressOriginalImage(photoUri)
            uploadIdentityPhoto(uri, slotThreeRequestCode)
        } else if (requestCode == PHOTO_ACTION_GALLERY_ADD3) {
            if (data == null || null == data.data) {
                return
            }
            val tempUri = ApplicationUtil.getUri(this, data)
            val filePath = getRealPathFromUri(tempUri)
            if (!TextUtils.isEmpty(filePath)) {
                val uri = ImageHelper.compressOriginalImage(Uri.parse(filePath))
                uploadIdentityPhoto(uri, slotThreeRequestCode)
            } else {
                ApplicationUtil.showToast(
                    this,
                    resources.getString(R.string.get_image_fail)
                )
            }
        } else if (requestCode == PHOTO_ACTION_GALLERY_ADD_ALBUM) {
            if (data == null || null == data.data) {
                return
            }
            val tempUri = ApplicationUtil.getUri(this, data)
            val filePath = getRealPathFromUri(tempUri)
            if (!TextUtils.isEmpty(filePath)) {
                val uri = ImageHelper.compressOriginalImage(Uri.parse(filePath))
                upload2Album(uri)
            } else {
                ApplicationUtil.showToast(
                    this,
                    resources.getString(R.string.get_image_fail)
                )
            }
        } else if (requestCode == PHOTO_ACTION_CAMERA_ADD_ALBUM) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.parse(tempPhotoFile!!.absolutePath)
            }
            val uri = ImageHelper.compressOriginalImage(photoUri)
            upload2Album(uri)
        } else if (requestCode == DueBankActivity.RESULT_CODE_DONE) {
                val extra = data!!.extras
                payee = extra?.getString("payee")//Payee
                payeeAddress = extra?.getString("payeeAddress")// Payee address
                bankAddress = extra?.getString("bankAddress")// Bank Address
                swiftCode = extra?.getString("swiftCode")// SWIFT CODE
                iban = extra?.getString("iban")// IBAN
                phone = extra?.getString("phoneNum") // Phone
            _viewModel.payee_country.value = extra?.getString("payee_country") //Payee_Country
            _viewModel.bank_country.value = extra?.getString("bank_country") // Bank_Country
        }
    }

    /**
     * 初始化认证所有相关的界面ui
     */
    private fun applyStatusUi(status: Int) {
        // Maps the server status onto the form. -1 sets the upload label and allows edits; 0 and 1
        // disable every text field, the three photo slots and the submit button with different
        // labels; 2 keeps them enabled, moves each cursor to the end and shows check_fail. Other
        // values change nothing, so canEdit keeps its previous value.
        val editName = findViewById<EditText>(R.id.et_name)
        val editIdNumber = findViewById<EditText>(R.id.et_id_number)
        val editPaypalId = findViewById<EditText>(R.id.et_aliplay_id)
        val editWx = findViewById<EditText>(R.id.et_wx)
        val editQq = findViewById<EditText>(R.id.et_qq)
        val img1 = findViewById<ImageView>(R.id.img_1)
        val img2 = findViewById<ImageView>(R.id.img_2)
        val img3 = findViewById<ImageView>(R.id.img_3)
        val submit = findViewById<TextView>(R.id.tv_submit)
        when (status) {
            -1 -> {
                submit.setText(R.string.upload_authentication)
                canEdit = true
            }

            0 -> {
                editName.setEnabled(false)
                editIdNumber.setEnabled(false)
                editPaypalId.setEnabled(false)
                editWx.setEnabled(false)
                editQq.setEnabled(false)
                img1.setEnabled(false)
                img2.setEnabled(false)
                img3.setEnabled(false)
                submit.setEnabled(false)
                submit.setText(R.string.upload_done)
                canEdit = false
            }

            1 -> {
                editName.setEnabled(false)
                editIdNumber.setEnabled(false)
                editPaypalId.setEnabled(false)
                editWx.setEnabled(false)
                editQq.setEnabled(false)
                img1.setEnabled(false)
                img2.setEnabled(false)
                img3.setEnabled(false)
                submit.setEnabled(false)
                submit.setText(R.string.check_pass)
                canEdit = false
            }

            2 -> {
                editName.setSelection(editName.text.length)
                editIdNumber.setSelection(editIdNumber.text.length)
                editPaypalId.setSelection(editPaypalId.text.length)
                submit.setText(R.string.check_fail)
                canEdit = true
            }
        }
    }

    /**
     * Back does not call super; finishOrNavigate decides where to go.
     */
    override fun onBackPressed() {
        finishOrNavigate()
    }

    /**
     * With isBack2Nav set, NavActivity is opened; otherwise this activity is removed through
     * LokApp's removeActivity.
     */
    private fun finishOrNavigate() {
        if (intent.getBooleanExtra("isBack2Nav", false)) {
            ApplicationUtil.jumpToActivity(this, NavActivity::class.java, null)
        } else {
            LokApp.getInstance().removeActivity(this@FemaleVerifyActivity)
        }
    }

    /**
     * 上传照片到相册
     *
     * @param local_path
     */
    private fun upload2Album(local_path: String) {
        // Gets an upload token, then uploads the file with the "photos" argument. Any exception
        // thrown while starting this is only printed, leaving the loading dialog open.
        try {
            ApplicationUtil.createLoadingDialog(this).show()
            QiNiuManager.getInstance().token(this) { token ->
                QiNiuManager.getInstance().uploadPic(
                    token,
                    "photos",
                    local_path,
                    object : QiNiuManager.UploadCallBack {
                        override fun uploadSuccess(key: String) {
                            // During registration no account exists yet, so the key becomes a
                            // local AlbumUser with no id, inserted at index 1 after the
                            // placeholder; syncAlbumPhotos posts these once the session exists.
                            if (isRegister) {
                                ApplicationUtil.dismissLoadingDialog()
                                val albumUser = AlbumUser()
                                albumUser.uid = AppUser.getInstance().user.id.toString()
                                albumUser.status = "1"
                                albumUser.thumb = key
                                albumUser.path = key
                                albumUsers!!.add(1, albumUser)
                                // Views are touched only inside this post to mainHandler, so the
                                // adapter refresh and the height adjustment run on the main
                                // thread.
                                mainHandler!!.post {
                                    albumAdapter!!.notifyDataSetChanged()
                                    findViewById<GridView>(R.id.gv_photos).adapter =
                                        albumAdapter
                                    adjustGridHeight(findViewById<GridView>(R.id.gv_photos))
                                }
                            } else {
                                val params: AsyncHttpHelper.RequestParams =
                                    AsyncHttpHelper.RequestParams()
                                // Existing users insert the key on the server right away with
                                // action insert; the reply goes to UploadSuccessListener.
                                params.put("uid", "" + AppUser.getInstance().user.id)
                                params.put("session_id", PayConfig.getSESSION_ID())
                                params.put("action", actionInsert)
                                params.put("image_url", key)
                                AppAsyncHttpHelper.httpsPost("/app/user/photos.php", params,
                                    UploadSuccessListener(this@FemaleVerifyActivity))
                            }
                        }

                        override fun uploadFail(code: Int, respInfo: String) {
                            ApplicationUtil.dismissLoadingDialog()
                            ApplicationUtil.showToast(
                                this@FemaleVerifyActivity,
                                R.string.get_image_fail
                            )
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册成功后把相册图片逐张提交到服务端
     */
    private fun syncAlbumPhotos() {
        // Posts every entry of albumUsers after the placeholder at index 0 as a separate insert.
        // The listener is null, so replies are ignored and a failed insert is not retried.
        for (albumUser in albumUsers!!.drop(1)) {
            val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
            params.put("uid", "" + AppUser.getInstance().user.id)
            params.put("session_id", PayConfig.getSESSION_ID())
            params.put("action", actionInsert)
            params.put("image_url", albumUser.thumb)
            AppAsyncHttpHelper.httpsPost("/app/user/photos.php", params, null)
        }
    }

    /**
     * 上传认证身份信息
     *
     * @param local_path
     * @param index
     */
    private fun uploadIdentityPhoto(local_path: String, index: Int) {
        // Gets a token and uploads the file with the "identityImg" argument; the index is the slot
        // tag, not a position.
        try {
            ApplicationUtil.createLoadingDialog(this).show()
            QiNiuManager.getInstance().token(this) { token ->
                QiNiuManager.getInstance().uploadPic(
                    token,
                    "identityImg",
                    local_path,
                    object : QiNiuManager.UploadCallBack {
                        override fun uploadSuccess(key: String) {
                            mainHandler!!.post {
                                ApplicationUtil.dismissLoadingDialog()
                                // The slot tag picks imageUrl1, 2 or 3 and the matching ImageView;
                                // the view shows the local file, and validateAndSubmit checks both
                                // the key and the drawable.
                                if (index == slotOneRequestCode) {
                                    imageUrl1 = key
                                    GlideUtil.loadImage(
                                        findViewById<ImageView>(R.id.img_1),
                                        local_path
                                    )
                                } else if (index == slotTwoRequestCode) {
                                    imageUrl2 = key
                                    GlideUtil.loadImage(
                                        findViewById<ImageView>(R.id.img_2),
                                        local_path
                                    )
                                } else if (index == slotThreeRequestCode) {
                                    imageUrl3 = key
                                    GlideUtil.loadImage(
                                        findViewById<ImageView>(R.id.img_3),
                                        local_path
                                    )
                                }
                            }
                        }

                        override fun uploadFail(code: Int, respInfo: String) {
                            // A failed upload leaves the slot's previous key and picture as they
                            // were.
                            ApplicationUtil.dismissLoadingDialog()
                            ApplicationUtil.showToast(
                                this@FemaleVerifyActivity,
                                R.string.info_upload_fail
                            )
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除相册图片
     *
     * @param position
     */
    private fun deleteAlbumPhoto(position: Int) {
        // Sends the id of the album entry at position with action delete; handleDeletePhotos
        // reloads the whole album on success rather than removing the item locally.
        if (albumUsers!!.size == 0 || albumUsers == null) {
            ApplicationUtil.showToast(
                this,
                R.string.no_image_delete
            )
            return
        }
        ApplicationUtil.createLoadingDialog(this).show()
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("action", actionDelete)
        params.put("id", "" + albumUsers!![position].id)
        AppAsyncHttpHelper.httpsPost("/app/user/photos.php", params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    handleDeletePhotos(httpSuccessed, obj)
                }
            })
    }

    /**
     * 处理相册图片上传结果
     *
     * @param httpSuccessed
     * @param obj
     */
    fun handleUploadPhotoResponse(httpSuccessed: Boolean, obj: JSONObject) {
        // Only result 1 adds the server's new entry at index 1, right after the placeholder;
        // result defaults to -1 when absent, so a missing value counts as failure and shows
        // upload_image_fail.
        AppLog.i("aaa", "USER_PHOTOS:$obj")
        ApplicationUtil.dismissLoadingDialog()
        if (!httpSuccessed) {
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                resources.getString(R.string.network_err)
            )
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                obj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        try {
            val data = obj.getJSONObject("data")
            val result = data.optInt("result", -1)
            if (result == 1) {
                val msg = data.getJSONObject("msg")
                val albumUser = AlbumUser()
                albumUser.uid = AppUser.getInstance().user.id.toString()
                albumUser.status = "1"
                albumUser.id = msg.optString("id", "")
                albumUser.thumb = msg.optString("thumb", "")
                albumUser.path = msg.optString("path", "")
                albumUsers!!.add(1, albumUser)
                albumAdapter!!.notifyDataSetChanged()
                findViewById<GridView>(R.id.gv_photos).adapter = albumAdapter
                adjustGridHeight(findViewById<GridView>(R.id.gv_photos))
            } else {
                ApplicationUtil.showToast(
                    this@FemaleVerifyActivity,
                    R.string.upload_image_fail
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds albumUsers from scratch: the placeholder first, then each server entry in reply
     * order. An empty or missing msg array leaves only the add cell. getString throws on a missing
     * field, which stops the loop in the catch.
     */
    private fun handleUserPhotos(httpSuccessed: Boolean, obj: JSONObject) {
        AppLog.i("aaa", "USER_PHOTOS:" + obj.toString())
        if (!httpSuccessed) {
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                resources.getString(R.string.network_err)
            )
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                obj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        try {
            val data = obj.getJSONObject("data")
            val array = data.optJSONArray("msg")
            albumUsers = ArrayList()
            albumUsers?.add(0, AlbumUser())
            if (array == null || array.length() == 0) {
                albumAdapter = VerifyAlbumAdapter(this, albumUsers, verifyStatus)
                albumAdapter!!.setOnDeleteAlbumItemListener(this)
                findViewById<GridView>(R.id.gv_photos).adapter = albumAdapter
                return
            }
            var i = 0
            val length = array.length()
            while (i < length) {
                val albumUser = AlbumUser()
                val msg = array.getJSONObject(i)
                albumUser.id = msg.getString("id")
                albumUser.uid = AppUser.getInstance().user.id.toString()
                albumUser.name = msg.getString("name")
                albumUser.path = msg.getString("path")
                albumUser.thumb = msg.getString("thumb")
                albumUser.ctime = msg.getString("ctime")
                albumUser.hits = msg.getString("hits")
                albumUser.status = msg.getString("status")
                albumUsers?.add(albumUser)
                i++
            }
            albumAdapter = VerifyAlbumAdapter(this, albumUsers, verifyStatus)
            albumAdapter!!.setOnDeleteAlbumItemListener(this)
            findViewById<GridView>(R.id.gv_photos).adapter = albumAdapter
            adjustGridHeight(findViewById<GridView>(R.id.gv_photos))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 删除指定的图片
     *
     * @param httpSuccessed
     * @param obj
     */
    private fun handleDeletePhotos(httpSuccessed: Boolean, obj: JSONObject) {
        // Success only dismisses the dialog and calls loadPhotos, so the grid reflects the
        // server's list after the delete.
        AppLog.i("aaa", "delete_USER_PHOTOS:$obj")
        if (!httpSuccessed) {
            ApplicationUtil.dismissLoadingDialog()
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                resources.getString(R.string.network_err)
            )
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            ApplicationUtil.dismissLoadingDialog()
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                obj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        ApplicationUtil.dismissLoadingDialog()
        loadPhotos()
    }

    private fun handleSessionResponse(successed: Boolean, obj: JSONObject) {
        // Last step of registration; failures only toast, leaving the user on this screen with the
        // account already created.
        AppLog.i("aaa", "SESSION:$obj")
        if (!successed) {
            ApplicationUtil.showToast(
                this,
                resources.getString(R.string.network_err)
            )
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            ApplicationUtil.showToast(
                this, obj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        try {
            val data = obj.getJSONObject("data")
            val login = data.getJSONObject("login")
            // Everything after parsing runs on the executor thread: the login object is parsed and
            // saved and marked logged in before the socket settings and WebSocket login use it.
            ApplicationUtil.executorService.execute {
                AppUser.getInstance().parseUser(login)
                AppUser.getInstance().saveUser()
                AppUser.getInstance().isLogin = true
                // base is optional: without it the socket info is null and game_socket_connection
                // is stored as an empty string.
                ShareDataManager.getInstance().setSocketInfo(if (data
                        .optJSONObject("base") != null
                ) data.optJSONObject("base").optJSONObject("socket_connection") else null)
                SharedPrefencesUtils.putString(
                    "game_socket_connection", if (data
                            .optJSONObject("base") != null
                    ) data.optJSONObject("base")
                        .optString("game_socket_connection") else ""
                )
                WebSocketUtil.getInstance().login()

                // Runs after saveRegisterInfo stored the uid and session id, since each insert
                // sends AppUser's id and PayConfig's session id.
                syncAlbumPhotos()
                // A typed phone number is saved under login_phone and leads to MainActivity; an
                // empty one leads to BindPhoneActivity with isBack2Nav set.
                if (!TextUtils.isEmpty(binding.etPhone.text.toString())) {
                    // 保存手机号码
                    savePhoneToPrefs(binding.etPhone.text.toString())
                    ApplicationUtil.jumpToActivity(
                        this@FemaleVerifyActivity,
                        MainActivity::class.java,
                        null
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putBoolean("isBack2Nav", true)
                    ApplicationUtil.jumpToActivity(
                        this@FemaleVerifyActivity,
                        BindPhoneActivity::class.java,
                        bundle
                    )
                }
                // The activity is removed after the jump in both cases, so back does not return to
                // the finished form.
                LokApp.getInstance().removeActivity(this@FemaleVerifyActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理注册接口返回
     *
     * @param httpSuccessed
     * @param obj
     */
    fun handleRegisterResponse(httpSuccessed: Boolean, obj: JSONObject) {
        // 返回内容含密码与会话，只记录返回码
        AppLog.i("aaa", "REGISTER:" + obj.optInt("code"))
        // Network and server errors toast and stop; with code 200 only result 1 continues to
        // saveRegisterInfo, other results are just logged.
        if (!httpSuccessed) {
            ApplicationUtil.dismissLoadingDialog()
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                resources.getString(R.string.network_err)
            )
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            ApplicationUtil.dismissLoadingDialog()
            ApplicationUtil.showToast(
                this@FemaleVerifyActivity,
                obj.optString(
                    "desc",
                    resources.getString(R.string.network_err)
                )
            )
            return
        }
        try {
            val data = obj.getJSONObject("data")
            val msg = data.getJSONObject("msg")
            val result = data.optInt("result")
            if (result == 1) {
                saveRegisterInfo(msg)
                _viewModel.loginType
            } else {
                AppLog.i("****", "handleRegisterResponse.result$result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 验证填写的注册信息
     */
    private fun validateAndSubmit() {
        // 验证姓名
        val sequence = findViewById<EditText>(R.id.et_name).text.toString()
        // The name must keep at least two characters after the same trimming as doVerifyRegister;
        // a single letter between spaces trims to one character and is rejected.
        var startIndex = 0
        var endIndex = sequence.length - 1
        var isStartIndexSet = false
        while (startIndex <= endIndex) {
            val currentChar = if (!isStartIndexSet) sequence[startIndex] else sequence[endIndex]
            val currentCharIsWhitespaceOrControl = currentChar.toInt() <= 32
            if (!isStartIndexSet) {
                if (!currentCharIsWhitespaceOrControl) {
                    isStartIndexSet = true
                } else {
                    startIndex++
                }
            } else {
                if (!currentCharIsWhitespaceOrControl) {
                    break
                } else {
                    endIndex--
                }
            }
        }
        val name = sequence.subSequence(startIndex, endIndex + 1).toString()
        if (TextUtils.isEmpty(name) || name.length < 2) {
            ApplicationUtil.showToast(this, R.string.wrong_name)
            return
        }

        // 验证身份证号
        val idSequence = findViewById<EditText>(R.id.et_id_number).text.toString()
        // The ID number only has to be non-empty after trimming; its format is not checked here.
        var idStartIndex = 0
        var idEndIndex = idSequence.length - 1
        var isIdStartIndexSet = false
        while (idStartIndex <= idEndIndex) {
            val idChar = if (!isIdStartIndexSet) idSequence[idStartIndex] else idSequence[idEndIndex]
            val idCharIsWhitespaceOrControl = idChar.toInt() <= 32
            if (!isIdStartIndexSet) {
                if (!idCharIsWhitespaceOrControl) {
                    isIdStartIndexSet = true
                } else {
                    idStartIndex++
                }
            } else {
                if (!idCharIsWhitespaceOrControl) {
                    break
                } else {
                    idEndIndex--
                }
            }
        }
        val idNumber = idSequence.subSequence(idStartIndex, idEndIndex + 1).toString()
        if (TextUtils.isEmpty(idNumber)) {
            ApplicationUtil.showToast(this, R.string.wrong_id)
            return
        }

        // 验证身份证证件1
        if (TextUtils.isEmpty(imageUrl1) || findViewById<ImageView>(R.id.img_1).drawable == null) {
            ApplicationUtil.showToast(this, R.string.wrong_add1)
            return
        }

        // 验证身份证证件2
        if (TextUtils.isEmpty(imageUrl2) || findViewById<ImageView>(R.id.img_2).drawable == null) {
            ApplicationUtil.showToast(this, R.string.wrong_add2)
            return
        }

        // 验证身份证证件3
        if (TextUtils.isEmpty(imageUrl3) || findViewById<ImageView>(R.id.img_3).drawable == null) {
            ApplicationUtil.showToast(this, R.string.wrong_add3)
            return
        }

        // 验证相册照片张数
        if (albumUsers!!.size < 7) {
            // Reached when albumUsers holds fewer than seven entries, that is fewer than six
            // photos beside the add cell.
            ApplicationUtil.showToast(this, R.string.wrong_image_count)
            return
        }

        // 验证相册视频
        if (videoThumbs!!.size < 2) {
            // Reached when no video thumbnail sits beside the placeholder.
            ApplicationUtil.showToast(this, R.string.wrong_video)
            return
        }

        // The statement checkbox must be ticked; tv_statement in onClick opens its text.
        val statement = findViewById<CheckBox>(R.id.cb_statement)
        if (!statement!!.isChecked) {
            ApplicationUtil.showToast(this, R.string.allow_statement)
            return
        }
        // Registration first fetches a server timestamp for the signature; existing users submit
        // directly.
        if (isRegister) {
            fetchTimestampAndSubmit()
        } else {
            submitIdentity()
        }
    }

    /**
     * 获取服务端时间戳后，去提交注册信息
     */
    private fun fetchTimestampAndSubmit() {
        // No dialog is shown here; failures toast and stop, success hands the server timestamp to
        // doVerifyRegister.
        AppAsyncHttpHelper.httpsGet("/app/user/timestamp.php", null,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    if (!httpSuccessed) {
                        ApplicationUtil.dismissLoadingDialog()
                        ApplicationUtil.showToast(
                            this@FemaleVerifyActivity,
                            this@FemaleVerifyActivity.resources.getString(R.string.network_err)
                        )
                        return
                    }
                    val code = obj.optInt("code")
                    if (code != 200) {
                        ApplicationUtil.dismissLoadingDialog()
                        ApplicationUtil.showToast(
                            this@FemaleVerifyActivity,
                            obj.optString("desc", this@FemaleVerifyActivity.resources.getString(R.string.network_err))
                        )
                        return
                    }
                    val data = obj.optJSONObject("data")
                    // optLong yields 0 when the timestamp key is absent, and that 0 would then be
                    // signed and sent.
                    val timestamp = data.optLong("timestamp")
                    doVerifyRegister(timestamp)
                }
            })
    }

    /**
     * 提交认证信息
     */
    private fun submitIdentity() {
        // Sends the name and ID as typed, without the trimming used for registration, plus photo
        // keys, video, bank and contact fields. On success it toasts, opens MainActivity when
        // isBack2Nav is set, and removes this activity in both cases.
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        params.put(
            "real_name",
            this@FemaleVerifyActivity.findViewById<EditText>(R.id.et_name).text.toString()
        )
        params.put(
            "ID_number",
            this@FemaleVerifyActivity.findViewById<EditText>(R.id.et_id_number).text.toString()
        )
        params.put("image_url_1", imageUrl1)
        params.put("image_url_2", imageUrl2)
        params.put("image_url_3", imageUrl3)
        params.put("video_url", videoUrl)

        params.put("payee_country", _viewModel.payee_country.value)
        params.put("payee_address", payeeAddress)
        params.put("bank_country", _viewModel.bank_country.value)
        params.put("swift_code", swiftCode)
        params.put("account_number", iban)

        params.put("whatsapp", _viewModel.whatsapp.value)
        params.put("twitter", _viewModel.twitter.value)
        params.put("account_number", iban)
        params.put("phone", binding.etPhone.getText().toString())
        ApplicationUtil.createLoadingDialog(this).show()
        AppAsyncHttpHelper.httpsPost("/app/paycall/user_identity_auth.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                AppLog.i("aaa", "USER_IDENTITY_AUTH:$obj")
                ApplicationUtil.dismissLoadingDialog()
                if (!httpSuccessed) {
                    ApplicationUtil.showToast(
                        this@FemaleVerifyActivity,
                        this@FemaleVerifyActivity.resources.getString(R.string.network_err)
                    )
                    return
                }
                val code = obj.optInt("code")
                if (code != 200) {
                    ApplicationUtil.showToast(
                        this@FemaleVerifyActivity,
                        obj.optString("desc", this@FemaleVerifyActivity.resources.getString(R.string.network_err))
                    )
                    return
                }
                ApplicationUtil.showToast(
                    this@FemaleVerifyActivity,
                    R.string.your_info_has_upload
                )
                if (intent.getBooleanExtra("isBack2Nav", false)) {
                    ApplicationUtil.jumpToActivity(
                        this@FemaleVerifyActivity, MainActivity::class.java, null
                    )
                }
                LokApp.getInstance().removeActivity(this@FemaleVerifyActivity)
            }
        })
    }

    /**
     * 保存注册成功后的用户信息到本地
     *
     * @param msg
     */
    private fun saveRegisterInfo(msg: JSONObject) {
        // Runs on the executor. getInt throws if id is missing, which skips all later steps. The
        // session id is stored both in AppUser and in PayConfig, which the album inserts send
        // later, and requestSession starts from this background thread.
        ApplicationUtil.executorService.execute {
            try {
                val uid = msg.getInt("id")
                val password = msg.optString("password")
                val sessionId = msg.optString("session_id")
                AppUser.getInstance().user.id = uid
                AppUser.getInstance().user.sessionId = sessionId
                AppUser.getInstance().user.password = password
                AppUser.getInstance().user.sex = 2
                AppUser.getInstance().saveUser()
                PayConfig.setSESSION_ID(sessionId)
                requestSession(uid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun requestSession(uid: Int) {
        // Requests the session for the new uid with the current network type; country is added
        // only when userConfigManager and its location both exist.
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", "$uid")
        params.put("network_state", "" + AppUtil.getNetWorkType(this))
        var location: LocationInfo? = null
        if (LokApp.getInstance().userConfigManager != null) {
            location = LokApp.getInstance().userConfigManager.location
        }
        if (location != null) {
            params.put("country", location.countryCode)
        }
        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    AppLog.i("aaa", "session.onHttpListener: $obj")
                    handleSessionResponse(httpSuccessed, obj)
                }
            })
    }

    /**
     * 初始化视频列表，有视频地址时异步加载首帧
     */
    private fun setupVideoGrid(videoUrl: String?) {
        // Always resets the list to just the placeholder first, so a reload cannot leave two
        // thumbnails. With a URL, VideoFrameLoadTask adds the frame and dismisses the dialog;
        // without one the dialog is dismissed here.
        videoThumbs = ArrayList()
        videoThumbs?.add(0, null)
        videoAdapter = VerifyVideoAdapter(this, videoThumbs, verifyStatus)
        videoAdapter!!.setOnDeleteVideoItemListener(this)
        findViewById<GridView>(R.id.gv_video).adapter = videoAdapter
        adjustGridHeight(findViewById<GridView>(R.id.gv_video))
        if (!TextUtils.isEmpty(videoUrl)) {
            val videoFrameLoadTask = VideoFrameLoadTask()
            videoFrameLoadTask.execute(videoUrl)
        } else {
            ApplicationUtil.dismissLoadingDialog()
        }
    }

    /**
     * 按行数重设 GridView 的高度
     */
    private fun adjustGridHeight(gridView: GridView) {
        // Sizes the grid to show every row without scrolling. Rows round up: 7 items in 4 columns
        // give 7 / 4 = 1 plus 1 for the remainder, so 2 rows. Returns early when no adapter is
        // set.
        val adapter = gridView.adapter ?: return
        val columnNum = gridView.numColumns
        val count: Int = adapter.count
        var rows = count / columnNum
        if (count % columnNum > 0) {
            rows += 1
        }
        val params = gridView.layoutParams
        val screenWidth = ApplicationUtil.getScreenWidth(this)
        // Each row is as tall as a quarter of the screen width minus 30dp; if the width is 1080
        // and dip2px(30f) gives 90, width is 990 / 4 = 247 after integer division and 2 rows give
        // 494 pixels.
        val width = (screenWidth - ApplicationUtil.dip2px(30f)) / 4
        params.height = (rows * width)
        gridView.layoutParams = params
    }

    // 保存手机号码到本地
    private fun savePhoneToPrefs(phone: String?) {
        // commit writes synchronously, so the number is stored under login_phone before the jump
        // to MainActivity.
        val editor = SharedPrefencesUtils.getSharedPreferences().edit()
        editor.putString("login_phone", phone)
        editor.commit()
    }

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by these
     * values, so each must differ from the others and from DueBankActivity.RESULT_CODE_DONE.
     */
    companion object {
        const val PHOTO_ACTION_CAMERA_ADD1 = 0x14
        const val PHOTO_ACTION_CAMERA_ADD2 = 0x15
        const val PHOTO_ACTION_CAMERA_ADD3 = 0x20
        const val PHOTO_ACTION_CAMERA_ADD_ALBUM = 0x21
        const val PHOTO_ACTION_GALLERY_ADD1 = 0x16
        const val PHOTO_ACTION_GALLERY_ADD2 = 0x17
        const val PHOTO_ACTION_GALLERY_ADD3 = 0x19
        const val PHOTO_ACTION_GALLERY_ADD_ALBUM = 0x22
        const val REQUEST_VIDEO_RECORD = 0x40
    }
}
