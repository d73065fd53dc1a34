/*
 * Pairs an HTTP success flag with an optional JSON object.
 */
package com.synenix.xy.bean

import org.json.JSONObject

data class ResponseData(val httpSuccess: Boolean, val  obj: JSONObject?)
