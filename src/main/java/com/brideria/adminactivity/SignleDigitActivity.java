/*
 * Lets the user enter single-digit bets (digit, points, open or close session) for the game stored
 * in the "myKey" preferences. The bets are kept in a local SQLite table through DataBaseHelper and
 * sent to the server in one request. onCreate clears the table, asks the server whether the game
 * is closed, fetches the balance, and wires the Add and Submit buttons. Add validates the input,
 * stores a row and reloads the list. Submit waits one second, then alertDialog builds a
 * confirmation using totals from the "myKeyAmount" preferences and the balance field written by
 * getBalance. Saving posts the serialized rows through sendSavedData, and on success the table is
 * cleared and the activity restarts.
 */
package com.brideria.adminactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brideria.Api.ApiServices;
import com.brideria.Model.BalanceModel;
import com.brideria.Model.RegistrationDataModel;
import com.brideria.Model.SendDataModel;
import com.brideria.R;
import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.activity.SplashActivity;
import com.brideria.adapter.ListActivityAdapter;
import com.brideria.constants.DataBaseHelper;
import com.brideria.modeladmin.GameModel;
import com.brideria.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignleDigitActivity extends AppCompatActivity {
    Button dialogSaveBtn, dialogCancelBtn;
    /**
     * Copy of balance set by each successful getBalance response; the confirmation dialog shows it
     * as the balance before deduction.
     */
    String updatedBalance;
    AlertDialog dialog;
    private UserSessionManager sessionManager;
    private DataBaseHelper dataBaseHelper;
    private ProgressBar progressBar;
    String total_Amount, total_Game_number;
    TextView textGameName, textSingleDigitBalance, textToastmsg;
    Button buttonSubmit;
    Button buttonAdd;
    EditText editTextDigits, editTextPoints;
    SQLiteDatabase msqliteDatabase;
    TextView textViewTotalGames, textViewTotalAmount, textViewBalanceBeforeDeduction, textViewBalanceAfterDeduction;
    /**
     * Raw list of bet rows read back from DataBaseHelper. It starts empty, so Submit does nothing
     * until at least one Add has succeeded.
     */
    ArrayList registrationDataModelArrayList = new ArrayList<>();
    RadioGroup rg_open_close;
    RadioButton radioButtonOpen, radioButtonClose, radioButtonOpenClose;
    int selectedId;
    ListActivityAdapter listActivityAdapter;
    ListView show_list;
    /**
     * Stays null until the first HTTP 200 balance response, which alertDialog relies on to refuse
     * opening the confirmation.
     */
    String balance;
    /**
     * Balance minus the total stake, computed in alertDialog; for balance "500" and total "120" it
     * is 380.
     */
    int afterBal;
    String GameName, GameId,time;
    TextView txt_number;
    String user_ids = "";
    Handler handler = new Handler();
    ProgressDialog progressDialog;
    ImageView back_imageview;
    String openTimeGameStatus;
    TextView textAlertHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_digit);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The spinner is hidden after a fixed two seconds, whether or not the requests below have
        // finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);

        radioButtonOpen = findViewById(R.id.radioButtonOpen);
        radioButtonClose = findViewById(R.id.radioButtonClose);
        SharedPreferences sharedPreferences = getSharedPreferences("myKey", MODE_PRIVATE);
        GameName = sharedPreferences.getString("gameName", "");
        GameId = sharedPreferences.getString("gameId", "");
        // Runs asynchronously. If the server reports the game time as "off", its callback later
        // opens the drawer screen.
        checkgametimestatus(GameId);


        textSingleDigitBalance = findViewById(R.id.textSingleDigitBalance);
        // balance is still null at this point, so the view starts empty until the getBalance
        // response fills it.
        textSingleDigitBalance.setText(balance);

        textGameName = findViewById(R.id.textGameName);
        textGameName.setText(GameName + " -> Single Digit");

        sessionManager = new UserSessionManager(getBaseContext());
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        user_ids = userDetails.get("userid");
        getBalance(user_ids);

        back_imageview = findViewById(R.id.back_imageview);
        back_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignleDigitActivity.this, MilanNightActivity.class);
                startActivity(intent);
            }
        });

        SharedPreferences sharedPreferences1 = getSharedPreferences("myKey", MODE_PRIVATE);
        openTimeGameStatus = sharedPreferences1.getString("openTimeGameStatus", "");

        // Reading "off" hides the Open choice but keeps its layout space (INVISIBLE), and
        // pre-selects Close so Add still has a checked button.
        if (openTimeGameStatus.equals("off")) {
            radioButtonOpen.setVisibility(View.INVISIBLE);
            radioButtonClose.setChecked(true);
        } else {
            radioButtonOpen.setVisibility(View.VISIBLE);
        }

        rg_open_close = findViewById(R.id.rg_open_close);

        dataBaseHelper = new DataBaseHelper(SignleDigitActivity.this);
        // Runs on every creation, including the restart after a successful save, so each visit
        // starts with a fresh bet table.
        msqliteDatabase = dataBaseHelper.clearData();

        initView();
        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests a fresh balance on each submit; its response may land before or after
                // the delayed dialog below.
                getBalance(user_ids);
                Log.d("singlebalance", balance +"balance in text proceed");
                progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);

                // With no rows there is nothing to confirm, so the spinner is hidden at once and
                // no dialog opens.
                if (registrationDataModelArrayList.isEmpty()) {

                    buttonSubmit.setFocusable(false);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // alertDialog parses balance, so a getBalance response must already have
                    // arrived; without one it shows a server error and opens no dialog. The 1 s
                    // delay is fixed and does not wait for the request started above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            alertDialog();
                        }
                    }, 1000);

                }


            }
        });

    }



    /**
     * Asks the server for the game's time status. Only a 200 reply whose time is "off" acts, by
     * opening the drawer screen without finishing this one. A non-200 reply does nothing, and a
     * failed call is cancelled without a message.
     */
    private void checkgametimestatus(String game_id) {
        Log.d("game_id", game_id);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        //Defining the call object
        Call<GameModel> call = api.checkgametimestatus(game_id);

        //Enqueue call object
        call.enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {

                if (response != null) {
                    if (response.code() == 200)  // checking status code return by Api Callback
                    {

                        GameModel gameModel = response.body();
                       time = gameModel.getTime();
                      Log.d("game_id",time);
                      if(time.equals("off")){

                          Intent intent = new Intent(SignleDigitActivity.this, NavigationDrawerActivity.class);
                          startActivity(intent);

                      }

                    }

                } else {
                    Toast.makeText(getBaseContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                call.cancel();
            }
        });

    }

    /**
     * On a 200 reply, stores the balance in both balance and updatedBalance and shows it. A
     * non-200 reply or a network failure shows a server-error toast and keeps the previous values.
     */
    private void getBalance(String user_ids) {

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

                if (response != null) {
                    if (response.code() == 200)  // checking status code return by Api Callback
                    {

                        BalanceModel balanceModel = response.body();
                        balance = balanceModel.getBalance();
                        textSingleDigitBalance.setText(balance);
                        updatedBalance = balance;
                        Log.d("value", "admin"+balance);


                    } else {
                        Toast.makeText(getBaseContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<BalanceModel> call, Throwable t) {
                call.cancel();
                Toast.makeText(getBaseContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Builds and shows the confirmation dialog from the latest rows in the local table, the stored
     * totals and the current balance. The after-deduction figure is the parsed balance minus the
     * parsed total stake, for example 500 − 120 = 380.
     */
    private void alertDialog() {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.submit_alert_layout, null);
        dialogBuilder.setView(dialogView);
        // Starts another balance refresh; this dialog still uses whatever balance the field holds
        // right now.
        getBalance(user_ids);
        dialogSaveBtn = dialogView.findViewById(R.id.dialogSaveBtn);
        dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        textAlertHeading = dialogView.findViewById(R.id.textAlertHeading);
        textViewTotalGames = dialogView.findViewById(R.id.textViewTotalGames);
        textViewTotalAmount = dialogView.findViewById(R.id.textViewTotalAmount);
        textViewBalanceBeforeDeduction = dialogView.findViewById(R.id.textViewBalanceBeforeDeduction);
        textViewBalanceAfterDeduction = dialogView.findViewById(R.id.textViewBalanceAfterDeduction);


        String digit = textViewTotalGames.getText().toString();
        String point = textViewTotalAmount.getText().toString();
        RegistrationDataModel regDmodel = new RegistrationDataModel();
        regDmodel.setTotal_Game_number(digit);
        regDmodel.setTotal_Amount(point);
        // Replaces the in-memory list with the rows DataBaseHelper returns for submission; these
        // rows are what gets sent.
        registrationDataModelArrayList = dataBaseHelper.getSubmitData();


        // The totals come from the "myKeyAmount" preferences, not from the rows above, and both
        // default to an empty string when absent.
        SharedPreferences sharedPreferencesTotal = getSharedPreferences("myKeyAmount", MODE_PRIVATE);
        total_Amount = sharedPreferencesTotal.getString("total_Amount", "");
        total_Game_number = sharedPreferencesTotal.getString("total_Game_number", "");


        final Gson gson = new Gson();
        // Gson serializes the rows into a single JSON array string, which is passed as one request
        // parameter.
        final String arrayData = gson.toJson(registrationDataModelArrayList);


        if (balance == null) {
            Toast.makeText(this, "Server error,Please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both values must be integer text. Integer.parseInt throws NumberFormatException for
        // anything else, including an empty string.
        int ibal = Integer.parseInt(balance);
        int itotalamount = Integer.parseInt(total_Amount);

        afterBal = ibal - itotalamount;
        textAlertHeading.setText(GameName);
        textViewTotalGames.setText(total_Game_number);
        textViewTotalAmount.setText(total_Amount);
        textViewBalanceBeforeDeduction.setText(updatedBalance);
        textViewBalanceAfterDeduction.setText(String.valueOf(afterBal));
        // Cancelling refreshes the balance and closes the dialog; the bets stay in the table and
        // the list.
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SignleDigitActivity.this, "Dismissed..!!", Toast.LENGTH_SHORT).show();

                  getBalance(user_ids);
                dialog.dismiss();
            }
        });



        // arrayData was serialized before this point. The local table is cleared, and the screen
        // restarts without animation, only once the server has taken the bets; otherwise they stay
        // listed to be sent again.
        dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog is dismissed straight away, before the server responds. The outcome
                // is reported later by a toast from sendSavedData.
                sendSavedData(arrayData, user_ids, GameId);

                dialog.dismiss();
            }
        });

        // dialog is assigned here, before either button can be tapped, so both click handlers see
        // the shown instance.
        dialog = dialogBuilder.create();
        dialog.show();


    }


    /**
     * Posts the serialized bets with the user and game ids. On a 200 reply it shows the server's
     * message in a custom centred toast, clears the local table and restarts this activity. Any
     * other reply or a failure shows a server-error toast and leaves the bets in place.
     */
    private void sendSavedData(String arrayData, String user_ids, String GameId) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        //Defining the call object
        Call<SendDataModel> call = api.sendSavedData(arrayData, user_ids, GameId);

        //Enqueue call object
        call.enqueue(new Callback<SendDataModel>() {
            @Override
            public void onResponse(Call<SendDataModel> call, Response<SendDataModel> response) {
                if (response != null) {
                    if (response.code() == 200)  // checking status code return by Api Callback
                    {


                        // Both fields come from the parsed response body; the message becomes the
                        // toast text.
                        String status = response.body().getStatus();
                        String successMessage = response.body().getMesg();

                        LayoutInflater inflater = getLayoutInflater();
                        // The success layout is inflated for use as the toast's view.
                        View layout = inflater.inflate(R.layout.success_alert_layout, findViewById(R.id.toast_layout_root));

                        TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
                        toastTextView.setText(successMessage);

                        // The application context lets the toast still appear after this activity
                        // has finished and restarted below.
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();

                        status.equals("1");

                        // The clear happens before the restart; the new instance's onCreate clears
                        // the table again.
                        dataBaseHelper.clearData();
                        Intent i = new Intent(SignleDigitActivity.this, SignleDigitActivity.class);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(i);
                        overridePendingTransition(0, 0);

                    } else {
                        Toast.makeText(getApplicationContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();

                    }

                }


            }

            @Override
            public void onFailure(Call<SendDataModel> call, Throwable t) {
                call.cancel();
                Toast.makeText(getApplicationContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Binds the entry fields and the open/close group, and attaches the Add handler that turns
     * valid input into a stored bet row.
     */
    public void initView() {

        buttonAdd = findViewById(R.id.buttonAdd);
        editTextDigits = findViewById(R.id.editTextDigits);
        editTextPoints = findViewById(R.id.editTextPoints);
        rg_open_close = findViewById(R.id.rg_open_close);
        txt_number = findViewById(R.id.txt_number);


        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refreshes the balance on every Add, independent of whether the bet is accepted.
                getBalance(user_ids);

                final Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();


                Log.d("Timezone", "=" + tz.getDisplayName());
                // Adding is allowed only when the device time zone's English display name is
                // exactly "India Standard Time", whatever the device language. Otherwise the user
                // is sent to SplashActivity.
                if (!tz.getDisplayName(Locale.ENGLISH).equals("India Standard Time")) {

                    Intent intent = new Intent(SignleDigitActivity.this, SplashActivity.class);
                    startActivity(intent);


                } else {
                    if (validateField()) {

                        String digit = editTextDigits.getText().toString();
                        String point = editTextPoints.getText().toString();
                        // The checked radio button's label, Open or Close, becomes the bet's game
                        // status.
                        selectedId = rg_open_close.getCheckedRadioButtonId();
                        radioButtonOpenClose = findViewById(selectedId);


                        RegistrationDataModel regDmodel = new RegistrationDataModel();
                        regDmodel.setDigit(digit);
                        regDmodel.setPoint(point);
                        regDmodel.setGame_status(radioButtonOpenClose.getText().toString());
                        // After each insert, the whole table is read back and a new adapter is
                        // set, so the list always mirrors the stored rows.
                        dataBaseHelper.addRegistrationData(regDmodel);
                        editTextPoints.getText().clear();
                        editTextDigits.getText().clear();
                        registrationDataModelArrayList = dataBaseHelper.getRegistrationData();
                        if (registrationDataModelArrayList.size() > 0) {
                            show_list = findViewById(R.id.show_list);
                            listActivityAdapter = new ListActivityAdapter(SignleDigitActivity.this, registrationDataModelArrayList);
                            show_list.setAdapter(listActivityAdapter);
                        } else {
                            Toast.makeText(SignleDigitActivity.this, "No data found in table", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });
    }

    /**
     * Back always returns to MilanNightActivity and finishes this screen, instead of popping the
     * back stack.
     */
    @Override
    public void onBackPressed() {

        Intent moveback = new Intent(this, MilanNightActivity.class);
        startActivity(moveback);
        finish();
    }

    /**
     * Checks the digit field first, then the points field, showing a toast only for the first
     * failing check. Digits must be non-blank after trimming. Points must be non-blank and parse
     * to at least 5: "4" is rejected and "5" passes. Points text that is not a number makes
     * Integer.parseInt throw.
     */
    private boolean validateField() {

        int flg = 0;
        if (editTextDigits.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "digit can't be empty", Toast.LENGTH_SHORT).show();
            flg = 1;

        } else if (editTextPoints.getText().toString().trim().isEmpty() || Integer.parseInt(editTextPoints.getText().toString()) < 5) {
            Toast.makeText(this, "Bidding point must be greater than 5 ", Toast.LENGTH_SHORT).show();
            flg = 1;
        }

        if (flg > 0)
            return false;
        else
            return true;
    }


}
