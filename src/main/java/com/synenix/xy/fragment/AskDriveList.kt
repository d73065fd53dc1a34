/*
 * Shows a list of MallSendList records loaded from "/app/mall/send_list.php" and reports a tapped
 * record through onSendDrive when its status is 0. onCreate configures AskDriveListViewModel,
 * onCreateView binds it to the layout, and onViewCreated observes datas, calls reload and attaches
 * the item click listener.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.adatper.AskDriveListAdapter
import com.synenix.xy.bean.FollowUser
import com.synenix.xy.bean.MallSendList

/**
 * onSendDrive comes through the constructor and may be null; this fragment passes null as its
 * FollowUser argument on every call.
 */
class AskDriveList(val onSendDrive:((FollowUser?,MallSendList?)->Unit)? = null) : Fragment() {
    private var viewModel:AskDriveListViewModel?=null
    private var binding:com.synenix.xy.databinding.FragmentAskDriveListBinding?=null
    companion object {
        @JvmStatic
        fun newInstance(onSendDrive:((FollowUser?,MallSendList?)->Unit)?) =
            AskDriveList(onSendDrive)
    }

    private var adapter:AskDriveListAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel= ViewModelProvider(this).get(AskDriveListViewModel::class.java)
        viewModel?.requestUrl="/app/mall/send_list.php"
        viewModel?.clz= MallSendList::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_ask_drive_list, container, false
        )
        binding?.lifecycleOwner=this
        binding?.viewModel=viewModel
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the adapter for each new view makes showList create a fresh adapter and attach
        // it to the new list view, instead of updating one bound to a destroyed view.
        adapter=null
        viewModel?.datas?.observe(
            viewLifecycleOwner,
            Observer {
                showList(it)
            })
        // reload runs after the observer is registered, so its result reaches showList.
        viewModel?.reload()
        requireView().findViewById<PullToRefreshListView>(R.id.lvDrive).setOnItemClickListener(
            { parent, view, position, id ->
                onItemClick(
                    parent,view,position,id
                )
            }
        )
    }
    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is one ahead of the data index; for position 3, item 2 is checked.
        val item=viewModel?.datas?.value?.get(position-1)
        // Only records whose status is 0 are passed on; any other status, or a null item, is
        // ignored.
        if(item?.status==0) {
            if (onSendDrive != null) {
                val list = viewModel?.datas?.value
                onSendDrive.invoke(null,list?.get(position - 1))
            }
        }
    }
    private fun showList(list:List<MallSendList>?) {
        // The adapter is created on the first result for each new view. Later results refresh it
        // through updateData.
        if(adapter==null) {
            adapter= AskDriveListAdapter(this.requireContext() ,list)
            requireView().findViewById<PullToRefreshListView>(R.id.lvDrive).setAdapter(adapter)
        }else{
            adapter?.updateData(list)
        }
    }
}
