/*
 * Declares two no-argument callbacks that implementers must both provide.
 */
package com.synenix.xy.interfaces;

public interface VideoChatListener {
    void notIdentity();
    void notOnline();
}
