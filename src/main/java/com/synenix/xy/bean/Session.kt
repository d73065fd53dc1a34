/*
 * Groups share and other settings, with every field defaulting to zero; the companion's Intance
 * holds one replaceable process-wide copy.
 */
package com.synenix.xy.bean

data class Session(
    val share: Share = Share(),
    val other: Other = Other()
) {
    companion object {
        @JvmField
        var Intance = Session()
    }
    data class Share(
        val share_free_call: Int = 0,
        val share_free_call_times: Int = 0
    )

    data class Other(
        val pay_office_website: Int = 0,
        val user_sign_switch: Int = 0,
        val twitter_switch: Int = 0
    )

}
