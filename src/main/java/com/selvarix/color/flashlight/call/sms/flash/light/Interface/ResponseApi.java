/*
 * Callback with three outcomes: a response string, a failure message, or no network.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Interface;

public interface ResponseApi {

    void onResponse(String response);

    void onFailed(String message);

    void onNetworkNotAvailable();
}
