/*
 * Helpers that drive the app the way a user would. launch follows the manifest's launcher to the
 * home screen, and chooseGame and openBetScreen click onward from there. next picks up each screen
 * the app starts from that screen's own Intent, so a test always holds the screen the code really
 * opened. waitFor covers the asynchronous server replies by running the main looper until a
 * condition holds.
 */
package com.brideria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.adminactivity.MilanNightActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.BettingServer;

/**
 * What the tests share: for each test a fresh stand-in server, user "1" signed in and the device on
 * Indian time; and the steps that follow the screens that the app itself starts.
 */
public abstract class AppFlow {
    /**
     * Every test's server answers from this file, and the names, balances and game states the
     * tests expect follow from it.
     */
    public static final String DATA = "stubs/standin/data.txt";
    /**
     * The toast text the screens show when a call fails, matched exactly.
     */
    public static final String SERVER_ERROR = "Server error,Please try again";
    /**
     * Reassigned when a test restarts the server, so stopServer stops whichever instance is
     * current.
     */
    protected HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = BettingServer.serve(DATA);
        SignInStandIn.signIn(RuntimeEnvironment.getApplication(), "1");
        // Set for the whole JVM, so every test sees the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, roughly five seconds, so a reply that never
        // comes fails the test instead of hanging it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs everything posted to the main looper, where Retrofit delivers its callbacks;
            // the sleep gives the server thread time to answer.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    public static void waitForText(Activity screen, int id, String text) throws InterruptedException {
        TextView view = screen.findViewById(id);
        waitFor(() -> text.contentEquals(view.getText()));
    }

    /** Creates the screen that from started last, which must be a screenClass. */
    public static <T extends Activity> T next(Activity from, Class<T> screenClass) {
        // Takes the intent off the queue, so each started screen can be fetched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    /** Starts the manifest's launcher and follows the splash to the home screen, once it lists the games. */
    public static NavigationDrawerActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Found through the package manager, so the test follows whatever the manifest names as
        // the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Advances the paused main looper's clock by the splash delay, which runs the splash's
        // posted start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        NavigationDrawerActivity home = next(splash, NavigationDrawerActivity.class);
        // The adapter appears only after a 200 reply, so this waits for the game list itself.
        waitFor(() -> ((ListView) home.findViewById(R.id.gameList)).getAdapter() != null);
        return home;
    }

    /** From the launcher, chooses the game at position on the home screen and opens its menu. */
    public static MilanNightActivity chooseGame(int position) throws Exception {
        NavigationDrawerActivity home = launch();
        // The click writes the game into preferences before the menu starts.
        shadowOf((ListView) home.findViewById(R.id.gameList)).performItemClick(position);
        return next(home, MilanNightActivity.class);
    }

    /** The game menu's tile at position, bound as the grid binds it. */
    public static View tile(MilanNightActivity menu, int position) {
        RecyclerView grid = menu.findViewById(R.id.milanlistRecyclerView);
        // Built and bound by hand with the grid's own adapter, so the tile and its click listener
        // exist even if the grid never laid it out.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Chooses the game at gamePosition and opens the bet screen behind the menu's tile at tilePosition. */
    public static <T extends Activity> T openBetScreen(int gamePosition, int tilePosition, Class<T> screenClass) throws Exception {
        MilanNightActivity menu = chooseGame(gamePosition);
        tile(menu, tilePosition).performClick();
        return next(menu, screenClass);
    }

    /** Enters a bet on a single digit or jodi screen and presses Add; openClose 0 leaves the radio buttons alone. */
    public static void add(Activity screen, String digits, String points, int openClose) {
        ((EditText) screen.findViewById(R.id.editTextDigits)).setText(digits);
        ((EditText) screen.findViewById(R.id.editTextPoints)).setText(points);
        // Android resource ids are nonzero, so 0 can mean "keep the default".
        if (openClose != 0) {
            ((RadioButton) screen.findViewById(openClose)).setChecked(true);
        }
        screen.findViewById(R.id.buttonAdd).performClick();
    }

    /**
     * On the single digit or jodi screen behind the menu's tile, with the server down, Submit opens
     * no dialog; with it back, the bets confirm; down again at Save, they stay listed to send again.
     */
    public void serverDownKeepsTheBets(int tile, Class<? extends Activity> screenClass, int balanceId) throws Exception {
        MilanNightActivity menu = chooseGame(0);
        // Stopped after the menu is shown, so only the bet screen's own calls fail.
        server.stop(0);
        tile(menu, tile).performClick();
        Activity screen = next(menu, screenClass);
        add(screen, "12", "10", 0);
        add(screen, "47", "25", 0);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // Gives the failed call time to come back before the test checks that no dialog opened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        // Starts a new server on the same data; the field is updated so @After stops this one.
        server = BettingServer.serve(DATA);
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForText(screen, balanceId, "1000");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two bets of 10 and 25 give 35 points, and 1000 - 35 leaves 965.
        Dialog dialog = confirmDialog("2", "35", "1000", "965");
        server.stop(0);
        // Cleared so that the wait below can pass only on a toast from the Save click.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialogSaveBtn).performClick();
        waitFor(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // No screen starts on failure, and both stored bets are still listed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(2, ((ListView) screen.findViewById(R.id.show_list)).getAdapter().getCount());
    }

    /** Checks the totals of the open confirm dialog and returns it. */
    public static Dialog confirmDialog(String games, String points, String balanceBefore, String balanceAfter) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each id is checked against the text at the same index.
        int[] ids = {R.id.textViewTotalGames, R.id.textViewTotalAmount, R.id.textViewBalanceBeforeDeduction, R.id.textViewBalanceAfterDeduction};
        String[] texts = {games, points, balanceBefore, balanceAfter};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        return dialog;
    }

    /** Waits for the screens' custom toast (the server's message or a refusal) and returns its text. */
    public static String customToastText() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The custom toast has its own view, so the text is read from its heading view rather than
        // from the toast's plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textSuccessAlertHeading)).getText().toString();
    }
}
