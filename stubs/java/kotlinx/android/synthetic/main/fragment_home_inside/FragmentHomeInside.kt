// Stands in for the Kotlin Android Extensions views of fragment_home_inside: each property looks up its R id, null when absent.
package kotlinx.android.synthetic.main.fragment_home_inside

import android.view.View
import androidx.fragment.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R

val Fragment.pull_refresh_list_home_right get() = PullToRefreshListView::class.java.cast(view?.findViewById<View>(R.id.pull_refresh_list_home_right))
