/*
 * Counts down the seconds stored under the SECONDS preference, then schedules AlarmService to
 * start. onCreate caches the SOUND and VIBRATOR preferences in static fields, and AlarmService
 * reads m_vibe as a fallback. Each start command cancels any running countdown and starts a new
 * one from the stored value. Every tick writes the remaining seconds back to SECONDS, so a later
 * start resumes from the last saved value. On finish it sets a wake-up alarm one second ahead for
 * AlarmService and sets the ON and STARTED flags, so the alarm will sound on movement.
 */
package com.soldetec.antitheftalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class MyService extends Service {

    private static final String TAG = "MyService";

    boolean isRunning = false;
    static Context context;
    static SharedPreferences share;
    static SharedPreferences.Editor editor;
    /**
     * Static so that a later onStartCommand can cancel the countdown started by an earlier one.
     */
    static CountDownTimer cTimer;

    static int s_sound;
    static boolean m_vibe;
    static boolean my_check;

    static PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        Log.i(TAG, "Service onCreate");
        context = getApplicationContext();
        isRunning = true;
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        s_sound =share.getInt("SOUND", 0);
        m_vibe = PreferencesValue.getBoolean("VIBRATOR", getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand");
        int seconds = PreferencesValue.getSelectInt("SECONDS", getApplicationContext());
        if (cTimer != null) {
            cTimer.cancel();
        }

        reverseTimer(seconds);

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(TAG, "Service onBind");
        return null;
    }

    public void reverseTimer(int Seconds){

        // Seconds*1000 is int arithmetic, so it is evaluated before widening to long. Example:
        // Seconds 10 gives an 11000 ms countdown that ticks about once per second.
        cTimer = new CountDownTimer(((Seconds*1000)+1000), 1000) {

            public void onTick(long millisUntilFinished) {

                // Example: 125 seconds left is saved as 125 and logged as 02:05. The minute split
                // is only used in the log.
                int seconds = (int) (millisUntilFinished / 1000);
                PreferencesValue.setSelectInt("SECONDS", seconds, context);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                Log.e(String.format("%02d", minutes) + ":" + String.format("%02d", seconds), "Timer is Running.");
            }

            public void onFinish() {

                Intent alarmintent = new Intent(context,AlarmService.class);
                // FLAG_CANCEL_CURRENT replaces any pending intent with request code 0 for
                // AlarmService, and FLAG_ONE_SHOT lets the new one be sent only once.
                pendingIntent = PendingIntent.getService(context,0,
                        alarmintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager alarmmanager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                Calendar time=Calendar.getInstance();

                time.setTimeInMillis(System.currentTimeMillis());

                time.add(Calendar.SECOND, 1);

                Log.e("Msg", "time finish..");
                // RTC_WAKEUP fires at wall-clock time one second from now and wakes the device if
                // it is asleep.
                alarmmanager.set(AlarmManager.RTC_WAKEUP,time.getTimeInMillis(), pendingIntent);

                my_check = true;

                // ON and STARTED are set to true here; AlarmService reads ON when it starts and
                // STARTED when motion is detected.
                PreferencesValue.setBoolean("APP_CHECKER",false, context);
                PreferencesValue.setBoolean("ON",true, context);
                PreferencesValue.setBoolean("STARTED",true, context);

            }
        }.start();
    }

    @Override
    public void onDestroy() {

        isRunning = false;
        Log.i(TAG, "Service onDestroy");

    }
}
