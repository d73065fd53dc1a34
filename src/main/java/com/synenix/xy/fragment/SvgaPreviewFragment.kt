/*
 * A full-screen dialog that downloads an SVGA animation from a URL given in its arguments and
 * plays it. onCreate reads the URL and builds the parser; initView then stretches the image view
 * to the screen size and starts decoding. When decoding completes, the result is wrapped in a
 * drawable, shown and started, with a callback that only logs playback events.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.util.Log
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.util.ApplicationUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class SvgaPreviewFragment : BaseDialogFragment() {
    private var svgaUrl: String? = null
    /**
     * Created in onCreate, which the fragment lifecycle runs before the view exists, so it is set
     * by the time initView uses requireView.
     */
    private var parser:SVGAParser? = null

    companion object {
        @JvmStatic
        fun newInstance(svgaUrl:String?) =
            SvgaPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("svga_url",svgaUrl)
                }
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val params = requireView().findViewById<SVGAImageView>(R.id.svgaImageView)?.layoutParams
        // Width and height are set to the screen size, then requestLayout applies the new params.
        params?.width = ApplicationUtil.getScreenWidth(requireContext())
        params?.height = ApplicationUtil.getScreenHeight(requireContext())
        requireView().findViewById<SVGAImageView>(R.id.svgaImageView)?.setLayoutParams(params)
        requireView().findViewById<SVGAImageView>(R.id.svgaImageView)?.requestLayout()
        parser?.decodeFromURL(URL(svgaUrl),object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The dialog can be closed before the download finishes; without this check,
                // requireView would throw on a fragment with no view.
                if (this@SvgaPreviewFragment.view == null) return
                val drawable = SVGADrawable(videoItem)
                requireView().findViewById<SVGAImageView>(R.id.svgaImageView).setImageDrawable(drawable)
                requireView().findViewById<SVGAImageView>(R.id.svgaImageView).startAnimation()
                // Set after startAnimation, so it only receives events from later in playback.
                requireView().findViewById<SVGAImageView>(R.id.svgaImageView).setCallback(object : SVGACallback {
                    override fun onFinished() {
                        Log.i("SvgaPreviewFragment", "animation completed")
                    }

                    override fun onPause() {
                        Log.i("SvgaPreviewFragment", "animation paused")
                    }

                    override fun onRepeat() {
                        Log.i("SvgaPreviewFragment", "animation repeats")
                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }
                })
            }

            // A failed download or decode leaves the view empty with nothing logged.
            override fun onError() {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            svgaUrl = getString("svga_url")
        }
        parser = SVGAParser(requireContext())
    }

    override fun getLayoutId(): Int = R.layout.fragment_svga_preview

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
