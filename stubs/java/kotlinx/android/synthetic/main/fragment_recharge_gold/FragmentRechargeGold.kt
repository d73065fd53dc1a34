// Stands in for the Kotlin Android Extensions views of fragment_recharge_gold: each property looks up its R id, null when absent.
package kotlinx.android.synthetic.main.fragment_recharge_gold

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.synenix.xy.R

val Fragment.etDiamond get() = EditText::class.java.cast(view?.findViewById<View>(R.id.etDiamond))
val Fragment.tvCancel get() = TextView::class.java.cast(view?.findViewById<View>(R.id.tvCancel))
val Fragment.tvConfirm get() = TextView::class.java.cast(view?.findViewById<View>(R.id.tvConfirm))
