package com.jalvovo.bloodsugar.merchant;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.server.StandInServer;

/** Drives the app as Android would, with Robolectric as its host, against the stand-in server. */
public final class AppHost {
    public static StandInServer server;

    /** A fresh stand-in server with the seed data, and the app's saved state cleared. */
    public static StandInServer startServer() {
        // Seed left unchanged.
        return startServer(seed -> { });
    }

    /** As startServer(), on the seed data as this change leaves it. */
    public static StandInServer startServer(Consumer<ObjectNode> change) {
        // Only one server runs at a time: the previous one is stopped before the next starts.
        if (server != null) {
            server.stop();
        }
        GuiceContainer.shutdown();
        // the app's crash handler ends the process; here a crash is reported as the test's failure
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            ObjectMapper m = new ObjectMapper();
            // The seed is read anew on each call, so a change made for one test never reaches the
            // next.
            ObjectNode seed = (ObjectNode) m.readTree(StandInServer.class.getResourceAsStream("/standin/seed.json"));
            change.accept(seed);
            server = StandInServer.start(new ByteArrayInputStream(m.writeValueAsBytes(seed)));
        } catch (IOException e) {
            // A missing or unreadable seed fails the test at once.
            throw new AssertionError(e);
        }
        return server;
    }

    /** Saves an account as the app does after a login, so the next start logs in with it. */
    public static void saveAccount(String phone, String pwd) {
        GuiceContainer.get(Configure.class).savePhoneOrPwd(phone, pwd);
    }

    /** Logs in on LoginActivity as a user would; returns the login screen (the next screen is then started). */
    public static LoginActivity login(String phone, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.mMobile, phone);
        type(login, R.id.mPwd, pwd);
        click(login, R.id.btnLogin);
        return login;
    }

    /** A fresh stand-in server, and the seeded doctor 13800000001 logged in: returns his MainActivity. */
    public static MainActivity loginDoctor() {
        return loginDoctor(seed -> { });
    }

    public static MainActivity loginDoctor(Consumer<ObjectNode> change) {
        startServer(change);
        login("13800000001", "123456");
        // The login starts the next screen in the background. next() waits for it and brings it
        // up.
        return next();
    }

    /** Runs the main looper while the app's background work goes on, until the condition holds (10 s at most). */
    public static boolean until(BooleanSupplier condition) {
        return until(condition, 10000);
    }

    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs the messages that background tasks have posted, so Handler callbacks
            // fire on this thread between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // This gives background threads time to post. The condition is checked once per
                // pass, after idling.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
        return false;
    }

    /** Lets running work finish for a moment (no condition to wait for). */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        // The condition is plain elapsed time, so the looper keeps being idled for the whole 600
        // ms.
        until(() -> System.currentTimeMillis() > end);
    }

    /** Creates, starts and resumes the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component. A class that cannot be loaded fails the test.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume until it is visible.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> c) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The next activity the app starts, brought up; fails if none is started in time. */
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        assertNotNull("no activity was started", intent);
        return launch(intent);
    }

    public static Intent nextIntent() {
        return nextIntent(10000);
    }

    public static Intent nextIntent(long millis) {
        final Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda. getNextStartedActivity removes
        // each intent from the queue, so each one is returned only once.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    /** Clicks the view with this id, then lets the work it starts run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // This runs only what the click posted to the main looper. Work on other threads needs
        // until().
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for a toast and returns its text (null if none came); the next call waits for a new one. */
    public static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // The toast is cleared so the next call does not return it again.
        ShadowToast.reset();
        return text;
    }

    /** The texts shown on the screen, in order, one per line. */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields are TextViews, so their texts count.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
