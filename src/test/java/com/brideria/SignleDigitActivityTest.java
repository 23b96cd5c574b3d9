package com.brideria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.activity.SplashActivity;
import com.brideria.adminactivity.SignleDigitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SignleDigitActivityTest extends AppFlow {

    @Test
    public void betsAreAddedListedConfirmedAndSent() throws Exception {
        SignleDigitActivity screen = openBetScreen(0, 0, SignleDigitActivity.class);
        assertEquals("Milan Night -> Single Digit", ((TextView) screen.findViewById(R.id.textGameName)).getText().toString());
        waitForText(screen, R.id.textSingleDigitBalance, "1000");
        add(screen, "5", "10", R.id.radioButtonOpen);
        add(screen, "7", "20", R.id.radioButtonClose);
        ListAdapter rows = ((ListView) screen.findViewById(R.id.show_list)).getAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 is the second bet, added with the Close button, so its status reads Close.
        assertEquals("Close", ((TextView) rows.getView(1, null, null).findViewById(R.id.txtStatus)).getText().toString());

        screen.findViewById(R.id.buttonSubmit).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog must show 2 bets and 10 + 20 = 30 points, taking the balance from 1000 to
        // 970, before its save button sends them.
        confirmDialog("2", "30", "1000", "970").findViewById(R.id.dialogSaveBtn).performClick();
        // The server builds this reply from each bet's digit, point and game status, and subtracts
        // the total from the user's balance.
        assertEquals("Placed 2 bets (5 for 10 Open, 7 for 20 Close): 30 points, balance 970", customToastText());
        SignleDigitActivity restarted = next(screen, SignleDigitActivity.class);
        waitForText(restarted, R.id.textSingleDigitBalance, "970");
        // The screen reopened after sending shows the new balance and has no list adapter, so the
        // sent bets are not carried over.
        assertNull(((ListView) restarted.findViewById(R.id.show_list)).getAdapter());
    }

    @Test
    public void addRefusesAnEmptyDigitAndADeviceOffIndianTimeInAnyLanguage() throws Exception {
        SignleDigitActivity screen = openBetScreen(0, 0, SignleDigitActivity.class);
        add(screen, "", "10", R.id.radioButtonOpen);
        assertEquals("digit can't be empty", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) screen.findViewById(R.id.show_list)).getAdapter());

        // With a German default locale the add still succeeds; once the default zone is UTC the
        // next add is refused and the screen starts SplashActivity, leaving one row.
        Locale.setDefault(Locale.GERMANY);
        add(screen, "5", "10", R.id.radioButtonOpen);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        add(screen, "7", "10", R.id.radioButtonOpen);
        next(screen, SplashActivity.class);
        assertEquals(1, ((ListView) screen.findViewById(R.id.show_list)).getAdapter().getCount());
    }

    @Test
    public void aServerThatFailsIsReportedAndTheBetsStay() throws Exception {
        serverDownKeepsTheBets(0, SignleDigitActivity.class, R.id.textSingleDigitBalance);
    }
}
