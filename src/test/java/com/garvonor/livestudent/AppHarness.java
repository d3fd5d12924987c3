package com.garvonor.livestudent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garvonor.livestudent.model.Transaction;
import com.garvonor.livestudent.net.AccountApi;
import com.garvonor.livestudent.net.AdApi;
import com.garvonor.livestudent.net.AirCourseApi;
import com.garvonor.livestudent.net.AssetApi;
import com.garvonor.livestudent.net.ClassroomApi;
import com.garvonor.livestudent.net.PayConfirmApi;
import com.garvonor.livestudent.net.PayedApi;
import com.garvonor.livestudent.net.ReserveApi;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.net.TeacherApi;
import com.garvonor.livestudent.net.api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import edustub.EduBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on loopback, with the app pointed at it and the
 * singletons that keep a Context cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected EduBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        clearSingletons();
        backend = EduBackend.start();
        System.setProperty("livestudent.api.root", backend.root());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() throws Exception {
        // Tasks still running would answer into the next test.
        waitForTasks();
        backend.stop();
        System.clearProperty("livestudent.api.root");
        clearSingletons();
    }

    private static void clearSingletons() {
        for (Class<?> api : new Class<?>[]{AccountApi.class, AdApi.class, AirCourseApi.class, AssetApi.class,
                ClassroomApi.class, PayConfirmApi.class, PayedApi.class, ReserveApi.class, StudentApi.class,
                TeacherApi.class}) {
            ReflectionHelpers.setStaticField(api, "apiInstance", null);
        }
        ReflectionHelpers.setStaticField(ApiClient.class, "apiClient", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    protected void login() throws Exception {
        AccountApi.getInstance(app).login("student1", "123456");
    }

    /** Runs the main looper, while the app's tasks work on their own threads, until done. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until no app task runs or waits on a background thread. */
    protected static void waitForTasks() throws Exception {
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a tab of MainActivity's bottom bar. */
    protected static void tapTab(Activity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        idle();
    }

    /** Settles the purchases, as the payment would, and confirms each through the app. */
    protected void paySettled(Transaction... transactions) throws Exception {
        backend.settlePending();
        for (Transaction transaction : transactions) {
            PayConfirmApi.getInstance(app).payResult(transaction.transactionId);
        }
    }

    /** Taps the middle of a list row, as a finger would, after a pause so no double tap is seen. */
    protected static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The dialog on screen once it shows the given text. */
    protected static MaterialDialog waitForDialog(final String text) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing()
                    && ((MaterialDialog) dialog).getContentView() != null
                    && ((MaterialDialog) dialog).getContentView().getText().toString().contains(text);
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps buy, settles the purchase between the buy and the pay request, and waits for success. */
    protected void buyAndSettle(MaterialDialog offer) throws Exception {
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (backend.settlePending() == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no purchase was asked for");
            }
            Thread.sleep(10);
        }
        waitForDialog("您已成功购买");
    }
}
