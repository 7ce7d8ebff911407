/*
 * Robolectric tests that drive the three torch services through their lifecycles and check that
 * the camera ends released every time. Background_service is toggled by the fake shakes that
 * shake() builds, Torch_Service by its start commands and the notification button, and
 * Flash_on_off_not_blinking by being created. Asynchronous steps are awaited through
 * Host.waitUntil, and broadcasts only reach their receivers after the main looper is idled. The
 * stopping cases destroy a service while it is lit, or before its background task has run, and
 * expect the camera to be released anyway.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.selvarix.color.flashlight.call.sms.flash.light.Activities.ForService;
import com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever.Button_click;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.Background_service;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.Flash_on_off_not_blinking;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.Torch_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {
    /**
     * Sensor timestamp in nanoseconds, carried across shake calls so that each burst continues
     * after the previous one; JUnit builds a fresh instance for every test, so it starts again at
     * zero.
     */
    private long sensorTime;

    /**
     * Sends six accelerometer readings of 20 on the X axis, 60 ms apart. Starting from zero the
     * timestamps run from 60 to 360 ms, and a second call goes on from 420 to 720 ms.
     */
    private void shake(ShadowSensorManager sensors, Sensor accelerometer) {
        for (int i = 0; i < 6; i++) {
            sensorTime += 60_000_000L;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 0f, 0f}).setTimestamp(sensorTime).build());
        }
    }

    @Test
    public void bootStartsShakeToTorch() throws Exception {
        Host.preference("shake", true);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);

        // The boot broadcast is only delivered to its receiver once the paused main looper is
        // idled.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<Background_service> controller = Host.startRequested(Background_service.class);
        Background_service service = controller.get();
        // A foreground notification shows that the service put itself in the foreground after the
        // boot start.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(Host.channelRegistered());

        // Each burst flips the torch: the first burst turns it on, and the second turns it off and
        // must give the camera back.
        shake(sensors, accelerometer);
        Host.waitUntil(() -> Host.torchOn(service));
        shake(sensors, accelerometer);
        Host.waitUntil(() -> Host.released(service));
        assertFalse(Host.torchOn(service));

        // Stopped with the torch on: the camera and the accelerometer are let go
        shake(sensors, accelerometer);
        Host.waitUntil(() -> Host.lit(service));
        controller.destroy();
        assertTrue(Host.released(service));
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void shakeLeavesTheTorchOffWhenTheSettingIsOff() {
        // The shake preference is never set in this test, so the shake must not open a camera at
        // all.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        Background_service service = Robolectric.setupService(Background_service.class);

        shake(sensors, accelerometer);
        assertNull(Host.camera(service));
    }

    @Test
    public void torchButtonTogglesTheTorch() throws Exception {
        // The notification button's receiver must open ForService, and that activity must finish
        // itself right after setup.
        Host.app().sendBroadcast(new Intent(Host.app(), Button_click.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ForService.class.getName(), opened.getComponent().getClassName());
        ForService activity = Robolectric.buildActivity(ForService.class, opened).setup().get();
        assertTrue(activity.isFinishing());

        // The toggle itself happens in Torch_Service, and its first start lights the torch.
        Torch_Service service = Host.startRequested(Torch_Service.class).get();
        Host.waitUntil(() -> Host.torchOn(service));
        // A second start command, with a null intent and startId 2, turns the torch back off; once
        // the camera is released the service must stop itself.
        service.onStartCommand(null, 0, 2);
        Host.waitUntil(() -> Host.released(service));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void torchServiceStoppedWhileOnReleasesTheCameraAndStartsOffAgain() throws Exception {
        // startCommand(0, 1) passes flags 0 and startId 1.
        ServiceController<Torch_Service> first = Robolectric.buildService(Torch_Service.class).create().startCommand(0, 1);
        Host.waitUntil(() -> Host.lit(first.get()));
        first.destroy();
        assertTrue(Host.released(first.get()));

        // A new instance created after the destroy must light again on a single start. This proves
        // that no on state was left behind, since such a state would make this start switch the
        // torch off.
        ServiceController<Torch_Service> next = Robolectric.buildService(Torch_Service.class).create().startCommand(0, 1);
        Host.waitUntil(() -> Host.lit(next.get()));
        next.destroy();
        assertTrue(Host.released(next.get()));
    }

    @Test
    @Config(shadows = Host.PreviewFails.class)
    public void aToggleWhoseCameraFailsReleasesIt() throws Exception {
        // Under the Host.PreviewFails shadow, both the toggle path and the shake path must still
        // end with the camera released.
        Torch_Service torch = Robolectric.buildService(Torch_Service.class).create().startCommand(0, 1).get();
        Host.waitUntil(() -> Host.released(torch));

        Host.preference("shake", true);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        Background_service shakeService = Robolectric.setupService(Background_service.class);
        shake(sensors, accelerometer);
        Host.waitUntil(() -> Host.released(shakeService));
    }

    @Test
    public void steadyTorchIsOnWhileTheServiceRuns() throws Exception {
        // Creating the service is enough to light the torch; no start command is sent.
        ServiceController<Flash_on_off_not_blinking> controller = Robolectric.buildService(Flash_on_off_not_blinking.class).create();
        Host.waitUntil(() -> Host.torchOn(controller.get()));
        controller.destroy();
        assertTrue(Host.released(controller.get()));
    }

    @Test
    public void steadyTorchStoppedBeforeTheCameraOpensReleasesIt() {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is collected in tasks instead of running, so destroy happens before the
        // background step can open the camera.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ServiceController<Flash_on_off_not_blinking> controller = Robolectric.buildService(Flash_on_off_not_blinking.class).create();
        controller.destroy();
        // Running the queued task after destroy must still leave the camera released. This relies
        // on the service having queued at least one task; if it queued none, get(0) throws.
        tasks.get(0).run();
        assertTrue(Host.released(controller.get()));
    }
}
