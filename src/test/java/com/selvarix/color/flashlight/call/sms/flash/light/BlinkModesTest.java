/*
 * Checks how CameraBlinkFlashServices turns each Feature into a blink count, an on time and an off
 * time, and that it gives the camera back both when it finishes and when the camera fails. Each
 * start goes through Shared exactly as the app does, and Host then builds the requested service.
 * The service's background tasks are captured instead of run, so each test decides which task runs
 * and when. The values are read from the service's private fields by reflection, so renaming those
 * fields breaks these tests.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Feature;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlinkModesTest {
    /**
     * Every AsyncTask the services submit lands here in order, one per started mode, and none runs
     * unless a test runs it by hand.
     */
    private final List<Runnable> blinkTasks = new ArrayList<>();
    private CameraBlinkFlashServices service;

    /** Starts the mode as the app does and returns count, on time and off time that it set. */
    private List<Integer> start(Feature feature) {
        Shared.getInstance().startFlashBlinkService(feature.name(), Host.app(), CameraBlinkFlashServices.class.getSimpleName());
        // startRequested takes the start request off the queue, so each call of start sees only
        // its own request.
        service = Host.startRequested(CameraBlinkFlashServices.class).get();
        return List.of(ReflectionHelpers.getField(service, "flashCount"),
                ReflectionHelpers.getField(service, "flash_on_time"),
                ReflectionHelpers.getField(service, "flash_off_time"));
    }

    @Test
    public void eachModeBlinksWithItsCountAndTimes() {
        ShadowPausedAsyncTask.overrideExecutor(blinkTasks::add);
        // The two pairs of times are stored under different keys, which lets the expected lists
        // show which pair each mode reads: 10/20 is the general pair and 30/40 is the SMS pair.
        Host.preference("mypref_on_time", 10);
        Host.preference("mypref_off_time", 20);
        Host.preference("mypref_sms_on_time", 30);
        Host.preference("mypref_sms_off_time", 40);
        Shared.getInstance().saveIntToPreferences(Host.app().getString(R.string.flash_per_sms_key), 5, Host.app());

        // From these lines: SMS and SMS_TEST use the per-SMS count of 5 with the SMS times 30/40.
        // NON_STOP uses a count of 350 with the general times 10/20. SOS uses 350 with 150/150.
        // TEST blinks 3 times with the general times.
        assertEquals(List.of(5, 30, 40), start(Feature.SMS));
        assertEquals(List.of(5, 30, 40), start(Feature.SMS_TEST));
        assertEquals(List.of(350, 10, 20), start(Feature.NON_STOP));
        assertEquals(List.of(350, 150, 150), start(Feature.SOS));
        assertEquals(List.of(3, 10, 20), start(Feature.TEST));
        // Five starts give five captured tasks: each start submits exactly one blink task, and
        // none has run yet.
        assertEquals(5, blinkTasks.size());

        // Running only the last task, the TEST blink, has to end with the camera released and the
        // service stopped by itself.
        blinkTasks.get(4).run();
        assertTrue(Host.released(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRunningBlinkIsNotStartedAgainAndAnEndedCallDoesNotBlink() {
        ShadowPausedAsyncTask.overrideExecutor(blinkTasks::add);
        // With a service of that class reported as running, Shared returns early and requests
        // nothing.
        Host.running(CameraBlinkFlashServices.class);
        Shared.getInstance().startFlashBlinkService(Feature.SOS.name(), Host.app(), CameraBlinkFlashServices.class.getSimpleName());
        assertNull(shadowOf(Host.app()).peekNextStartedService());

        // Clearing the running list lets the next start go through.
        Host.running();
        // A true pref_call_off_key marks the call as already over. The CALL start then has to stop
        // the service without submitting any blink.
        Shared.getInstance().saveBooleanToPreferences(Host.app().getString(R.string.pref_call_off_key), true, Host.app());
        start(Feature.CALL);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(blinkTasks.isEmpty());
    }

    @Test
    @Config(shadows = Host.PreviewFails.class)
    public void aBlinkWhoseCameraFailsReleasesIt() {
        // PreviewFails makes startPreview throw, and the camera still has to be released once the
        // task runs.
        ShadowPausedAsyncTask.overrideExecutor(blinkTasks::add);
        start(Feature.TEST);
        blinkTasks.get(0).run();
        assertTrue(Host.released(service));
    }
}
