/*
 * The answer to an exit prompt; DefaultProject calls exitSuccess on confirm and exitCancel on
 * cancel.
 */
package com.velvonex.core.callback;

public interface ExitListener {
    void exitCancel();

    void exitSuccess();
}
