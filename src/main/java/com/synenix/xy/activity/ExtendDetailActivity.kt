/*
 * Shows a list of invite rewards that arrives as a JSON string extra. Gson parses the string into
 * Invite objects, and ExtendDetailAdapter shows them in lv_invite. When there are no rows, the
 * tv_empty view is shown instead, and the header back button removes the screen through the app's
 * activity registry.
 */
package com.synenix.xy.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.adatper.ExtendDetailAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Invite
import com.synenix.xy.databinding.ActivityExtendDetailBinding

/**
 * The invite rewards EarnPlanActivity loaded, passed as JSON under "invite_list".
 */
class ExtendDetailActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityExtendDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_extend_detail)
        binding.lifecycleOwner = this
        findViewById<TextView>(com.zenvoza.meet.R.id.header_tv_title).setText(R.string.reward_detail)
        findViewById<View>(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this)
        // EarnPlanActivity sends "null" before its list has loaded.
        val invites: List<Invite>? = Gson().fromJson(intent.getStringExtra("invite_list"),
            object : TypeToken<List<Invite>>() {}.type)
        val listView = findViewById<ListView>(R.id.lv_invite)
        // The empty view is set before the adapter, so ListView can show tv_empty as soon as the
        // adapter reports no rows.
        listView.emptyView = findViewById(R.id.tv_empty)
        // Gson yields null for a missing extra or the JSON literal null. An empty list replaces it
        // so the adapter never gets null and the empty view appears.
        listView.adapter = ExtendDetailAdapter(this, invites ?: ArrayList())
    }

    override fun onClick(v: View) {
        if (v.id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this)
        }
    }
}
