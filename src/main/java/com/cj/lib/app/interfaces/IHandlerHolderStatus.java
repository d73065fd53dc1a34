/*
 * Status that a running task can poll: whether its holder is stopped or running.
 */
package com.cj.lib.app.interfaces;

public interface IHandlerHolderStatus {

    boolean isStop();

    boolean isRunning();
}
