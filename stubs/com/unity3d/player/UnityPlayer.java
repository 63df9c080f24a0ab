// Stand-in for the Unity engine's UnityPlayer: the engine sets currentActivity; here the example and the tests do.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
