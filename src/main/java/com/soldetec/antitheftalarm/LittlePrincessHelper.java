/*
 * An Application subclass that holds process-wide static values: the countdown seconds, list
 * positions, PIN and security strings, store and server URLs, a counter and a checker flag.
 */
package com.soldetec.antitheftalarm;

import android.app.Application;

public class LittlePrincessHelper extends Application {

    public static String roboto_font_path = "Roboto-Regular.ttf";

    /**
     * Written by AlarmService.onStartCommand from the saved SECONDS preference.
     */
    public static int Seconds;
    public static int timer_pos;
    public static int sound_pos;
    public static String first_pin;
    public static String sec_pin;

    protected static String change_text;
    protected static String security_que;
    protected static String security_ans;
    protected static String user_pin;

    protected static String more_audio;

    public static String admob_interstial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Ends at "id=", so a package name must be appended to form a full store link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    public static String home_static_left_url = "http://alarm-app.example/alarm/home_static_left.php";
    public static String home_static_right_url = "http://alarm-app.example/alarm/home_static_right.php";

    public static int COUNTER = 0;

    public static boolean App_checker = false;
}
