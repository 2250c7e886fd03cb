/*
 * Launches whichever activity the manifest names as its launcher entry. Robolectric's setup drives
 * it through create, start and resume, and the test then prints the activity's component and the
 * first view it shows.
 */
package com.tencent.tmgp.lyddz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the game under Robolectric, as Android's launcher would: `mvn -B test -Dtest=Start`.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then
        // fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves the class named by the intent rather than a fixed class, so the test follows
        // the manifest. asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Started " + activity.getComponentName().flattenToShortString()
                + ", showing " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
