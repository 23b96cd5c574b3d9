/*
 * Drives the jodi screen of game 0 through several cases: adding, listing, confirming and sending
 * bets; the refusals in Add; and a server that fails.
 */
package com.brideria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.adminactivity.JodiDigitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JodiDigitActivityTest extends AppFlow {

    @Test
    public void jodisAreAddedListedConfirmedAndSent() throws Exception {
        // Tile 1 opens this screen, which MilanNightActivityTest also checks.
        JodiDigitActivity screen = openBetScreen(0, 1, JodiDigitActivity.class);
        waitForText(screen, R.id.textJodiDigitBalance, "1000");
        // With neither open nor close chosen, each row's status reads "open", as the check on the
        // second row below shows.
        add(screen, "12", "10", 0);
        add(screen, "47", "25", 0);
        ListAdapter rows = ((ListView) screen.findViewById(R.id.show_list)).getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("open", ((TextView) rows.getView(1, null, null).findViewById(R.id.txtStatus)).getText().toString());

        screen.findViewById(R.id.buttonSubmit).performClick();
        // Lets the screen's calls finish before the confirm dialog is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirmDialog("2", "35", "1000", "965").findViewById(R.id.dialogSaveBtn).performClick();
        // Both jodis and their 35 points appear in the message that comes back.
        assertEquals("Placed 2 bets (12 for 10 open, 47 for 25 open): 35 points, balance 965", customToastText());
        // After sending, the screen starts itself again, and the new one shows the lowered
        // balance.
        waitForText(next(screen, JodiDigitActivity.class), R.id.textJodiDigitBalance, "965");
    }

    @Test
    public void addRefusesAOneDigitJodiAndPointsUnderFiveButNotIndianTimeInAnotherLanguage() throws Exception {
        JodiDigitActivity screen = openBetScreen(0, 1, JodiDigitActivity.class);
        // A one-digit jodi is refused.
        add(screen, "1", "10", 0);
        assertEquals("Enter Jodi number", ShadowToast.getTextOfLatestToast());
        add(screen, "12", "4", 0);
        assertEquals("Bidding point must be greater than 5 ", ShadowToast.getTextOfLatestToast());
        // Neither refused bet reached the list, which has no adapter yet.
        assertNull(((ListView) screen.findViewById(R.id.show_list)).getAdapter());

        // Under a German default locale a valid bet is still added, so the locale does not turn it
        // away.
        Locale.setDefault(Locale.GERMANY);
        add(screen, "12", "10", 0);
        assertEquals(1, ((ListView) screen.findViewById(R.id.show_list)).getAdapter().getCount());
    }

    @Test
    public void aServerThatFailsIsReportedAndTheBetsStay() throws Exception {
        serverDownKeepsTheBets(1, JodiDigitActivity.class, R.id.textJodiDigitBalance);
    }
}
