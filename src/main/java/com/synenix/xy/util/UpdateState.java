/*
 * Lists four states of an app update: none, a new version, no update needed, and downloaded.
 */
package com.synenix.xy.util;

public enum UpdateState {
    NONE, NEWVERSION, NOUPDATE, DOWNLOADED
}
