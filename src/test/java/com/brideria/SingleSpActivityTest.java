/*
 * Tests the single Sp screen, where an ank picked in a spinner fills in its pattis and the points
 * are charged once per patti. bid opens the screen from a game's menu and waits for the balance;
 * proceed picks ank 3, checks the pattis and submits; the tests then check the confirm dialog and
 * the server's toast. With 12 pattis at 10 points a bid costs 120, taking 1000 to 880.
 */
package com.brideria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideria.adminactivity.MilanNightActivity;
import com.brideria.adminactivity.SingleSpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BettingServer;

@RunWith(RobolectricTestRunner.class)
public class SingleSpActivityTest extends AppFlow {

    @Test
    public void ankShowsItsPattisAndTheBidIsConfirmedAndSent() throws Exception {
        SingleSpActivity screen = bid(0, "10");
        confirmDialog("1", "120", "1000", "880").findViewById(R.id.dialogSaveBtn).performClick();
        assertEquals("Placed Single Sp 3 Open on 12 pattis for 10: 120 points, balance 880", customToastText());
        SingleSpActivity restarted = next(screen, SingleSpActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForText(restarted, R.id.textSingleSpBalance, "880");
    }

    @Test
    public void emptyPointsOpenNoDialog() throws Exception {
        bid(0, "");
        // Empty points are refused on the screen itself, before any confirm dialog is built.
        assertEquals("Bidding point must be greater than 5", customToastText());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void openSessionOverHidesOpenAndSendsClose() throws Exception {
        // Game position 1 has its open session marked off in the data, so the Open button is
        // hidden and the bid goes out as Close.
        SingleSpActivity screen = bid(1, "10");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.radioButtonOpen).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogSaveBtn).performClick();
        assertEquals("Placed Single Sp 3 Close on 12 pattis for 10: 120 points, balance 880", customToastText());
    }

    @Test
    public void aServerThatFailsIsReportedAndAClosedScreenStopsAskingForTheBalance() throws Exception {
        MilanNightActivity menu = chooseGame(0);
        server.stop(0);
        tile(menu, 7).performClick();
        // The activity is built from the Intent the menu started, and its controller is kept so
        // the test can destroy it at the end.
        ActivityController<SingleSpActivity> controller = Robolectric.buildActivity(SingleSpActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        SingleSpActivity screen = controller.get();
        proceed(screen, "10");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        // Once a server is back, the still-open screen is expected to fetch the balance again on
        // its own, without being reopened.
        server = BettingServer.serve(DATA);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForText(screen, R.id.textSingleSpBalance, "1000");
        screen.findViewById(R.id.textProceed).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = confirmDialog("1", "120", "1000", "880");
        server.stop(0);
        // Clearing toasts makes waitFor see the new failure rather than the earlier one.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialogSaveBtn).performClick();
        waitFor(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));

        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No task left on the main looper after destroy means the screen scheduled no further
        // balance requests.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    /** Opens the single Sp screen of the game at gamePosition and, once it shows the balance, proceeds with points. */
    private static SingleSpActivity bid(int gamePosition, String points) throws Exception {
        SingleSpActivity screen = openBetScreen(gamePosition, 7, SingleSpActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForText(screen, R.id.textSingleSpBalance, "1000");
        proceed(screen, points);
        return screen;
    }

    /** Picks ank 3, checks its pattis and proceeds with points. */
    private static void proceed(SingleSpActivity screen, String points) {
        ((Spinner) screen.findViewById(R.id.spinnerNumber)).setSelection(3);
        // Idling lets the spinner's selection callback run and fill the pattis text before it is
        // read.
        shadowOf(getMainLooper()).idle();
        String[] pattis = ((TextView) screen.findViewById(R.id.textNumbers)).getText().toString().split(" ");
        assertEquals(12, pattis.length);
        for (String patti : pattis) {
            // Each patti's digits must sum to the ank modulo 10; for example, 139 gives 1 + 3 + 9
            // = 13, which leaves 3.
            assertEquals(patti, 3, patti.chars().map(digit -> digit - '0').sum() % 10);
        }
        ((EditText) screen.findViewById(R.id.editTextPoints)).setText(points);
        screen.findViewById(R.id.textProceed).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
