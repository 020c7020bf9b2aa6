package com.soldetec.antitheftalarm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A Spinner whose entry 0 is a hint, followed by the given values, so value i sits at
 * position i + 1.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializeStringValues(String[] values, String hint) {
        // One extra slot holds the hint. For example, values {"a", "b"} give entries {hint, "a",
        // "b"}, so a selected position p means values[p - 1]. Empty values leave only the hint.
        String[] entries = new String[values.length + 1];
        entries[0] = hint;
        System.arraycopy(values, 0, entries, 1, values.length);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
