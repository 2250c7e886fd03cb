// Stand-in for the Unity engine's player: a plain view in one colour, and a log of the messages sent to the engine's scripts.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void destroy() {
        Log.d("Unity", "destroy");
    }

    /**
     * Only logs here; Unity calls the named object's script method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + ": " + message);
    }
}
