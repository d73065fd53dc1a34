/*
 * Shows the user's owned drive items and lets them put one in use, take it out of use, or buy more
 * days. It sets the request path and item class on MyDrivesViewModel before calling reload. Each
 * list from the view model's datas goes to updateDriveList, where the adapter gets two callbacks.
 * The use callback calls requestUse and the buy callback calls purchase. When a purchase comes
 * back with the recharge result, openGoldRecharge becomes true and this screen opens the
 * membership screen.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.cj.lib.app.util.DialogFragmentHelper
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.adatper.MyDriveAdapter
import com.synenix.xy.bean.MyDrive
import com.synenix.xy.databinding.ActivityMyDrivesBinding
import com.synenix.xy.fragment.DriveMallDialog
import com.synenix.xy.fragment.MyDriveHelp
import com.synenix.xy.util.ApplicationUtil

class MyDrivesActivity : BaseActivity() {
    var viewModel: MyDrivesViewModel? = null

    private var adapter: MyDriveAdapter? = null
    private fun onGoldRechargeChanged(open: Boolean) {
        // Users whose sex value is 2 are never redirected, whatever the flag says.
        if (AppUser.getInstance().user.sex == 2) {
            return
        }
        // The LiveData starts as false, so the first call after observing does nothing.
        if (open) {
            ApplicationUtil.goToMembershipActivity(this, 54, 0, true)
        }
    }

    private fun updateDriveList(
        use: (set: Boolean, driver: MyDrive?) -> Unit,
        buy: (driver: MyDrive?) -> Unit,
        it: List<MyDrive?>?
    ) {
        // The adapter is built from the first list that arrives, and later lists only replace its
        // data. The callbacks given on that first call stay bound for the adapter's whole life.
        if (adapter == null) {
            adapter = MyDriveAdapter(this, it, use, buy)
            (findViewById<View>(R.id.lvDrive) as PullToRefreshListView).setAdapter(adapter)
        } else {
            adapter?.updateData(it)
        }
    }

    fun onClick(view: View?) {
        when (view?.id) {
            com.weltatix.game.R.id.header_img_btn_back -> {
                finish()
            }

            com.zenvoza.meet.R.id.ivHelp -> {
                val dialog = MyDriveHelp.newInstance()
                DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityMyDrivesBinding>(
            this,
            R.layout.activity_my_drives
        )
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(MyDrivesViewModel::class.java)
        binding.viewModel = viewModel
        // These are set before reload() at the end of onCreate, which makes the first list
        // request.
        viewModel?.requestUrl = "/app/mall/user_goods.php"
        viewModel?.clz = MyDrive::class.java
        val buyDriver: (MyDrive?) -> Unit = buy@{ driver ->
            val drive = driver ?: return@buy
            // The string resource receives an img tag whose src is the drawable's resource id,
            // then the item price.
            val text = getString(R.string.buy_drive_title, "<img src='${R.drawable.ic_pay_gold_small}' />", drive.price)
            val title2 = getString(R.string.buy_drive_title2)
            val dialog = DriveMallDialog.newInstance(text, title2) { confirmed ->
                if (confirmed) {
                    // The purchase request is sent only when the dialog reports confirmation, and
                    // it uses the item's mall_id and days.
                    viewModel?.purchase(this, drive.mall_id, drive.days)
                }
            }
            DialogFragmentHelper.showDialogFragment(supportFragmentManager, dialog)
        }
        val useDriver: (Boolean, MyDrive?) -> Unit =
            { use: Boolean, driver: MyDrive? ->
                val type = if (use) "1" else "0"
                driver?.id?.let {
                    viewModel?.requestUse(this, it, type)
                }
            }
        viewModel?.openGoldRecharge?.observe(
            this
        ) { open -> onGoldRechargeChanged(open) }
        viewModel?.datas?.observe(this) { datas ->
            updateDriveList(useDriver, buyDriver, datas)
        }
        viewModel?.reload()
    }

    companion object {
        /**
         * If ctx is null, nothing is started.
         */
        fun start(ctx: Context?) {
            val intent: Intent = Intent(ctx, MyDrivesActivity::class.java)
            ctx?.startActivity(intent)
        }
    }
}
