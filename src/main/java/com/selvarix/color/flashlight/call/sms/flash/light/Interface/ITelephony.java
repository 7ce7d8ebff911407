/*
 * Declares three call-control operations: answer a ringing call, end a call, and silence the
 * ringer.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Interface;

public interface ITelephony {
    void answerRingingCall();

    boolean endCall();

    void silenceRinger();
}
