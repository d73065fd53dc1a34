/*
 * Queues SVGA animations by URL and plays them strictly one at a time in an SVGAImageView, each
 * with an optional caption. Entries come from addMountDataFocus, from EventBus when created to
 * listen, and from addPreview, which first discards everything queued or playing. playNext is the
 * single driver: it runs after each finish, decode error or new entry and does nothing while the
 * view model's loadingAnim flag is set. When the queue runs dry the showBg flag hides the whole
 * root.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.synenix.xy.R
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.bean.EventMount
import com.synenix.xy.databinding.FragmentMountAnimBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL
import java.util.LinkedList

/**
 * Plays mount animations one after another: entrances of users (with their name) and shop
 * previews. Created with listen = true it also plays every mount the socket posts.
 */
class MountAnimFragment : BaseFragment() {

    private val viewModel: MountAnimViewModel by viewModels()
    /**
     * Pairs of animation URL and caption; a null caption hides the name text. The queue is a
     * fragment field, so entries outlive a destroyed view and resume in the next onCreateView.
     */
    private val queue = LinkedList<Pair<String, String?>>()
    private var svgaView: SVGAImageView? = null
    private var nameText: TextView? = null
    private var parser: SVGAParser? = null
    /**
     * Generation counter: decode callbacks compare the value they captured with it and give up
     * once addPreview has moved it on.
     */
    private var playToken = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMountAnimBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        val root = binding.root
        svgaView = root.findViewById(R.id.svga_mount)
        nameText = root.findViewById(R.id.tv_mount_name)
        parser = SVGAParser(requireContext())
        // A single loop makes onFinished fire after one play, which is what advances the queue.
        svgaView?.setLoops(1)
        svgaView?.setCallback(object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() {
                viewModel.loadingAnim.value = false
                playNext()
            }

            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        })
        viewModel.showBg.observe(viewLifecycleOwner) { root.visibility = if (it) View.VISIBLE else View.GONE }
        // EventBus rejects a second registration of the same subscriber, hence the isRegistered
        // check when the view is recreated.
        if (arguments?.getBoolean("listen") == true && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        playNext()
        return root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMount(mount: EventMount) {
        addMountDataFocus(mount)
    }

    fun addMountDataFocus(mount: EventMount) {
        queue.add(Pair(mount.dynamic_url, getString(R.string.mount_enter, mount.nickname, mount.name)))
        playNext()
    }

    fun addPreview(driveMall: DriveMall) {
        // A new preview replaces the one playing.
        playToken++
        queue.clear()
        svgaView?.stopAnimation(true)
        // Clears the busy flag left by the stopped or pending animation so playNext can start the
        // preview at once.
        viewModel.loadingAnim.value = false
        queue.add(Pair(driveMall.preview_url, null))
        playNext()
    }

    private fun playNext() {
        val view = svgaView ?: return
        // Busy while a decode is pending or an animation plays; the next finish or error calls
        // playNext again.
        if (viewModel.loadingAnim.value == true) {
            return
        }
        val next = queue.poll()
        if (next == null) {
            viewModel.showBg.value = false
            return
        }
        viewModel.loadingAnim.value = true
        // Example: preview A decodes with token 0; addPreview for B raises playToken to 1, so A's
        // late onComplete sees 0 and leaves B alone.
        val token = playToken
        try {
            parser?.decodeFromURL(URL(next.first), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (token != playToken) return
                    viewModel.showBg.value = true
                    nameText?.text = next.second
                    // Previews carry no caption, so the name line is hidden for them.
                    nameText?.visibility = if (next.second == null) View.GONE else View.VISIBLE
                    view.setVideoItem(videoItem)
                    view.startAnimation()
                }

                override fun onError() {
                    if (token != playToken) return
                    viewModel.loadingAnim.value = false
                    playNext()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.loadingAnim.value = false
            playNext()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        svgaView?.stopAnimation(true)
        svgaView = null
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(listen: Boolean = false): MountAnimFragment {
            val fragment = MountAnimFragment()
            fragment.arguments = Bundle().apply { putBoolean("listen", listen) }
            return fragment
        }
    }
}
