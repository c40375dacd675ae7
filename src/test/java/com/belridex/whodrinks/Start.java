package com.belridex.whodrinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android's launcher does: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    // Resolves the manifest's MAIN/LAUNCHER activity and brings it up through create, start and resume.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest has no launcher activity, and the next line then fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume, then makes the activity visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // Prints the launcher class with the manifest's version name and code.
        System.out.println("Started " + activity.getClass().getName() + ", version "
                + info.versionName + " (" + info.versionCode + ")");
    }
}
