/*
 * Lets a user enter Jodi bids for the game whose id and name sit in the "myKey" preferences, stage
 * them in a local SQLite table through DataBaseHelper, and send them to the server in one request.
 * On start it empties the staged table, asks the server whether the game is running and leaves for
 * the navigation drawer if it answers "off", and fetches the wallet balance. Each Add validates
 * the two inputs, stores a row and rebuilds the ListView. Submit opens a confirmation dialog that
 * computes the balance after deduction, and Save posts the staged rows as JSON and restarts the
 * activity. All three Retrofit calls are asynchronous and write the shared fields from their
 * callbacks.
 */
package com.brideria.adminactivity;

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
import com.brideria.adapter.JodiDigitAdapter;
import com.brideria.constants.DataBaseHelper;
import com.brideria.modeladmin.GameModel;
import com.brideria.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JodiDigitActivity  extends AppCompatActivity {
    EditText editTextDigits,editTextPoints;
    Button buttonAdd,dialogCancelBtn,dialogSaveBtn,buttonSubmit;
    /**
     * time is set only by the game status callback; total_Amount and total_Game_number are read
     * from preferences when the dialog opens.
     */
    String time,GameId,GameName,total_Amount,total_Game_number;
    /**
     * balance stays null until the first successful balance response; updatedBalance always
     * mirrors it.
     */
    String balance,updatedBalance,Balance;
    AlertDialog dialog;
    int afterBal;
    TextView txt_number,textViewBalanceAfterDeduction,textJodiDigitBalance;
    TextView textViewTotalGames,textViewTotalAmount,textViewBalanceBeforeDeduction,textGameName,textAlertHeading;
    RadioGroup rg_open_close;
    RadioButton radioButtonOpen,radioButtonClose,radioButtonOpenClose;

    ListView show_list;
    ImageView back_imageview;
    private UserSessionManager sessionManager;
    /**
     * Raw list that is reassigned from the database on every Add and again when the dialog opens;
     * Submit checks it for emptiness.
     */
    ArrayList registrationDataModelArrayList = new ArrayList<>();
    DataBaseHelper dataBaseHelper;
    private ProgressBar progressBar;
    String user_ids="";
    Handler handler = new Handler();
    String openTimeGameStatus;
    SQLiteDatabase msqliteDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_digit);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The spinner hides after a fixed two seconds, whether or not the network calls have
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);

        back_imageview = findViewById(R.id.back_imageview);
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MilanNightActivity without finishing this one, unlike the back key further
                // down, which also finishes.
                Intent intent = new Intent(JodiDigitActivity.this, MilanNightActivity.class);
                startActivity(intent);

            }
        });


        SharedPreferences preferences_game = getSharedPreferences("myKey", MODE_PRIVATE);
        GameName = preferences_game.getString("gameName", "");
        GameId = preferences_game.getString("gameId", "");
        // Runs in the background; if the server later reports "off", the callback starts the
        // navigation drawer over this screen.
        checkgametimestatus(GameId);
        textJodiDigitBalance = findViewById(R.id.textJodiDigitBalance);
        // No balance has been fetched yet at this point; the real value is written by getBalance's
        // callback once it arrives.
        textJodiDigitBalance.setText(balance);

        textGameName = findViewById(R.id.textGameName);
        textGameName.setText(GameName + " -> Jodi Digit");

        sessionManager = new UserSessionManager(getBaseContext());
        user_ids = sessionManager.getUserDetails().get("userid");

        // Must come after the balance TextView is looked up, because the response callback writes
        // into that view.
        getBalance(user_ids);

        SharedPreferences preferences = getSharedPreferences("myKey", MODE_PRIVATE);
        openTimeGameStatus = preferences.getString("openTimeGameStatus", "");

        dataBaseHelper = new DataBaseHelper(this);
        // Empties the staged bids, so every fresh start of this activity, including the restart
        // after a successful submit, begins with an empty list.
        msqliteDatabase= dataBaseHelper.clearData();

        initView();

        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Starts a fresh balance request but does not wait for it.
                    getBalance(user_ids);
                    Log.d("singlebalance", balance + "balance in text proceed");
                    progressBar = findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                    // The list is only filled by Add, so pressing Submit before adding anything
                    // just hides the spinner and opens no dialog.
                    if (registrationDataModelArrayList.isEmpty()) {
                        buttonSubmit.setFocusable(false);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // The dialog opens one second later, so a balance response that lands
                        // within that second is the one the dialog uses.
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

    private void checkgametimestatus(String game_id) {
        Log.d("game_id", game_id);
        // A new Retrofit client is built on every call, using the base_url string resource and a
        // Gson converter; getBalance and sendSavedData do the same.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        Call<GameModel> call = api.checkgametimestatus(game_id);
        call.enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {
                if (response != null) {

                    // Only a 200 answer is acted on; other status codes are ignored without a
                    // message.
                    if (response.code() == 200) {
                        GameModel gameModel = response.body();
                        time = gameModel.getTime();
                        Log.d("game_id", time);
                        // The activity is not finished here, so backing out of the drawer can
                        // return to this screen.
                        if (time.equals("off")) {
                            Intent intent = new Intent(JodiDigitActivity.this, NavigationDrawerActivity.class);
                            startActivity(intent);
                        }

                    }
                }
                else{
                    Toast.makeText(getBaseContext(), "Server error,Please try again", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                // Failures are dropped silently, so if the status check cannot reach the server
                // the screen stays usable.
                call.cancel();
            }
        });

    }

    private void getBalance(String user_ids) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        Call<BalanceModel> call = api.getBalance(user_ids);
        call.enqueue(new Callback<BalanceModel>() {
            @Override
            public void onResponse(Call<BalanceModel> call, Response<BalanceModel> response) {
                if (response != null) {

                    // Updates both balance fields and the on-screen balance together; the dialog
                    // shows updatedBalance as the figure before deduction.
                    if (response.code() == 200) {
                        BalanceModel balanceModel = response.body();
                        balance = balanceModel.getBalance();
                        textJodiDigitBalance.setText(balance);
                        updatedBalance=balance;
                        Log.d("value","admin"+balance);

                    }  else{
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

    private void alertDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.submit_alert_layout, null);
        dialogBuilder.setView(dialogView);
        // This refresh is asynchronous and not awaited, so the values used below come from the
        // most recently completed balance response.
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

        // The rows from getSubmitData replace the list and are serialized to JSON just below; that
        // JSON is what Save sends.
        registrationDataModelArrayList = dataBaseHelper.getSubmitData();
        SharedPreferences preferencesTotal = getSharedPreferences("myKeyAmount", MODE_PRIVATE);
        // The totals come from the "myKeyAmount" preferences, which the code shown here never
        // writes.
        total_Amount = preferencesTotal.getString("total_Amount", "");
        total_Game_number = preferencesTotal.getString("total_Game_number", "");

        Gson gson = new Gson();
        String arrayData = gson.toJson(registrationDataModelArrayList);
        // A null balance means no balance request has succeeded yet, so the dialog is not built or
        // shown.
        if (balance == null) {
            Toast.makeText(this, "Server error,Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both strings must hold plain integers or parseInt throws NumberFormatException; e.g.
        // balance "500" and total "120" give afterBal 380, while 100 and 150 give -50.
        int ibal = Integer.parseInt(balance);
        int itotalamount = Integer.parseInt(total_Amount);
        afterBal = ibal - itotalamount;
        textAlertHeading.setText(GameName);
        textViewTotalGames.setText(total_Game_number);
        textViewTotalAmount.setText(total_Amount);
        textViewBalanceBeforeDeduction.setText(updatedBalance);
        textViewBalanceAfterDeduction.setText(String.valueOf(afterBal));


        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(JodiDigitActivity.this, "Dismissed..!!", Toast.LENGTH_SHORT).show();
                // Cancel only refreshes the balance; the staged rows stay in the table for another
                // try.
                getBalance(user_ids);
                dialog.dismiss();
            }
        });
        dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arrayData was captured when the dialog was built, so Save sends the rows exactly
                // as they were when it opened.
                sendSavedData(arrayData,user_ids,GameId);
                Log.d("GameId", GameId);
                dialog.dismiss();
            }
        });
        // The dialog field is assigned before any button can be pressed, so both listeners above
        // can dismiss it.
        dialog = dialogBuilder.create();
        dialog.show();

    }

    private void sendSavedData(String arrayData,String user_id, String game_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        // Sends the whole staged list as one JSON string together with the user and game ids.
        Call<SendDataModel> call = api.sendSavedJodiData(arrayData, user_id, game_id);
        call.enqueue(new Callback<SendDataModel>() {
            @Override
            public void onResponse(Call<SendDataModel> call, Response<SendDataModel> response) {
                if (response != null) {
                    if (response.code() == 200) {
                        String status = response.body().getStatus();
                        String successMessage = response.body().getMesg();
                        LayoutInflater inflater = getLayoutInflater();
                        // The server's message is shown in a centered toast built from the custom
                        // success_alert_layout.
                        View layout = inflater.inflate(R.layout.success_alert_layout,
                                findViewById(R.id.toast_layout_root));

                        TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
                        toastTextView.setText(successMessage);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        status.equals("1");
                        // After success the staged table is emptied, then the activity finishes
                        // and restarts itself with animations turned off, so the screen appears to
                        // refresh in place with a new balance and an empty list.
                        dataBaseHelper.clearData();
                        Intent intent = new Intent(JodiDigitActivity.this, JodiDigitActivity.class);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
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

    public void initView() {
        buttonAdd = findViewById(R.id.buttonAdd);
        editTextDigits = findViewById(R.id.editTextDigits);
        editTextPoints = findViewById(R.id.editTextPoints);
        txt_number = findViewById(R.id.txt_number);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device's default time zone is what the check below compares, using its
                // English long name so the check does not depend on the device language.
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                Log.d("Timezone", "=" + tz.getDisplayName());
                // bids are only accepted when the device is set to Indian time, in any language
                if(!tz.getDisplayName(Locale.ENGLISH).equals("India Standard Time")){
                    // A mismatch sends the user to the splash screen and nothing is stored.
                    Intent intent = new Intent(JodiDigitActivity.this, SplashActivity.class);
                    startActivity(intent);
                }
                else{
                    if (validateField() == true) {
                        String digit = editTextDigits.getText().toString();
                        String point = editTextPoints.getText().toString();
                        RegistrationDataModel regDmodel = new RegistrationDataModel();
                        regDmodel.setDigit(digit);
                        regDmodel.setPoint(point);
                        // Every staged row is tagged with the "open" game status.
                        regDmodel.setGame_status("open");
                        dataBaseHelper.addRegistrationData(regDmodel);
                        editTextPoints.getText().clear();
                        editTextDigits.getText().clear();
                        // The whole table is read back after each insert, and a new adapter is
                        // set, so the list always shows every staged row, including earlier ones.
                        registrationDataModelArrayList = dataBaseHelper.getRegistrationData();

                        if (registrationDataModelArrayList.size() > 0) {
                            show_list = findViewById(R.id.show_list);
                            JodiDigitAdapter listActivityAdapter = new JodiDigitAdapter(JodiDigitActivity.this, registrationDataModelArrayList);
                            show_list.setAdapter(listActivityAdapter);
                        } else {
                            Toast.makeText(JodiDigitActivity.this, "No data found in table", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Unlike the back icon, the back key also finishes this activity, so it is removed from
        // the stack.
        Intent moveback=new Intent(this,MilanNightActivity.class);
        startActivity(moveback);
        finish();
    }

    /**
     * Checks the fields in order and reports only the first failure with a toast, returning true
     * only when both pass.
     */
    private boolean validateField() {
        int validation_count = 0;
        // The digits must be at least two characters after a non-empty check, e.g. "7" fails and
        // "07" passes; longer input is not limited here.
        if (editTextDigits.getText().toString().trim().isEmpty() || editTextDigits.getText().toString().length()<2) {
            Toast.makeText(this, "Enter Jodi number", Toast.LENGTH_SHORT).show();
            validation_count++;
        }
        else if (editTextPoints.getText().toString().trim().isEmpty() || Integer.parseInt(editTextPoints.getText().toString())<5) {
            Toast.makeText(this, "Bidding point must be greater than 5 ", Toast.LENGTH_SHORT).show();
            validation_count++;
        }
        return validation_count > 0 ? false : true;
    }

}
