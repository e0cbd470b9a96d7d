package com.example.dessd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dessd.main.loan.activity.ItemDetailsActivity;
import com.example.dessd.stub.LoanServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the loan server stand-in, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Served {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any request is made.
        LoanServer.start();
    }

    /** Starts the app's launcher activity as Android does, from the manifest's launch intent. */
    public static Activity launch() throws Exception {
        // Uses the manifest's launch intent, so a change of launcher activity in the manifest
        // changes what the tests start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.dessd");
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Taps a row of the launcher's product list and opens the detail it starts. */
    public static ItemDetailsActivity detail(int row) throws Exception {
        Activity main = launch();
        RecyclerView list = main.findViewById(R.id.detail_recycler);
        // Waits for the reply to fill at least row + 1 rows.
        until(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        // The click only records the started intent; the detail screen is built from it here.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Opens a detail screen and waits for the loader to hide, when the product's info is in. */
    public static ItemDetailsActivity open(Intent intent) throws Exception {
        ItemDetailsActivity detail = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        // The loader hides when the info reply is handled, so the fields are filled once this
        // returns.
        until(() -> detail.findViewById(R.id.mk_image).getVisibility() == View.GONE);
        return detail;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, as replies come back from the server. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and gives up after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Server replies are posted to the main looper, so it has to be run for handlers to
            // see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
