/*
 * Holds one payment order's fields as an immutable value that Java serialization can write and
 * read.
 */
package com.synenix.xy.bean

import java.io.Serializable

/**
 * Numeric fields have no default and must be passed; omitted String fields become null, except
 * currency, which becomes an empty string.
 */
data class PayOrderInfo(
    val auto_xiubi: Int,
    val channel: String? = null,
    val consume_type: Int,
    val description: String? = null,
    val fee: Double,
    val from: Int,
    val goods: String? = null,
    val imsi: String? = null,
    val ip: String? = null,
    val notify_status: Int,
    val order_from_type: Int,
    val order_id: String? = null,
    val order_robot_id: Int,
    val pay_status: Int,
    val pay_time: Int,
    val price: Double,
    val send_chat_coin: Int,
    val send_good: Int,
    val trade_type: Int,
    val type: String? = null,
    val uid: Int,
    val version_code: Int,
    val currency:String?=""):Serializable {


}
