/*
 * Gives subclasses a toString that serializes the object's fields to JSON with Gson.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Model;

import com.google.gson.Gson;

public class Base {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
