/*
 * Base for Robolectric tests that drive the app's activities. start records every
 * ActivityController it builds, and tearDown uses that list to destroy those still alive, runs
 * pending main-looper work and closes the database manager. The helpers advance the main looper's
 * clock, poll for background results, read views and list rows, fake connectivity and catch
 * System.exit.
 */
package com.calvozo.horn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.SharePreferenceManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric inside XApplication, and closes what outlives one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The runtime application must be an XApplication, or each test fails on construction with a
     * ClassCastException.
     */
    protected final XApplication app = (XApplication) RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Skips activities a test has already destroyed; the rest go through pause, stop and
            // destroy in start order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs work that the destroy callbacks posted to the main looper before the database is
        // closed.
        idle(0);
        DBManager.getInstance().close();
    }

    /** The user has agreed and signed in with this passport (empty: not signed in). */
    protected void signIn(String passport) {
        SharePreferenceManager.getInstance(app).setIsAgree(true);
        SharePreferenceManager.getInstance(app).setPassport(passport);
    }

    protected <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(app, type));
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible before
        // it is returned.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> ActivityController<A> controllerOf(A activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return (ActivityController<A>) controller;
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    /** Starts the activity that the given one has just started. */
    protected <A extends Activity> A startNext(Activity from, Class<A> type) {
        // Consumes one pending start intent from the shadow, then checks its target class; if none
        // is pending the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by millis and runs each task due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work post its results to the main thread until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 400 rounds of 10 ms looper time plus a 10 ms real sleep give background threads at
        // least 4 s of wall time before the test fails.
        for (int i = 0; i < 400; i++) {
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online reports a connected Wi-Fi network; offline removes the active network, so the
        // manager reports none.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The rows of a list, each bound by its adapter as the list would. */
    @SuppressWarnings("unchecked")
    protected static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // A null adapter gives an empty list; each position is bound into a new holder created
        // with view type 0, whatever type the adapter reports for it.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    protected static List<String> uids(List<User> users) {
        List<String> uids = new ArrayList<>();
        for (User user : users) {
            uids.add(user.uid);
        }
        return uids;
    }

    /** Runs an action that is to end the app, stopping it at System.exit. */
    protected static void assertEndsApp(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Permits every other check so the test keeps running, and turns System.exit into a
        // SecurityException carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so an action
            // that returns normally fails the test.
            fail("the app did not end");
        } catch (SecurityException e) {
            // Only exit status 0 passes; e.g. System.exit(1) gives the message exit 1 and fails
            // here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
