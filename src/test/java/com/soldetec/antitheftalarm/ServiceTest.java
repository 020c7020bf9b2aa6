/*
 * Runs MyService and AlarmService under Robolectric with a fake accelerometer and a media player
 * that reports a 1000 ms length and no preparation delay for every source. move() feeds
 * accelerometer readings to the registered listeners. The tests check the countdown that ends with
 * an alarm aimed at AlarmService, which bundled tone or picked file plays on motion, when
 * vibration runs, and that no alarm sounds when STARTED is false or the service is already gone.
 */
package com.soldetec.antitheftalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class ServiceTest extends AppTest {

    SensorManager sensors;
    Sensor accelerometer;

    @Before
    public void sensorAndMedia() {
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor is added to the sensor manager, so the services find an accelerometer
        // to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    void move(float x, float y) {
        // z stays at 9.8 in every reading, so only x and y change between readings.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).build());
    }

    boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void countdownSchedulesAlarmServiceAndSetsFlags() {
        // With SECONDS 3, the count reads 1 after 3.1 seconds and nothing is armed yet; one second
        // later the alarm is set and the flags flip.
        PreferencesValue.setSelectInt("SECONDS", 3, app);
        PreferencesValue.setBoolean("APP_CHECKER", true, app);
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        idle(3100);
        assertEquals(1, PreferencesValue.getSelectInt("SECONDS", app));
        assertFalse(PreferencesValue.getBoolean("STARTED", app));
        idle(1000);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm must fall within the next second after the current time.
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 0 && due <= 1000);
        assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(PreferencesValue.getBoolean("ON", app));
        assertTrue(PreferencesValue.getBoolean("STARTED", app));
        assertFalse(PreferencesValue.getBoolean("APP_CHECKER", app));
    }

    @Test
    public void motionSoundsChosenBundledToneAndVibrates() throws Exception {
        // SOUND 2 is expected to load the bundled asset s3.MP3, which is compared below by file
        // length.
        prefs.edit().putInt("SOUND", 2).putBoolean("VIBRATOR", true).putBoolean("STARTED", true).commit();
        AlarmService service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).get();
        assertEquals(app.getAssets().openFd("s3.MP3").getLength(), service.afd.getLength());

        // The first reading sets the starting point; moving to (1.5, 1.5) is too small to sound
        // the alarm, while the next move to (1.5, 4) sounds it.
        move(0, 0);
        move(1.5f, 1.5f);
        assertFalse(AlarmService.ringer.isPlaying());
        move(1.5f, 4f);
        assertTrue(AlarmService.ringer.isPlaying());
        // The ringer loops, and vibration runs because VIBRATOR is on.
        assertTrue(AlarmService.ringer.isLooping());
        assertTrue(vibrating());
    }

    @Test
    public void motionPlaysPickedFileWithoutVibration() {
        // SOUND 10 plays SELECTED_SOUND from /sdcard/; VIBRATOR is unset here, so there must be no
        // vibration.
        prefs.edit().putInt("SOUND", 10).putString("SELECTED_SOUND", "song.mp3").putBoolean("STARTED", true).commit();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        move(0, 0);
        move(3f, 0);

        assertEquals(DataSource.toDataSource(app, Uri.parse("/sdcard/song.mp3")),
                shadowOf(AlarmService.ringer).getDataSource());
        assertTrue(AlarmService.ringer.isPlaying());
        assertFalse(vibrating());
    }

    @Test
    public void motionWhileNotStartedStopsService() {
        AlarmService service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).get();
        move(0, 0);
        // Without STARTED, motion stops the service instead of ringing.
        move(0, 3f);

        assertFalse(AlarmService.ringer.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void missingPickedFileStillVibratesOnMotion() {
        // Making the picked file fail with an IOException checks that vibration still starts when
        // the sound cannot be loaded.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("/sdcard/gone.mp3")), new IOException());
        prefs.edit().putInt("SOUND", 10).putString("SELECTED_SOUND", "gone.mp3")
                .putBoolean("VIBRATOR", true).putBoolean("STARTED", true).commit();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        move(0, 0);
        move(3f, 0);
        assertTrue(vibrating());
    }

    @Test
    public void serviceStoppedBeforeMotionStaysQuiet() {
        prefs.edit().putBoolean("VIBRATOR", true).putBoolean("STARTED", true).commit();
        // The service is destroyed before any motion, so the readings after it must not cause
        // vibration.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).destroy();
        move(0, 0);
        move(3f, 0);
        assertFalse(vibrating());
    }
}
