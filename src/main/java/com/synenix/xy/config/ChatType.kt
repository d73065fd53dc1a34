/*
 * Enum that pairs a chat message kind with its integer code.
 */
package com.synenix.xy.config

enum class ChatType(val value:Int) {
    SEND_MOUNT(60),
}
