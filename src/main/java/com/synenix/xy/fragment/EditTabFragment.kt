/*
 * Shows a list of tab names in a four-column grid whose cells can be dragged to reorder them.
 * newInstance stores the list as a Serializable argument, and onCreate reads it back.
 * onViewCreated copies it into an array owned by TabAdapter, then attaches an ItemTouchHelper
 * driven by TabItemTouchHelperCallback. During a drag, onMove calls swapTabsTab, which swaps two
 * entries in that array and reports the move to the adapter, while onSelectedChanged toggles the
 * dragged look of the card being held. The reordered array stays inside the adapter; the
 * fragment's tabs list is not changed.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.synenix.xy.R
import com.synenix.xy.databinding.AdapterEditTabBinding
import com.synenix.xy.databinding.FragmentEditTabBinding
import java.io.Serializable

class EditTabFragment : BaseDialogFragment2() {
    private lateinit var tabs: List<String>
    private lateinit var tabAdapter: TabAdapter
    private lateinit var binding: FragmentEditTabBinding
    private fun onBackClick(view: View?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always sets this argument; with no arguments, tabs stays uninitialized
            // and reading it in onViewCreated throws UninitializedPropertyAccessException.
            tabs = it.getSerializable(ARG_EDIT_TABS) as List<String>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<FragmentEditTabBinding>(
            inflater,
            R.layout.fragment_edit_tab,
            container,
            false
        ).also {
            binding = it
            it.lifecycleOwner = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabAdapter = TabAdapter(tabs.toTypedArray())
        val tabItemTouchHelperCallback = TabItemTouchHelperCallback(tabAdapter)
        val itemTouchHelper = ItemTouchHelper(tabItemTouchHelperCallback)
        // The helper is stored on the adapter before the adapter is attached, because
        // onBindViewHolder dereferences it with !! and would throw if binding ran first.
        tabAdapter.itemTouchHelper = itemTouchHelper
        val layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = tabAdapter
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? ->
            this.onBackClick(view)
        }
        requireView().findViewById<TextView>(R.id.tvHelp).setOnClickListener { view: View? ->
            this.onHelpClick(
                view
            )
        }
    }

    private fun onHelpClick(view: View?) {
    }

    inner class TabAdapter(val datas: Array<String>) :
        RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
        var itemTouchHelper: ItemTouchHelper? = null

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val data = datas[position]
            holder.binding(data, itemTouchHelper!!)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val binding = DataBindingUtil.inflate<AdapterEditTabBinding>(
                LayoutInflater.from(parent.context),
                R.layout.adapter_edit_tab,
                parent,
                false
            )
            return TabViewHolder(binding)
        }

        inner class TabViewHolder(val binding: AdapterEditTabBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun binding(title: String, itemTouchHelper: ItemTouchHelper) {
                binding.title = title

            }
        }
    }

    inner class TabItemTouchHelperCallback(val tabAdapter: TabAdapter) :
        ItemTouchHelper.Callback() {
        /**
         * Drag is allowed in all four directions so grid cells can move across columns as well as
         * rows, and a swipeFlags value of 0 disables swiping.
         */
        private val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        private var swipeFlags = 0

        private var draggedCard: MaterialCardView? = null

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            swapTabsTab(fromPosition, toPosition, tabAdapter)
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // held cell against new targets.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不需要处理侧滑删除
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                // 开始拖动时进入状态
                draggedCard = viewHolder.itemView as MaterialCardView
                draggedCard!!.isDragged = true
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // 拖动结束状态
                draggedCard?.let {
                    it.isDragged = false
                    draggedCard = null
                }
            }
        }
    }

    companion object {
        const val ARG_EDIT_TABS = "tabs"
        /**
         * Swaps the two entries, then reports moves. For a drag from 2 to 5, indices 2 and 5 swap,
         * notifyItemMoved(2, 5) runs, shifted is 4, and notifyItemMoved(4, 2) follows. For
         * adjacent positions such as 2 to 3, shifted equals 2, so only the first notification is
         * sent.
         */
        fun swapTabsTab(fromPosition: Int, toPosition: Int, tabAdapter: TabAdapter) {
            val tmp = tabAdapter.datas[fromPosition]
            tabAdapter.datas[fromPosition] = tabAdapter.datas[toPosition]
            tabAdapter.datas[toPosition] = tmp
            tabAdapter.notifyItemMoved(fromPosition, toPosition)
            val shifted = if (fromPosition < toPosition) toPosition - 1 else toPosition + 1
            if (shifted != fromPosition) {
                tabAdapter.notifyItemMoved(shifted, fromPosition)
            }
        }

        @JvmStatic
        fun newInstance(tabs: List<String>): EditTabFragment {

            return EditTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_EDIT_TABS, tabs as Serializable)
                }
            }
        }
    }
}
