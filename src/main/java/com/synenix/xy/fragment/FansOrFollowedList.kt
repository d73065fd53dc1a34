/*
 * Lists follow users fetched through FansOrFollowedListViewModel and passes a tapped user to an
 * optional onSendDrive callback. onCreate configures the view model with the follow-list endpoint,
 * FollowUser as the item type, a page count of 12 and an action parameter taken from the
 * arguments. onViewCreated observes the view model's datas and calls reload, and onDataChanged
 * builds or refreshes the list adapter on each delivery. Item clicks read the user directly from
 * the view model's current data rather than from the adapter.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.adatper.FansOrFollowedListAdapter
import com.synenix.xy.bean.FollowUser
import com.synenix.xy.bean.MallSendList
import com.synenix.xy.databinding.FragmentFansOrFollowedListBinding

class FansOrFollowedList(val onSendDrive: ((FollowUser?, MallSendList?) -> Unit)? = null) : Fragment() {
    private var binding: FragmentFansOrFollowedListBinding? = null
    private var viewModel: FansOrFollowedListViewModel? = null
    private var adapter: FansOrFollowedListAdapter? = null
    private var action: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentFansOrFollowedListBinding? =
            DataBindingUtil.inflate(inflater, R.layout.fragment_fans_or_followed_list, container, false)
        this.binding = binding
        binding?.lifecycleOwner = this
        // viewModel is already set here because a fragment's onCreate runs before its
        // onCreateView.
        binding?.viewModel = viewModel
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = null
        // Observation is tied to viewLifecycleOwner, so it ends with this view and starts again
        // with the next one, which pairs with clearing the adapter just above.
        viewModel?.datas?.observe(viewLifecycleOwner, this::onDataChanged)
        viewModel?.reload()
        requireView().findViewById<PullToRefreshListView>(R.id.lvDrive)
            .setOnItemClickListener { parent, itemView, position, id ->
                onItemClick(parent, itemView, position, id)
            }
    }

    private fun onDataChanged(followUsers: List<FollowUser>?) {
        // The adapter is built on the first delivery to each new view, and later deliveries only
        // replace its data.
        if (null == adapter) {
            adapter = FansOrFollowedListAdapter(requireContext(), followUsers)
            requireView().findViewById<PullToRefreshListView>(R.id.lvDrive).adapter = adapter
        } else {
            adapter?.updateData(followUsers)
        }
    }

    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (null != onSendDrive) {
            // Click positions run one ahead of data indices, so list position 1 reads the first
            // user; the second callback argument is always null from this class.
            val followUser = viewModel?.datas?.value?.get(position - 1)
            onSendDrive.invoke(followUser, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            action = it.getString(ARG_ACTION)
        }
        // ViewModelProvider(this) scopes the view model to this fragment, and the fields set below
        // configure it before onViewCreated triggers reload.
        viewModel = ViewModelProvider(this)[FansOrFollowedListViewModel::class.java]
        viewModel?.requestUrl = "/app/user/followlist.php"
        viewModel?.clz = FollowUser::class.java
        viewModel?.pageCount = 12
        val params = AsyncHttpHelper.RequestParams()
        // action is null when no arguments were set; newInstance falls back to "myfans" only when
        // the caller omits the argument, not when it passes null.
        params.put("action", action)
        viewModel?.requestParams = params
    }

    companion object {
        private const val ARG_ACTION = "action"

        @JvmStatic
        fun newInstance(action: String? = "myfans", onSendDrive: ((FollowUser?, MallSendList?) -> Unit)?): FansOrFollowedList {
            return FansOrFollowedList(onSendDrive).apply {
                arguments = Bundle().apply {
                    putString(ARG_ACTION, action)
                }
            }
        }
    }
}
