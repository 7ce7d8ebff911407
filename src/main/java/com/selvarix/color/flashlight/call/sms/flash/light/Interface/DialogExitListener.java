/*
 * Single-method callback that tells its implementer to act on an exit, with no arguments.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Interface;

public interface DialogExitListener {
    void onExit();
}
