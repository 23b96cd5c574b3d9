/*
 * Checks the game menu of game 0: its name, the balance from the server, a grid of 14 tiles in
 * three columns, which tiles open which bet screen, and the back, refresh and home controls. It
 * then checks that each bet screen of the closed game 2 sends the user home.
 */
package com.brideria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.adminactivity.JodiDigitActivity;
import com.brideria.adminactivity.MilanNightActivity;
import com.brideria.adminactivity.SignleDigitActivity;
import com.brideria.adminactivity.SingleSpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MilanNightActivityTest extends AppFlow {
    /** The menu's tiles that have a bet screen, and their screens. */
    private static final int[] tiles = {0, 1, 7};
    /**
     * Paired by index with tiles.
     */
    private static final Class<?>[] screens = {SignleDigitActivity.class, JodiDigitActivity.class, SingleSpActivity.class};

    @Test
    public void menuShowsGameBalanceAndTilesThatOpenTheBetScreens() throws Exception {
        MilanNightActivity menu = chooseGame(0);
        assertEquals("Milan Night", ((TextView) menu.findViewById(R.id.textGameName)).getText().toString());
        waitForText(menu, R.id.milanGetBalance, "1000");
        RecyclerView grid = menu.findViewById(R.id.milanlistRecyclerView);
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        for (int i = 0; i < tiles.length; i++) {
            tile(menu, tiles[i]).performClick();
            next(menu, screens[i].asSubclass(Activity.class));
        }
        // Tile 2 has no screen and starts nothing.
        tile(menu, 2).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.back_imageview).performClick();
        next(menu, NavigationDrawerActivity.class);
        // Refresh starts the menu again, and the new one loads the balance anew.
        menu.findViewById(R.id.menuRightRefresh).performClick();
        waitForText(next(menu, MilanNightActivity.class), R.id.milanGetBalance, "1000");
        menu.findViewById(R.id.menuHome).performClick();
        next(menu, NavigationDrawerActivity.class);
        // Home also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void closedGameSendsEachBetScreenHome() throws Exception {
        for (int i = 0; i < tiles.length; i++) {
            Activity screen = openBetScreen(2, tiles[i], screens[i].asSubclass(Activity.class));
            // The closed game's screen sends the user home by itself after a server reply, so the
            // test waits for that start instead of clicking.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            next(screen, NavigationDrawerActivity.class);
        }
    }
}
