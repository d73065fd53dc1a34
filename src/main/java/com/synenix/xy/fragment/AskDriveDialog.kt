/*
 * Shows a dialog listing users fetched from "/app/user/followlist.php" with action "myfans",
 * twelve per page, and hands the tapped user to onAskDrive. onCreate configures
 * AskDriveDialogViewModel, createView binds it to the layout, and initView observes its datas
 * LiveData, wires the list and back button, then calls reload. Each emission of datas reaches
 * showList, which builds the adapter once and afterwards pushes new lists into it.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.adatper.FansOrFollowedListAdapter
import com.synenix.xy.bean.FollowUser

/**
 * The callback is held as a constructor property rather than in the arguments bundle, and when it
 * is null, taps on the list do nothing.
 */
class AskDriveDialog(val onAskDrive:((FollowUser?)->Unit)? = null) : BaseDialogFragment2() {
    private var viewModel:AskDriveDialogViewModel?=null
    private var adapter:FansOrFollowedListAdapter?=null
    private var binding:com.synenix.xy.databinding.FragmentAskDriveDialogBinding?=null
    override fun isCustomSize(): Boolean {
        return true
    }
    companion object {
        @JvmStatic
        fun newInstance(onAskDrive:((FollowUser?)->Unit)?): AskDriveDialog {
            return AskDriveDialog(onAskDrive).apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // viewModel is assigned in onCreate, which the fragment lifecycle runs before the view is
        // built, so the binding receives an already configured model.
        binding = DataBindingUtil.inflate(
            inflater, getLayoutId(), container, false
        )
        binding?.viewModel=viewModel
        binding?.lifecycleOwner=this
        return binding?.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel?.datas?.observe(
            viewLifecycleOwner,
            Observer {
                showList(it)
            })
        requireView().findViewById<PullToRefreshListView>(R.id.lvDrive).setOnItemClickListener(
            { parent, view, position, id ->
                onItemClick(
                    parent,view,position,id
                )
            }
        )
        // reload is called after the observer is registered, so its result is delivered to
        // showList.
        viewModel?.reload()
        requireView().findViewById<ImageView>(R.id.header_img_btn_back).setOnClickListener { view->onBackClick(view)  }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this dialog, and the fields set here are read when reload runs
        // later from initView.
        viewModel= ViewModelProvider(this).get(AskDriveDialogViewModel::class.java)
        viewModel?.requestUrl="/app/user/followlist.php"
        viewModel?.clz= FollowUser::class.java
        viewModel?.pageCount=12
        viewModel?.requestParams=AsyncHttpHelper.RequestParams().apply {
            put("action","myfans")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ask_drive_dialog
    }

    private fun showList(list:List<FollowUser>?) {
        // The adapter field is never cleared in this class, so every emission after the first
        // reuses the same adapter through updateData.
        if(adapter==null) {
            adapter= FansOrFollowedListAdapter(this.requireContext() ,list)
            requireView().findViewById<PullToRefreshListView>(R.id.lvDrive).setAdapter(adapter)
        }else{
            adapter?.updateData(list)
        }
    }
    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(onAskDrive!=null){
            val list=viewModel?.datas?.value
            // The list position is one ahead of the data index: tapping position 1 passes item 0.
            onAskDrive.invoke(list?.get(position-1))
        }
    }
    private fun onBackClick(view: View?) {
        dismiss()
    }
}
