/*
 * Shows a grid of drives loaded through DriveMallViewModel and turns the buy, give and ask buttons
 * into confirmation dialogs that end in view-model requests. onCreate points the view model at the
 * list endpoint and the DriveMall class, then observes its LiveData. New data creates or updates
 * the DriveMallAdapter and preloads each item's SVGA file, and showBuyAnim plays an image flying
 * to the "my drive" label. The adapter calls back into the activity to open the days popup or to
 * preview a drive in MountAnimFragment. The selection (isSelected, curSel) lives in the view model
 * and each click handler reads it when the click happens.
 */
package com.synenix.xy.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.cj.lib.app.util.DialogFragmentHelper
import com.cj.lib.app.util.GlideUtil
import com.cj.lib.app.util.SharedPrefencesUtils
import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.synenix.xy.R
import com.synenix.xy.adatper.DriveMallAdapter
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.bean.FollowUser
import com.synenix.xy.bean.MallSendList
import com.synenix.xy.databinding.ActivityDriveMallBinding
import com.synenix.xy.fragment.AskDriveDialog
import com.synenix.xy.fragment.DriveMallDialog
import com.synenix.xy.fragment.MountAnimFragment
import com.synenix.xy.fragment.MyDriveHelp
import com.synenix.xy.fragment.SendDriveDialog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.widget.SelectDaysWindow
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class DriveMallActivity : BaseActivity() {
    private var binding: ActivityDriveMallBinding? = null
    private var viewModel: DriveMallViewModel? = null
    private var adapter: DriveMallAdapter? = null

    private var selectDaysWindow : SelectDaysWindow? = null

    /**
     * Set only by addMountAnimFragment, which runs at the end of onCreate; previews requested
     * while it is still null are skipped by the safe call.
     */
    private var mountAnimFragment: MountAnimFragment? = null
    /**
     * Created in onCreate before the data observer is registered; while it is null, preloadSvga
     * does nothing.
     */
    private var svgaParser : SVGAParser? = null

    companion object {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun start(ctx: Context?) {
            val intent = Intent(ctx, DriveMallActivity::class.java)
            ctx?.startActivity(intent)
        }
    }

    /**
     * Each call creates a new MountAnimFragment, puts it in the fMount container under its
     * class-name tag and keeps a reference for previews. commitAllowingStateLoss lets the commit
     * run even after the state was saved, at the risk of losing the change on restore.
     */
    private fun addMountAnimFragment() {
        supportFragmentManager.run {
            beginTransaction().run {
                mountAnimFragment = MountAnimFragment.newInstance()
                add(R.id.fMount, mountAnimFragment!!, MountAnimFragment::class.java.name)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Starts decoding a remote SVGA file ahead of playback; a null or empty url returns at once.
     * The decoded entity is not kept here, and only failures are logged, with the url.
     */
    private fun preloadSvga(url: String?) {
        // URL() throws for a malformed url before the parser is reached.
        if (url.isNullOrEmpty()) return
        svgaParser?.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {

            }

            override fun onError() {
                Log.e("DriveMallActivity", "svga loading error: $url")
            }
        })
    }

    /**
     * The request is sent only when the user confirms. sendId is null for a direct gift and holds
     * a send-list item id when answering a request made by someone else.
     */
    private fun showSendDriveDialog(title: String, subTitle: String, userId: String?, mallId: String?, sendId: String?, days: String?) {
        val dialog = DriveMallDialog.newInstance(title, subTitle) { isOk: Boolean ->
            if (isOk) {
                viewModel?.requestSend(this, userId, mallId, sendId, days)
            }
        }
        DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drive_mall)
        viewModel = ViewModelProvider(this).get(DriveMallViewModel::class.java)
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = this
        // Both must be set before reload() below so the view model knows which endpoint to call
        // and which class each item maps to.
        viewModel?.requestUrl = "/app/mall/list.php"
        viewModel?.clz = DriveMall::class.java

        svgaParser = SVGAParser(this)
        selectDaysWindow = SelectDaysWindow(this)

        // Stores the tapped grid position in the view model; the button handlers later read the
        // selection from there.
        findViewById<PullToRefreshGridView>(R.id.gvDrive).setOnItemClickListener { parent, view, position, id ->
            viewModel?.setSelectPosition(position)
        }

        // Adapter callback for the days picker. It gives the popup the price list and item at that
        // position, then shows it under the anchor view 1 dp lower; in RTL layouts it is shifted
        // by dip2px(-45), otherwise by 0. A null anchor view does nothing.
        val onShowDriveDays : (Int, View?) -> Unit = { position, view ->
            if (view != null) {
                selectDaysWindow?.run {
                    lst = adapter?.data?.get(position)?.price
                    driveMall = adapter?.data?.get(position)
                    val offX = if (ApplicationUtil.isRTL()) {
                        ApplicationUtil.dip2px(-45.0f)
                    } else {
                        0
                    }
                    PopupWindowCompat.showAsDropDown(this, view, offX, ApplicationUtil.dip2px(1.0f), Gravity.NO_GRAVITY)
                }
            }
        }
        // The position is not used; only a non-null drive is sent to the preview fragment.
        val onShowDrive : (Int, DriveMall?)-> Unit = { position, driveMall ->
            if (driveMall != null) {
                mountAnimFragment?.addPreview(driveMall)
            }
        }
        // Users whose sex value is 2 are skipped. For everyone else, a true value opens the
        // membership screen with the arguments shown.
        viewModel?.openGoldRecharge?.observe(this) {
            if (AppUser.getInstance().user.sex == 2) {
              return@observe
            }
            if (it == true) {
                ApplicationUtil.goToMembershipActivity(this, 54, 0, true)
            }
        }
        // When the first page arrives, the selection is reset to -1 so an old position cannot
        // point at a different item. The adapter is built once from the current value, later lists
        // go through updateData, and each emitted list preloads the SVGA of every item in it.
        viewModel?.datas?.observe(this) { lst ->
            if (viewModel?.curPageIdex?.value == 1) {
                viewModel?.setSelectPosition(-1)
            }
            if (adapter == null) {
                adapter = DriveMallAdapter(this, viewModel?.datas?.value, onShowDriveDays, onShowDrive)
                findViewById<PullToRefreshGridView>(R.id.gvDrive).setAdapter(adapter)
            } else {
                adapter?.updateData(lst)
            }
            lst.forEach {
                preloadSvga(it.dynamic_url)
            }
        }
        // The emitted value is looked up with getDriveMall; if nothing matches, no animation
        // plays.
        viewModel?.showBuyAnim?.observe(this) {
            viewModel?.getDriveMall(it)?.run {
                playFlyAnimation(preview_url)
            }
        }
        // Runs after the observers are attached, so the first results reach the adapter.
        viewModel?.reload()

        addMountAnimFragment()
        // The flag is written before the help dialog is shown, so the help appears on the first
        // open only, even if that dialog is never closed normally.
        if (SharedPrefencesUtils.getBoolean("IS_FIRST_OPEN_MOUNT", true)) {
            SharedPrefencesUtils.putBoolean("IS_FIRST_OPEN_MOUNT", false)
            DialogFragmentHelper.showDialogFragment(supportFragmentManager, MyDriveHelp.newInstance())
        }
    }

    /**
     * Dispatches by view id; a null view or an unknown id does nothing.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.header_img_btn_back -> {
                finish()
            }

            R.id.tvMyDrive, R.id.vMyDrive2 -> {
                MyDrivesActivity.start(this)
            }

            R.id.tv_buy -> { //要买
                if (viewModel?.isSelected == true) {
                    viewModel?.datas?.value?.run {
                        if (isNotEmpty()) {
                            // A null curSel falls back to index 0. The price is that drive's entry
                            // at curPriceIdx, or 0 when the price list or its price is null.
                            val driveMall = get(viewModel!!.curSel ?: 0)
                            val price = driveMall.price?.get(driveMall.curPriceIdx)?.price ?: 0
                            val title =
                                getString(R.string.buy_drive_title, "<img src='${R.drawable.ic_pay_gold_small}' />", price.toString())
                            val dialog = DriveMallDialog.newInstance(title, getString(R.string.buy_drive_title2)) { isOk: Boolean ->
                                if (isOk) {
                                    // the selection is read again when the purchase is confirmed
                                    val selected = viewModel?.datas?.value?.get(viewModel?.curSel ?: 0)
                                    viewModel?.purchase(this@DriveMallActivity, selected?.id, selected?.price?.get(selected.curPriceIdx)?.days)
                                }
                            }
                            DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
                        }
                    }
                } else {
                    ApplicationUtil.showToast(this, R.string.hint_sel_drive)
                }
            }

            R.id.tv_give -> { //送好友
                // Handles two kinds of picks. A followed user gets the currently selected drive as
                // a gift, and a send-list item is answered with its own values. If both are
                // non-null, both dialogs are shown.
                val onSelected : (FollowUser?, MallSendList?) -> Unit = onSelected@{ follow, item ->
                    if (follow != null) {
                        if (viewModel?.isSelected != true) {
                            ApplicationUtil.showToast(this, R.string.hint_sel_drive)
                            return@onSelected
                        }
                        val driveMalls = viewModel?.datas?.value
                        // A null or empty list ends the callback silently, without a toast.
                        if (driveMalls == null || driveMalls.isEmpty()) {
                            return@onSelected
                        }
                        val driveMall = driveMalls[viewModel?.curSel ?: 0]
                        val priceBean = driveMall.price?.get(driveMall.curPriceIdx)
                        val price = priceBean?.price ?: 0
                        val title = getString(R.string.send_drive_title, driveMall.name, follow.nickname)
                        val subTitle = getString(R.string.send_drive_title2, "<img src='${R.drawable.ic_pay_gold_small}' />", price.toString())
                        showSendDriveDialog(title, subTitle, follow.id, driveMall.id, null, priceBean?.days)
                    }
                    if (item != null) {
                        val title = getString(R.string.send_drive_title, item.name, item.nickname)
                        val subTitle = getString(R.string.send_drive_title2, "<img src='${R.drawable.ic_pay_gold_small}' />", item.price)
                        // is_initiative 1 sends no sendId; any other value passes the item's id as
                        // sendId.
                        if (item.is_initiative == 1) { //主动
                            showSendDriveDialog(title, subTitle, item.user_id, item.mall_id, null, item.days)
                        } else { //被动
                            showSendDriveDialog(title, subTitle, item.user_id, item.mall_id, item.id, item.days)
                        }
                    }
                }
                // The first argument is true when the unread count is above 0; the trailing lambda
                // asks the view model to refresh that count.
                val dialog = SendDriveDialog.newInstance(
                    (viewModel?.send_unread?.value?:0) > 0,
                    onSelected
                ) {
                    viewModel?.requestUnread(this)
                }
                DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
            }

            R.id.tv_want -> { //求座驾
                if (viewModel?.isSelected == true) {
                    val dialog = AskDriveDialog.newInstance {follow ->
                        viewModel?.run {
                            datas?.value?.run {
                                if (isNotEmpty()) {
                                    // After sending the ask request, the dialog is closed by
                                    // looking it up under its class-name tag.
                                    val driveMall = get(curSel)
                                    val priceBean = driveMall.price?.get(driveMall.curPriceIdx)
                                    viewModel?.requestAsk(this@DriveMallActivity, follow?.id, driveMall.id, priceBean?.days)
                                    DialogFragmentHelper.closeDialog(
                                        supportFragmentManager,
                                        AskDriveDialog::class.java.name
                                    )
                                }
                            }
                        }
                    }
                    DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
                } else {
                    ApplicationUtil.showToast(this, R.string.hint_sel_drive)
                }
            }

            R.id.vGoldRecharge -> {
                ApplicationUtil.goToMembershipActivity(this, 54, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The unread count is requested again on every resume, for example after returning from
        // another screen.
        viewModel?.requestUnread(this)
    }

    /**
     * Adds a temporary ImageView to clRoot, loads the drive's preview into it, and flies it from
     * ivTestAnim to the tvMyDrive label.
     */
    private fun playFlyAnimation(url: String?) {
        val header = ImageView(this).apply {
            this@DriveMallActivity.findViewById<ConstraintLayout>(R.id.clRoot).addView(this)
        }
        GlideUtil.loadImage(header, url)

        val testAnim = findViewById<ImageView>(R.id.ivTestAnim)
        val params = testAnim.layoutParams
        // Takes ivTestAnim's layout params, so the header starts exactly where ivTestAnim sits.
        // That is why the translation is measured from startLocation.
        header.layoutParams = params
        header.scaleType = ImageView.ScaleType.FIT_CENTER
        header.requestLayout()

        val startLocation = IntArray(2)
        testAnim.getLocationInWindow(startLocation)

        val targetLocation = IntArray(2)
        findViewById<TextView>(R.id.tvMyDrive).getLocationInWindow(targetLocation)

        val scaleAnimX = ObjectAnimator.ofFloat(header, "scaleX", 0f, 1f).apply {
            duration = 300
            interpolator = BounceInterpolator()
        }
        val scaleAnimY = ObjectAnimator.ofFloat(header, "scaleY", 0f, 1f).apply {
            duration = 300
            interpolator = BounceInterpolator()
        }

        // These offsets line up the header's center with the label's center, using params.width
        // and height as the header size. Example: start x 100, target x 400, header width 80,
        // label width 120 gives 400 - 100 - 40 + 60 = 320. The left edge moves to 420, so the
        // header's center is at 460, the same as the label's center.
        val translateX = targetLocation[0] - startLocation[0] - params.width / 2 + findViewById<TextView>(R.id.tvMyDrive).width/2
        val translateY = targetLocation[1] - startLocation[1] - params.height / 2 + findViewById<TextView>(R.id.tvMyDrive).height/2
        val translateAnimX = ObjectAnimator.ofFloat(header, "translationX", 0f, translateX.toFloat())
        val translateAnimY = ObjectAnimator.ofFloat(header, "translationY", 0f, translateY.toFloat())

        val alphaAnim = ObjectAnimator.ofFloat(header, "alpha", 1f, 0.3f)
        val rotateAnim = ObjectAnimator.ofFloat(header, "rotation", 0f, 720f).apply{
            repeatCount = ObjectAnimator.INFINITE
            duration = 100
        }

        // These act on the same scale properties as the bounce scale-in but play with the flight,
        // so the image shrinks from full size to half while it travels.
        val scaleXAnimator = ObjectAnimator.ofFloat(header, "scaleX", 1f, 0.5f)
        val scaleYAnimator = ObjectAnimator.ofFloat(header, "scaleY", 1f, 0.5f)

        // The bounce scale-in plays first. Then the translation, fade, endless spin and shrink
        // play together. Setting a duration on an AnimatorSet applies it to every child, so the
        // 300 ms and 100 ms values become 1000 ms: one second of scale-in, then one second of
        // flight.
        val animatorSet = AnimatorSet().apply {
            duration = 1000
            play(scaleAnimX).with(scaleAnimY).before(translateAnimX)
            play(translateAnimX).with(translateAnimY)
            play(translateAnimX).with(alphaAnim)



            play(translateAnimX).with(rotateAnim)
            play(translateAnimX).with(scaleXAnimator)
            play(translateAnimX).with(scaleYAnimator)
        }

        // the rotation repeats forever, so the view is removed when the fade ends
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Cancelling the set also stops the endlessly repeating rotation before the header
                // is removed from clRoot.
                animatorSet.cancel()
                findViewById<ConstraintLayout>(R.id.clRoot).removeView(header)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        animatorSet.duration = 1000
        animatorSet.start()
    }
}
