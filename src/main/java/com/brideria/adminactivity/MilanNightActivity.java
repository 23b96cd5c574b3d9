/*
 * Shows a grid of fourteen bet-type tiles for the game named under "gameName" in the "myKey"
 * preferences, along with the user's balance fetched from the server. onCreate reads the session
 * user id and starts the asynchronous balance request. It then builds a fixed list of MilanModel
 * entries, which GridMilanNightAdapter renders in three columns. The balance arrives later through
 * the Retrofit callback and is written into milanGetBalance. The back arrow, the home icon and the
 * system back press all lead to NavigationDrawerActivity, and the refresh icon recreates this
 * activity.
 */
package com.brideria.adminactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideria.Api.ApiServices;
import com.brideria.Model.BalanceModel;
import com.brideria.Model.MilanModel;
import com.brideria.R;
import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.adapter.GridMilanNightAdapter;
import com.brideria.constants.DataBaseHelper;
import com.brideria.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MilanNightActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView milanlistRecyclerView;
    List<MilanModel> milanList;
    LinearLayout linearTriplePana,card_viewTrple;
    ImageView menuHome, menuRightRefresh, back_imageview;
    private GridLayoutManager lLayout, lLayoutRemain;
    private UserSessionManager sessionManager;
    GridMilanNightAdapter gridMilanNightAdapter;
    /**
     * user_ids starts empty and is replaced in onCreate by the "userid" entry of the session
     * details; balance holds the last value the server returned.
     */
    String user_ids = "", balance, GameName;
    TextView milanGetBalance, textGameName;
    Handler handler = new Handler();
    DataBaseHelper dataBaseHelper; private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milan_night);
        mContext = this;

        textGameName=findViewById(R.id.textGameName);
        back_imageview = findViewById(R.id.back_imageview);
        // Opens the drawer screen without finishing this one, unlike the home icon below, so this
        // activity stays on the back stack.
        back_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MilanNightActivity.this, NavigationDrawerActivity.class);
                startActivity(intent);
            }
        });


        menuRightRefresh = findViewById(R.id.menuRightRefresh);

        menuHome = findViewById(R.id.menuHome);
        menuHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MilanNightActivity.this, NavigationDrawerActivity.class);
                // The activity finishes before the new one starts, and both transitions are
                // replaced with no animation, so the swap looks instant.
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
                overridePendingTransition(0, 0);

            }
        });

        menuRightRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Restarting the same activity reruns onCreate, which issues a fresh balance
               // request and rebuilds the grid.
               Intent i = new Intent(MilanNightActivity.this, MilanNightActivity.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
                overridePendingTransition(0, 0);

            }
        });

        sessionManager = new UserSessionManager(getBaseContext());
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        user_ids = userDetails.get("userid");

        // The request is asynchronous and Retrofit delivers its callback on the main thread. The
        // callback cannot run before onCreate returns, so milanGetBalance, looked up a few lines
        // later, is already set when the response is applied.
        getBalance(user_ids);

        setTitle(null);
        milanGetBalance = findViewById(R.id.milanGetBalance);

        SharedPreferences sharedPreferences = getSharedPreferences("myKey", MODE_PRIVATE);
        // When nothing is stored under "gameName", the empty default leaves the title text blank.
        GameName = sharedPreferences.getString("gameName", "");
        textGameName.setText( GameName );


        milanlistRecyclerView = findViewById(R.id.milanlistRecyclerView);
        milanlistRecyclerView.setHasFixedSize(true);
        // Three columns for fourteen tiles gives five rows, with the last row holding two tiles (4
        // × 3 + 2).
        milanlistRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        milanList = new ArrayList<>();
        // List order is display order: the grid fills left to right, row by row.
        milanList.add(new MilanModel("Single(अंक)", R.drawable.singledigit));
        milanList.add(new MilanModel("Double(जोडी)", R.drawable.jodidigit));
        milanList.add(new MilanModel("Single Patti", R.drawable.singlepana));
        milanList.add(new MilanModel("Double Patti", R.drawable.doublepanna));
        milanList.add(new MilanModel("Triple Patti", R.drawable.triplepanna));

        milanList.add(new MilanModel("Half Sangam", R.drawable.halfsangam));
        milanList.add(new MilanModel("Full Sangam", R.drawable.fullsangam));
        milanList.add(new MilanModel("Single Ank SP", R.drawable.singleanksp));
        milanList.add(new MilanModel("Single Ank DP", R.drawable.singleankdp));
        milanList.add(new MilanModel("Family Jodi", R.drawable.familyjodi));

        milanList.add(new MilanModel("Red Jodi", R.drawable.redjodii));
        milanList.add(new MilanModel("Red Family Jodi", R.drawable.redfamilyjodi));
        milanList.add(new MilanModel("Cycle Patti", R.drawable.cyclepatti));
        milanList.add(new MilanModel("Family Panel", R.drawable.familypanel));

        gridMilanNightAdapter = new GridMilanNightAdapter(this, milanList);
        milanlistRecyclerView.setAdapter(gridMilanNightAdapter);

    }

    /**
     * Replaces the default back behaviour. Instead of returning to whatever screen came before, it
     * always opens the drawer activity and finishes this one.
     */
    @Override
    public void onBackPressed() {

        Intent moveback = new Intent(this, NavigationDrawerActivity.class);
        startActivity(moveback);
        finish();
    }

    /**
     * Fetches the balance for user_ids. Only an HTTP 200 updates the text. Any other code or a
     * failure leaves the old text and shows a server error.
     */
    private void getBalance(String user_ids) {

        // A new Retrofit instance is built on each call, with the base URL taken from the base_url
        // string resource.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        //Defining the call object
        Call<BalanceModel> call = api.getBalance(user_ids);

        //Enqueue call object
        call.enqueue(new Callback<BalanceModel>() {
            @Override
            public void onResponse(Call<BalanceModel> call, Response<BalanceModel> response) {

                if(response!= null)
                {
                    if (response.code() == 200)  // checking status code return by Api Callback
                    {

                        BalanceModel balanceModel= response.body();
                        balance = balanceModel.getBalance();
                        milanGetBalance.setText(balance);
                    }
                    else {
                        Toast.makeText( getBaseContext(),"Server error,Please try again",Toast.LENGTH_SHORT).show();
                    }

                }
            }
            @Override
            public void onFailure(Call<BalanceModel> call, Throwable t) {
                // Cancelling the failed call releases it; the balance text keeps its previous
                // value.
                call.cancel();
                Toast.makeText( getBaseContext(),"Server error,Please try again",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
