/*
 * Marks an update check as either still running or finished.
 */
package com.synenix.xy.util;

public enum CheckUpdateState {
    CHECKING, COMPLETE
}
