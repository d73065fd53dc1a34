/*
 * Enum of supported display languages, each paired with an integer code.
 */
package com.synenix.xy.config

enum class LanguageType(val value:Int) {
    ZH(1),EN(2),AR(3),ZHT(4),
}
