package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's engine class: only the member that the plug-in reads. The game (or a test)
 * sets the activity that Unity runs in.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
