// Stands in for the Kotlin Android Extensions views of activity_personal: each property looks up its R id, null when absent.
package kotlinx.android.synthetic.main.activity_personal

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.synenix.xy.R

/**
 * Each access runs findViewById again, unlike the Kotlin Android Extensions plugin, which caches
 * found views per activity, so reading one of these properties repeatedly repeats the lookup.
 */
val Activity.header_tv_confirm get() = TextView::class.java.cast(findViewById<View>(R.id.header_tv_confirm))
val Activity.img_my_photo get() = ImageView::class.java.cast(findViewById<View>(R.id.img_my_photo))
val Activity.iv_rank_level get() = TextView::class.java.cast(findViewById<View>(R.id.iv_rank_level))
val Activity.rl_details_birthday get() = RelativeLayout::class.java.cast(findViewById<View>(R.id.rl_details_birthday))
val Activity.rl_details_bust get() = RelativeLayout::class.java.cast(findViewById<View>(R.id.rl_details_bust))
val Activity.rl_header get() = RelativeLayout::class.java.cast(findViewById<View>(R.id.rl_header))
val Activity.rl_header_content get() = RelativeLayout::class.java.cast(findViewById<View>(R.id.rl_header_content))
val Activity.scroll_view_per get() = NestedScrollView::class.java.cast(findViewById<View>(R.id.scroll_view_per))
val Activity.tvInterest get() = TextView::class.java.cast(findViewById<View>(R.id.tvInterest))
val Activity.tv_base_age get() = TextView::class.java.cast(findViewById<View>(R.id.tv_base_age))
val Activity.tv_base_height get() = TextView::class.java.cast(findViewById<View>(R.id.tv_base_height))
val Activity.tv_base_sex get() = TextView::class.java.cast(findViewById<View>(R.id.tv_base_sex))
val Activity.tv_contact_facebook get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_facebook))
val Activity.tv_contact_facebook_txt get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_facebook_txt))
val Activity.tv_contact_needed get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_needed))
val Activity.tv_contact_phone get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_phone))
val Activity.tv_contact_phone_txt get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_phone_txt))
val Activity.tv_contact_twitter get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_twitter))
val Activity.tv_contact_twitter_txt get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_twitter_txt))
val Activity.tv_contact_whatsapp get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_whatsapp))
val Activity.tv_contact_whatsapp_txt get() = TextView::class.java.cast(findViewById<View>(R.id.tv_contact_whatsapp_txt))
val Activity.tv_details_birthday get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_birthday))
val Activity.tv_details_bust get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_bust))
val Activity.tv_details_constellation get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_constellation))
val Activity.tv_details_education get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_education))
val Activity.tv_details_needed get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_needed))
val Activity.tv_details_profession get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_profession))
val Activity.tv_details_weight get() = TextView::class.java.cast(findViewById<View>(R.id.tv_details_weight))
val Activity.tv_info_height get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_height))
val Activity.tv_info_income get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_income))
val Activity.tv_info_living_place get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_living_place))
val Activity.tv_info_married get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_married))
val Activity.tv_info_needed get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_needed))
val Activity.tv_info_nick get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_nick))
val Activity.tv_info_sex get() = TextView::class.java.cast(findViewById<View>(R.id.tv_info_sex))
val Activity.tv_my_uid get() = TextView::class.java.cast(findViewById<View>(R.id.tv_my_uid))
val Activity.tv_signature get() = TextView::class.java.cast(findViewById<View>(R.id.tv_signature))
