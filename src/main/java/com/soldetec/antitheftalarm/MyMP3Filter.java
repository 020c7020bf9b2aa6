package com.soldetec.antitheftalarm;

import java.io.File;
import java.io.FilenameFilter;

class MyMP3Filter implements FilenameFilter
{
    /**
     * The match is case-sensitive, so names ending in ".MP3" are rejected.
     */
    public boolean accept(File dir, String name)
    {
        return (name.endsWith(".mp3"));
    }
}
