package com.soldetec.antitheftalarm;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the mp3 files in the root of the phone's storage. The tapped name becomes SELECTED_SOUND,
 * which AlarmService plays from /sdcard/ when SOUND is 10.
 */
public class ActivityAudioList extends ListActivity {

    String[] songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songs = Environment.getExternalStorageDirectory().list(new MyMP3Filter());
        // File.list returns null when the directory cannot be read, for example when storage is
        // not mounted. An empty array keeps the adapter working and shows an empty list.
        if (songs == null)
            songs = new String[0];
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songs));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter shows this same array in the same order, so position indexes songs directly.
        LittlePrincessHelper.more_audio = songs[position];
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("SELECTED_SOUND", LittlePrincessHelper.more_audio).commit();
        finish();
    }
}
