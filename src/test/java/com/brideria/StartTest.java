package com.brideria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.adminactivity.MilanNightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppFlow {

    @Test
    public void launcherReachesHomeWhichListsTheGamesAndStoresTheChosenOne() throws Exception {
        NavigationDrawerActivity home = launch();
        ListView games = home.findViewById(R.id.gameList);
        ListAdapter names = games.getAdapter();
        assertEquals(3, names.getCount());
        assertEquals("Milan Night", names.getItem(0));
        assertEquals("Day Market", names.getItem(1));
        assertEquals("Closed Market", names.getItem(2));

        // Clicking the second row stores that game in the myKey preferences; its stored id is 2,
        // not the row index.
        shadowOf(games).performItemClick(1);
        SharedPreferences myKey = home.getSharedPreferences("myKey", Context.MODE_PRIVATE);
        assertEquals("Day Market", myKey.getString("gameName", null));
        assertEquals("2", myKey.getString("gameId", null));
        assertEquals("off", myKey.getString("openTimeGameStatus", null));
        // The game menu, not a bet screen, is expected to open next.
        next(home, MilanNightActivity.class);
    }
}
