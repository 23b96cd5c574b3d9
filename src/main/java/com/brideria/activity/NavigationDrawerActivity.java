/*
 * Fetches the games once, when the screen is created, and lists their names; the list stays empty
 * until the reply arrives. A click maps its row position straight to the same index of games, so
 * the names must be built from that very list. The chosen game reaches the next screens through
 * shared preferences, and the Intent carries nothing.
 */
package com.brideria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brideria.Api.ApiServices;
import com.brideria.R;
import com.brideria.adminactivity.MilanNightActivity;
import com.brideria.modeladmin.GameModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home screen: lists the games that the server offers. Choosing one stores its name, id and open
 * session status in the "myKey" preferences, which the game menu and the bet screens read, and
 * opens MilanNightActivity.
 */
public class NavigationDrawerActivity extends AppCompatActivity {
    ListView gameList;
    /**
     * Starts empty and is replaced, not added to, by the reply, so no row exists to click before
     * then.
     */
    List<GameModel> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        gameList = findViewById(R.id.gameList);
        gameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameModel game = games.get(position);
                // apply writes to disk in the background but updates the in-memory values at once,
                // so the menu started next already reads this game.
                SharedPreferences.Editor editor = getSharedPreferences("myKey", MODE_PRIVATE).edit();
                editor.putString("gameName", game.getGame_name());
                editor.putString("gameId", game.getGame_id());
                editor.putString("openTimeGameStatus", game.getOpen_time_status());
                editor.apply();
                startActivity(new Intent(NavigationDrawerActivity.this, MilanNightActivity.class));
            }
        });

        // Runs after the listener is set; the reply arrives later on the main thread and only then
        // fills the list.
        getGames();
    }

    private void getGames() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        Call<List<GameModel>> call = api.getGames();
        call.enqueue(new Callback<List<GameModel>>() {
            @Override
            public void onResponse(Call<List<GameModel>> call, Response<List<GameModel>> response) {
                // Any other status leaves the list with no adapter, and the tests' launch waits
                // for that adapter to appear.
                if (response.code() == 200) {
                    games = response.body();
                    List<String> names = new ArrayList<>();
                    for (GameModel game : games) {
                        names.add(game.getGame_name());
                    }
                    gameList.setAdapter(new ArrayAdapter<>(NavigationDrawerActivity.this, android.R.layout.simple_list_item_1, names));
                }
            }

            @Override
            public void onFailure(Call<List<GameModel>> call, Throwable t) {
                // Nothing is shown on failure, and the list stays empty.
                call.cancel();
            }
        });
    }
}
