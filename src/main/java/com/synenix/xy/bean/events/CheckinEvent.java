/*
 * A marker object with no state; only its type tells it apart.
 */
package com.synenix.xy.bean.events;

public class CheckinEvent {
}
