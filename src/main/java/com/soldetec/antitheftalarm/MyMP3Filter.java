/*
 * Accepts any file whose name ends in .mp3, in any letter case.
 */
package com.soldetec.antitheftalarm;

import java.io.File;
import java.io.FilenameFilter;

class MyMP3Filter implements FilenameFilter
{
    public boolean accept(File dir, String name)
    {
        return (name.toLowerCase().endsWith(".mp3"));
    }
}
