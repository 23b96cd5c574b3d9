/*
 * Prints the home screen's game list after a real launch, as a manual check with no assertions.
 */
package com.brideria;

import static com.brideria.AppFlow.launch;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (the host) against the running stand-in server: signs user "1"
 * in with the sign-in stand-in, launches the manifest's launcher, follows the splash to the home
 * screen and prints the games it lists. Not one of the tests: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The user id must be in the session before launch, so the screens it starts find user 1
        // signed in.
        SignInStandIn.signIn(RuntimeEnvironment.getApplication(), "1");
        ListAdapter games = ((ListView) launch().findViewById(R.id.gameList)).getAdapter();
        System.out.println("Home screen lists " + games.getCount() + " games:");
        for (int i = 0; i < games.getCount(); i++) {
            System.out.println("  " + games.getItem(i));
        }
    }
}
