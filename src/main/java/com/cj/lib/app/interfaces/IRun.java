/*
 * Task body that is handed an IHandlerHolderStatus so it can check the stop or running state while
 * it works.
 */
package com.cj.lib.app.interfaces;

public interface IRun {

    void run(IHandlerHolderStatus handlerHolderStatus);

}
