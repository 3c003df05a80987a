package com.garverel.mawaqaa.dash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** Shared test set-up: the server stand-in up and reset, and waiting for the app's network answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void standIn() throws Exception {
        StandInServer.start();
        admin("reset");
    }

    /** Calls a test-control path of the stand-in, e.g. admin("set?key=k&value=v"); returns the answer. */
    protected static String admin(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://generalapis.example/__test/" + pathAndQuery).openConnection();
        c.setRequestMethod(pathAndQuery.startsWith("state") || pathAndQuery.startsWith("outbox") ? "GET" : "POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its own threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 20 s");
            Thread.sleep(20);
        }
    }
}
