/*
 * Runs the app start as a JUnit test, and main serves as a command-line entry that reports
 * failures and sets the exit code. start brings the app up and waits for data, and run then draws
 * the resulting window into a bitmap and saves it.
 */
package com.nortaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.playerservice.KubeService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/**
 * The app's start under Robolectric, its host here: the local server from stubs/ runs and the setting
 * stub.server points the app at it; Android's order then starts KubeApplication and MainActivity
 * (create, start, resume, visible). The home tab's featured playlists load, and a picture of the
 * window is written to target/app-start.png. Started by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Each failure's stack trace goes to standard error; the exit code is 0 only when every
        // test passed.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the app as Android does and waits until the home tab shows its featured playlists. */
    static MainActivity start() throws Exception {
        System.setProperty("stub.server", StubServer.start());
        // Android creates a bound service on bindService; Robolectric is told which one.
        Application app = RuntimeEnvironment.getApplication();
        // Created first, so its binder exists before anything binds.
        KubeService service = Robolectric.buildService(KubeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KubeService.class), service.onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.featureFragment_recyclerView);
        // Returns once the featured list's adapter has rows, which needs the stub server's answer
        // to arrive.
        Looping.idleUntil(() -> cards.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void run() throws Exception {
        View window = start().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app is running; its window: target/app-start.png");
    }
}
