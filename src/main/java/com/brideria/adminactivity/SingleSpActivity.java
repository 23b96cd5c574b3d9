/*
 * Lets a user place one single-digit bid on a game and check its cost against their balance.
 * onCreate reads the game name, id and open-time status from the "myKey" preferences, asks the
 * server whether the game is still open, and starts a one-second loop that fetches the balance
 * into the balance field and shows it. Picking a digit in the spinner shows a matching number
 * string and stores it in num1. The proceed button runs validateField and then alertDialog, which
 * prices the bid at twelve times the points. Saving the dialog calls sendSavedData and restarts
 * the activity before that request has returned.
 */
package com.brideria.adminactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brideria.Api.ApiServices;
import com.brideria.Model.BalanceModel;
import com.brideria.Model.SendDataModel;
import com.brideria.R;
import com.brideria.activity.NavigationDrawerActivity;
import com.brideria.adapter.SingleSpAdapter;
import com.brideria.modeladmin.GameModel;
import com.brideria.utils.UserSessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnItemSelectedListener itself, but the spinner set up in onCreate is given its own
 * anonymous listener.
 */
public class SingleSpActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private TextView textProceed, textNumbers,textSingleSpBalance,textDate,textGame,textGameName;
    private LinearLayout lay2;
    /**
     * Text of the number string resource shown for the selected spinner position; it is sent as
     * the last field of the bid.
     */
    private String num1;
    ArrayList registrationDataModelArrayList = new ArrayList();
    ArrayAdapter<String> adpter;
    /**
     * balance holds the server's balance as a decimal string and stays null until the first
     * successful getBalance response.
     */
    private String balance,successMessage;
    /**
     * Always set to the same value as balance in getBalance; the dialog shows it as the balance
     * before deduction.
     */
    private String updatedBalance;
    private String total_Game_number,total_Amount;
    private String time,openTimeGameStatus;
    private String user_ids;
    private UserSessionManager sessionManager;
    int intpoint;
    /**
     * Balance minus the bid cost, as computed by alertDialog for display only.
     */
    int afterBal;
    private String GameName, GameId;
    int selectedId;
    RadioButton radioButtonOpen,radioButtonClose,radioButtonOpenClose;
    Handler handler = new Handler();
    RadioGroup rg_open_close;

    private TextView textAlertHeading,textViewTotalGames,textViewTotalAmount,textViewBalanceBeforeDeduction,textViewBalanceAfterDeduction;
    Button dialogSaveBtn,dialogCancelBtn;
    AlertDialog dialog;
    SingleSpAdapter singleSpAdapter;
    private ImageView back_imageview;
    private EditText editTextPoints;
    private Spinner spinnerNumber;
    /**
     * Label of the selected spinner item, for example "7" or the placeholder "Select Bid", sent to
     * the server as the bid number.
     */
    private String spinnerGetNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_sp);

        radioButtonOpen=findViewById(R.id.radioButtonOpen);
        radioButtonClose = findViewById(R.id.radioButtonClose);

        // Missing keys read as empty strings, so an unset openTimeGameStatus falls into the else
        // branch and leaves the open option visible.
        SharedPreferences sharedPreferences = getSharedPreferences("myKey", MODE_PRIVATE);
        GameName = sharedPreferences.getString("gameName", "");
        GameId = sharedPreferences.getString("gameId", "");
        openTimeGameStatus = sharedPreferences.getString("openTimeGameStatus", "");

        // When the open session is marked "off", the open button is hidden and close is
        // pre-checked, so the radio group still has a checked button for the save step.
        if(openTimeGameStatus.equals("off")){
            radioButtonOpen.setVisibility(View.INVISIBLE);
            radioButtonClose.setChecked(true);
        }else {
            radioButtonOpen.setVisibility(View.VISIBLE);
        }

        rg_open_close = findViewById(R.id.rg_open_close);

        // Runs asynchronously; its callback can only run on the main thread after onCreate
        // returns, so the views below are already found by then.
        checkgametimestatus(GameId);

        textSingleSpBalance = findViewById(R.id.textSingleSpBalance);
        // No balance request has been made yet, so balance is still null here and the view stays
        // empty until the first poll returns.
        textSingleSpBalance.setText(balance);

        textGameName = findViewById(R.id.textGameName);
        textGameName.setText(GameName+" -> Single Sp");

        sessionManager = new UserSessionManager(getBaseContext());
        // The user id read from the session is the key for every balance and bid request on this
        // screen.
        user_ids = sessionManager.getUserDetails().get("userid");
        // Refresh the balance every second
        Handler handler = new Handler();
        // The runnable reposts itself, so the balance is fetched once a second until this screen
        // is destroyed.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Each tick sends its own request, so responses can arrive out of order and the
                // last one to arrive wins.
                getBalance(user_ids);
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        }, 1000);


        back_imageview = findViewById(R.id.back_imageview);
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays on the back stack and its balance loop
                // keeps running while it has not been destroyed.
                Intent intent = new Intent(SingleSpActivity.this, MilanNightActivity.class);
                startActivity(intent);
            }
        });

        // Must run before the spinner setup below, which uses spinnerNumber found here.
        initView();

        lay2 = findViewById(R.id.lay2);
        lay2.setVisibility(View.INVISIBLE);

        textNumbers = findViewById(R.id.textNumbers);
        textNumbers.setVisibility(View.INVISIBLE);

        textProceed = findViewById(R.id.textProceed);
        textProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog reads the balance field directly, so the one-second delay gives this
                // fresh request time to update it; nothing waits on the response itself, and a
                // slower reply leaves the older value in place.
                getBalance(user_ids);
                if(validateField()){
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            alertDialog();
                        }
                    }, 1000);
                }

            }
        });

        ArrayList<String> list = new ArrayList<>();

        list.add("Select Bid");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        list.add("9");
        list.add("0");

        // Position 0 is the placeholder and positions 1 to 10 carry the digit labels "1" to "9"
        // and then "0".
        ArrayAdapter<String> adpternum = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
        spinnerNumber.setAdapter(adpternum);
        spinnerNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerGetNumber = spinnerNumber.getSelectedItem().toString();

                // Position n shows resource singleSpNum(n-1): label "1" at position 1 gets
                // singleSpNum0, and label "0" at position 10 gets singleSpNum9. The placeholder
                // hides the number views and leaves num1 as it was.
                if(position == 0) {
                    lay2.setVisibility(View.INVISIBLE);
                    textNumbers.setVisibility(View.INVISIBLE);
                }

                if(position == 1) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum0);
                    // num1 is read back from the view, so it holds the resolved resource text
                    // rather than the resource id.
                    num1 = textNumbers.getText().toString();
                }

                if(position == 2) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum1);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 3) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum2);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 4) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum3);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 5) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum4);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 6) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum5);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 7) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum6);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 8) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum7);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 9) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum8);
                    num1 = textNumbers.getText().toString();
                }

                if(position == 10) {
                    lay2.setVisibility(View.VISIBLE);
                    textNumbers.setVisibility(View.VISIBLE);
                    textNumbers.setText(R.string.singleSpNum9);
                    num1 = textNumbers.getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter starts on position 0, so this sets spinnerGetNumber to "Select Bid" until
        // the user picks a digit.
        spinnerGetNumber = spinnerNumber.getSelectedItem().toString();


        editTextPoints = findViewById(R.id.editTextPoints);
    }

    /**
     * Asks the server whether the game is still open for bidding and navigates away when the
     * reply's time field is "off".
     */
    private void checkgametimestatus(String game_id) {
        // A new Retrofit client is built on every call, with the base URL from a string resource
        // and Gson parsing the body.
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
                    // Non-200 codes are dropped with no message, and a failed call is only
                    // cancelled, so the user stays on this screen in both cases.
                    if (response.code() == 200) {
                        GameModel gameModel=response.body();
                        time = gameModel.getTime();
                        if(time.equals("off")){


                            // This activity is not finished, so pressing back can return to it.
                            Intent intent = new Intent(SingleSpActivity.this, NavigationDrawerActivity.class);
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
     * Fetches the current balance and stores it in three places: the balance field, the on-screen
     * text and the "updatedBalance" preference.
     */
    private void getBalance(final String user_ids) {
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
                    if (response.code() == 200) {
                        BalanceModel balanceModel=response.body();
                        balance = balanceModel.getBalance();
                        textSingleSpBalance.setText(balance);
                        updatedBalance = balance;
                        // Saves the balance under "myKeyAmountupdatedBalance" so that it can be
                        // read outside this activity.
                        SharedPreferences sharedPref = getSharedPreferences("myKeyAmountupdatedBalance", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("updatedBalance", updatedBalance);
                        editor.apply();
                    }
                } else {
                    Toast.makeText(SingleSpActivity.this, "Server error,Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BalanceModel> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog from the current balance and points; it is not
     * shown at all when no balance has arrived yet.
     */
    public void alertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.submit_alert_layout, null);
        dialogBuilder.setView(dialogView);

        // This request is asynchronous, so the figures below use the balance from an earlier
        // response, not from this call.
        getBalance(user_ids);

        dialogSaveBtn = dialogView.findViewById(R.id.dialogSaveBtn);
        dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        textAlertHeading = dialogView.findViewById(R.id.textAlertHeading);
        textViewTotalGames = dialogView.findViewById(R.id.textViewTotalGames);
        textViewTotalAmount = dialogView.findViewById(R.id.textViewTotalAmount);
        textViewBalanceBeforeDeduction = dialogView.findViewById(R.id.textViewBalanceBeforeDeduction);
        textViewBalanceAfterDeduction = dialogView.findViewById(R.id.textViewBalanceAfterDeduction);

        String point = editTextPoints.getText().toString();

        if (balance == null) {
            Toast.makeText(this, "Server error,Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both parseInt calls expect whole-number strings; validateField has already parsed the
        // points the same way.
        int ibal = Integer.parseInt(balance);

        int intpoint = Integer.parseInt(point);

        // Each bid costs twelve times its points: 10 points gives a total of 120, and a balance of
        // 500 then shows 380 afterwards. afterBal may be negative, since nothing here compares it
        // to zero.
        int inttotalamount = intpoint * 12;
        afterBal = ibal - inttotalamount;

        textAlertHeading.setText(GameName);
        // A single-digit bid always counts as one game.
        textViewTotalGames.setText("1");
        textViewTotalAmount.setText(String.valueOf(inttotalamount));
        textViewBalanceBeforeDeduction.setText(updatedBalance);
        textViewBalanceAfterDeduction.setText(String.valueOf(afterBal));

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBalance(user_ids);
                dialog.dismiss();
            }
        });

        dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String point = editTextPoints.getText().toString();

                // The label text of the checked radio button becomes the open/close value sent
                // with the bid.
                selectedId = rg_open_close.getCheckedRadioButtonId();
                radioButtonOpenClose = findViewById(selectedId);
                String openclose = radioButtonOpenClose.getText().toString();

                Log.d("openclose", openclose+" sp");

                // The points are read again when saving, so edits made while the dialog is open
                // are sent even though the displayed total was computed from the earlier text.
                sendSavedData(user_ids, GameId, spinnerGetNumber, point, openclose, num1);

                // Restart this screen without animation
                Intent i = new Intent(SingleSpActivity.this, SingleSpActivity.class);
                // finish runs before startActivity, and both transitions are set to zero, so the
                // screen reloads in place with cleared inputs and no animation.
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
                overridePendingTransition(0, 0);

                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Sends one bid with the user, the game, the selected spinner label, the points, the
     * open/close label and the displayed number text. Non-200 responses and failures show a server
     * error, which still appears after the screen has restarted.
     */
    private void sendSavedData(final String user_ids, String gameId, String spinnerGetNumber, String point, final String openClose, String num1) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiServices api = retrofit.create(ApiServices.class);
        Call<SendDataModel> call = api.sendSavedSpData(user_ids,gameId,spinnerGetNumber,point,openClose,num1);
        call.enqueue(new Callback<SendDataModel>() {
            @Override
            public void onResponse(Call<SendDataModel> call, Response<SendDataModel> response) {
                if (response != null) {
                    if (response.code() == 200) {
                        // A 200 reply is expected to carry a body with a status and a message; the
                        // message is shown in the custom toast.
                        String status = response.body().getStatus();
                        successMessage = response.body().getMesg();

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.rightsuccess_alert_layout,
                                findViewById(R.id.toast_layout_root));

                        // Custom toast
                        TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
                        toastTextView.setText(successMessage);
                        final Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);

                        // The toast is cancelled after 2000 ms, whatever duration it would
                        // otherwise have.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 2000);

                        toast.setView(layout);
                        toast.show();

                        if (status.equals("1")) {
                        }
                    }else {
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
     * Finds the points field and the number spinner; onCreate needs both before it configures the
     * spinner.
     */
    private void initView() {
        editTextPoints = findViewById(R.id.editTextPoints);
        spinnerNumber = findViewById(R.id.spinnerNumber);
    }

    /**
     * Checks that a bid number is picked rather than the placeholder, then checks that points are
     * present, then checks that they are at least 5. Only the first failing check shows its toast,
     * and the method returns true only when none failed.
     */
    private boolean validateField() {

        // Set to 1 by whichever check fails first; the else-if chain skips every later check.
        int flg = 0;

        if (spinnerNumber.getSelectedItemPosition() == 0) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_alert_layout,
                    findViewById(R.id.toast_layout_root));

            // Custom toast
            TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
            toastTextView.setText("Bidding number can't be empty");
            final Toast toast = new Toast(getApplicationContext());

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            flg = 1;

        } else if (editTextPoints.getText().toString().trim().isEmpty()) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_alert_layout,
                    findViewById(R.id.toast_layout_root));

            // Custom toast
            TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
            toastTextView.setText("Bidding point must be greater than 5");
            final Toast toast = new Toast(getApplicationContext());

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            flg = 1;

        }else if (Integer.parseInt(editTextPoints.getText().toString()) <5) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_alert_layout,
                    findViewById(R.id.toast_layout_root));

            // Custom toast
            TextView toastTextView = layout.findViewById(R.id.textSuccessAlertHeading);
            toastTextView.setText("Bidding point must be greater than 5");
            final Toast toast = new Toast(getApplicationContext());

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            flg = 1;
        }
        // True only when flg is still 0, meaning none of the three checks failed.
        return flg <= 0;
    }

    /**
     * Keeps spinnerGetNumber equal to the spinner's label, as the anonymous listener in onCreate
     * also does.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinnerGetNumber = spinnerNumber.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
