/*
 * Seven plain enum constants, with no fields or methods of their own.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Utils;

public enum Feature {

    SMS,
    CALL,
    NOTIFICATION,
    TEST,
    SMS_TEST,
    NON_STOP,
    SOS;

}
