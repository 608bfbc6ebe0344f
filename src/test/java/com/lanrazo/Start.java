package com.lanrazo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, against the stand-in backend: follows the activities it starts,
 * writes each screen to target/screens/NAME.png and prints its texts. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screens = 0; intent != null && intent.getComponent() != null && screens < 6; screens++) {
            Activity activity = Host.launch(intent);
            Host.idleUntil(() -> false, 3000);
            System.out.println("== " + activity.getClass().getSimpleName() + " -> " + Host.screenshot(activity));
            System.out.println(String.join("\n", Host.texts(activity.getWindow().getDecorView())));
            intent = Host.nextStarted(5000);
        }
    }
}
