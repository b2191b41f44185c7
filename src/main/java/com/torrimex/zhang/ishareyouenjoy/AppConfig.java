/*
 * Static, mutable reading settings shared by every screen: MoreActivity writes them, and the
 * search list reads them again each time a row is drawn.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;

/**
 * The reading settings that the screens read and MoreActivity changes. They last for the app's
 * lifetime.
 */
public class AppConfig {

    // 0 simplified, 1 traditional Chinese.
    public static int languageCode = 0;
    public static Typeface typeface = Typeface.DEFAULT;
    public static int typefaceStyle = Typeface.NORMAL;
    public static int textSizeSp = 18;
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    // 1 is night.
    public static int nightMode = 0;
    public static int themeColor = 0xFF3F51B5;
    public static int[] colorPalette = {0xFFFFFFFF, 0xFFFFF3D6, 0xFFE3F2E1};
    /**
     * Index into colorPalette, set from the position of the chosen rg_background button, so it
     * must stay below colorPalette.length.
     */
    public static int colorIndex = 0;
}
