/*
 * Receives whether sharing is switched on in the stored config.
 */
package com.velvonex.core.social;

public interface ShareSwitchListener {
    void onShareSwitch(boolean open);
}
