package com.selvarix.color.flashlight.call.sms.flash.light.listener;

import com.squareup.seismic.ShakeDetector;

/**
 * Accelerometer shake detector (seismic's ShakeDetector): each shake reaches the Listener handed
 * in. Shake is a Listener too, so Shake.Listener and hearShake() name seismic's.
 */
public abstract class Shake extends ShakeDetector implements ShakeDetector.Listener {

    public Shake(Listener listener) {
        super(listener);
    }
}
