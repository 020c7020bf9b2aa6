/*
 * Plays a looping alarm sound and a repeating vibration once the accelerometer reports that the
 * device moved after the service starts. onCreate raises the music stream to full volume, reads
 * the vibrate and sound preferences, and prepares the static MediaPlayer either from a bundled
 * asset or from a file under /sdcard. onStartCommand registers the accelerometer listener. The
 * first reading only records a baseline, and a later X or Y change that passes the threshold calls
 * vibrate(). vibrate() unregisters the listener and sounds the alarm when the STARTED preference
 * is true; otherwise it stops the service. onDestroy cancels the vibration, unregisters the
 * listener and releases the player.
 */
package com.soldetec.antitheftalarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {
    /**
     * Holds the ON preference after onStartCommand, then is overwritten with the STARTED
     * preference inside vibrate().
     */
    boolean check=false;
    private Vibrator vibe;
    /**
     * Static so the same player is shared: it is built in onCreate, started in vibrate() and
     * released in onDestroy.
     */
    static MediaPlayer ringer ;
    static Context context;
    static SharedPreferences share;
    static SharedPreferences.Editor editor;
    TextView txt_timer;
    AssetFileDescriptor afd;
    Uri mUri;
    int selected_sound;
    private boolean isRingtone;
    private boolean isVibrate;
    private boolean isFirst;
    private int stop;
    /**
     * Set to 1 only when the sound comes from a storage path, which makes onCreate build the
     * player with MediaPlayer.create instead of from an asset descriptor.
     */
    private int more_check=0;
    private static Timer mTimer;
    /**
     * Periods in milliseconds for StopServiceTask, chosen by stop. Because onStartCommand sets
     * stop to 3, the stop < 3 branch in vibrate() never runs.
     */
    final int[] stopIntervals = {10 * 1000, 30 * 1000, 60 * 1000};

    /**
     * False until the first accelerometer sample has been stored as the baseline.
     */
    private boolean mInitialized;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private float mLastX, mLastY, mLastZ;
    String more_sound;

    public AlarmService() {
        mTimer = null;
    }

    @Override
    public void onCreate() {
        isVibrate = PreferencesValue.getBoolean("VIBRATOR", getApplicationContext());

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamType= AudioManager.STREAM_MUSIC;
        // Flags 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(streamType, audioManager.getStreamMaxVolume(streamType), 0);

        isRingtone = true;
        isFirst = true;
        mInitialized = false;

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Values 0 to 9 pick the bundled assets s1 to s10; for example SOUND 3 opens s4.MP3. Any
        // other value falls through to the SELECTED_SOUND file on storage.
        selected_sound = share.getInt("SOUND",0);

        // MyService.m_vibe is static and filled from the same VIBRATOR preference in
        // MyService.onCreate; it stays false if that service has not run in this process.
        if (!isVibrate)
            isVibrate = MyService.m_vibe;

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Log.e("Msg", "Service started..");
        Log.e("Msg", "SOUND :" + Integer.toString(selected_sound));

        more_sound = share.getString("SELECTED_SOUND", "sound");

        if (selected_sound == 0) {
            try {
                afd = getAssets().openFd("s1.MP3");

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("Msg 0", "URI :" + afd.toString());
        }else if(selected_sound == 1){
                try {
                    afd = getAssets().openFd("s2.MP3");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Msg 1", "URI :" + afd.toString());
        }else if(selected_sound == 2){
            try {
                afd = getAssets().openFd("s3.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("Msg 2", "URI :" + afd.toString());
        }else if(selected_sound == 3){
            try {
                afd = getAssets().openFd("s4.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(selected_sound == 4){
            try {
                afd = getAssets().openFd("s5.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(selected_sound == 5){
            try {
                afd = getAssets().openFd("s6.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(selected_sound == 6){
            try {
                afd = getAssets().openFd("s7.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(selected_sound == 7){
            try {
                afd = getAssets().openFd("s8.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(selected_sound == 8){
            try {
                afd = getAssets().openFd("s9.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(selected_sound == 9){

            try {
                afd = getAssets().openFd("s10.MP3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else
        {
            // For example, a SELECTED_SOUND of "ring.mp3" gives "/sdcard/ring.mp3"; the stored
            // default "sound" gives "/sdcard/sound".
            mUri = Uri.parse("/sdcard/" + more_sound);
            Log.e("Msg",mUri.toString());
            more_check = 1;
        }

        // MediaPlayer.create returns null if the file can't be opened. The alarm then only
        // vibrates.
        if(more_check == 1){

            ringer = MediaPlayer.create(getApplicationContext(), mUri);
            if (ringer != null)
                ringer.setLooping(true);
            else
                isRingtone = false;
        }
        else {
            // setDataSource is given the descriptor with its offset and length because an asset
            // descriptor covers the packaged file and only that byte range is the sound. prepare()
            // runs synchronously, so the player is ready for start() when onCreate returns. On any
            // exception, only the stack trace is printed.
            ringer = new MediaPlayer();
            try {
                ringer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                ringer.prepare();
                ringer.setLooping(true);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // Starts the alarm as soon as the device is moved along the X or Y axis.
    SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX, deltaY, deltaZ;
            // Worked case: baseline (0, 0, 9.8) and reading (2.5, 0.5, 9.8) give deltaX 2.5 and
            // deltaY 0.5, which becomes 0, so 2.5 > 0 triggers vibrate().
            if (mInitialized) {
                deltaX = Math.abs(mLastX - x);
                deltaY = Math.abs(mLastY - y);
                deltaZ = Math.abs(mLastZ - z);
                // Changes below 2 on X and Y are zeroed as noise. deltaZ is computed but never
                // used in the decision, and equal nonzero deltas such as 3 and 3 trigger neither
                // branch.
                if (deltaX < 2) {
                    deltaX = 0.0f;
                }
                if (deltaY < 2) {
                    deltaY = 0.0f;
                }
                // The baseline moves to every new sample, so each event is compared with the
                // previous reading, not with the first.
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                if (deltaX > deltaY) {
                    vibrate();
                } else if (deltaY > deltaX) {
                    vibrate();
                }
            } else {
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                mInitialized = true;
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        stop = 3;
        context = getApplicationContext();

        // Copies the remaining countdown seconds that MyService saved into the shared static
        // field.
        LittlePrincessHelper.Seconds =PreferencesValue.getSelectInt("SECONDS", getApplicationContext());
        check = PreferencesValue.getBoolean("ON",getApplicationContext());

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener is registered here rather than in onCreate, so motion is only watched after
        // a start command arrives.
        mSensorManager.registerListener(listener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is started.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startid) {

    }

    @Override
    public void onDestroy() {
        vibe.cancel();
        mSensorManager.unregisterListener(listener);
        if (ringer != null) {
            ringer.stop();
            ringer.release();
        }
        stopSelf();
    }

    /**
     * The listener is removed first so that further motion events cannot call this method again
     * while the alarm is running. Any earlier auto-stop timer is also cancelled before a new one
     * may be scheduled.
     */
    private void vibrate() {
        mSensorManager.unregisterListener(listener);
        if (mTimer != null) {
            mTimer.cancel();
        }
        Log.e("Msg", "alarm start..");
        check = PreferencesValue.getBoolean("STARTED", getApplicationContext());
        if (check) {
            // Wait 0 ms, vibrate for 400 ms, pause for 500 ms; a repeat index of 0 loops the
            // pattern until vibe.cancel() is called.
            long[] pattern = {0, 400, 500 };
            if (isVibrate)
                vibe.vibrate(pattern, 0);
            // The isPlaying check keeps a second call from restarting a player that is already
            // sounding.
            if (isRingtone && !(ringer.isPlaying()))
                ringer.start();
        } else {
            stopSelf();
        }
        if (stop < 3) {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new StopServiceTask(), 0,
                    stopIntervals[stop]);
        }
    }

    /**
     * Scheduled at a fixed rate with no delay, so the first run only flips isFirst. The next run,
     * one period later, stops the sound and vibration, broadcasts SERVICE_STATUS false and stops
     * the service. For example, a 30-second interval ends the alarm 30 seconds after it starts.
     */
    class StopServiceTask extends TimerTask {
        @Override
        public void run() {
            if (isFirst) {
                isFirst = false;
            } else {
                isFirst = true;
                mTimer.cancel();
                vibe.cancel();
                if (ringer.isPlaying())
                    ringer.stop();
                sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("SERVICE_STATUS", false));
                stopSelf();
            }
        }
    }

    /**
     * Shows a one-second red-on-gray toast that flies in, using the static ActivityHome.activity
     * as its context.
     */
    static void showSuperToast(String msg) {
            SuperToast superToast = new SuperToast(ActivityHome.activity);
            superToast.setAnimations(SuperToast.Animations.FLYIN);
            superToast.setTextColor(Color.RED);
            superToast.setDuration(1000);
            superToast.setBackground(Color.GRAY);
            superToast.setTextSize(SuperToast.TextSize.MEDIUM);
            superToast.setText(msg);
            superToast.show();
    }


}
