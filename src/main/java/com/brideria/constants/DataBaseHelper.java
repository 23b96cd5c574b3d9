/*
 * Keeps the bets in one SQLite table in "bets.db". addRegistrationData inserts a row;
 * getRegistrationData reads every row in insertion order and, as a side effect, refreshes the
 * totals; clearData deletes every row. The totals are current only after a read, so a read must
 * come between the last insert and the confirm dialog.
 */
package com.brideria.constants;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brideria.Model.RegistrationDataModel;

import java.util.ArrayList;

/**
 * The bets entered on a bet screen, until they are submitted. Reading them back also stores how
 * many there are and the sum of their points in the "myKeyAmount" preferences, where the confirm
 * dialog reads them.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_REGISTRATION = "registration";
    private Context context;

    public DataBaseHelper(Context context) {
        // Version 1 with no cursor factory, and the table is created on first open.
        super(context, "bets.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records each row's insertion order, which the read below sorts by.
        db.execSQL("CREATE TABLE " + TABLE_REGISTRATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, digit TEXT, point TEXT, game_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRegistrationData(RegistrationDataModel regDmodel) {
        ContentValues values = new ContentValues();
        values.put("digit", regDmodel.getDigit());
        values.put("point", regDmodel.getPoint());
        values.put("game_status", regDmodel.getGame_status());
        // Opens the database on demand, and the row id that insert returns is discarded.
        getWritableDatabase().insert(TABLE_REGISTRATION, null, values);
    }

    public ArrayList<RegistrationDataModel> getRegistrationData() {
        ArrayList<RegistrationDataModel> list = new ArrayList<>();
        int totalAmount = 0;
        Cursor cursor = getReadableDatabase().query(TABLE_REGISTRATION, new String[]{"digit", "point", "game_status"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            RegistrationDataModel regDmodel = new RegistrationDataModel();
            regDmodel.setDigit(cursor.getString(0));
            regDmodel.setPoint(cursor.getString(1));
            regDmodel.setGame_status(cursor.getString(2));
            // Each point must parse as an int, or parseInt throws and no totals are stored. For
            // example, points "10" and "25" give total_Amount "35" and total_Game_number "2".
            totalAmount += Integer.parseInt(regDmodel.getPoint());
            list.add(regDmodel);
        }
        cursor.close();

        // Written even when the table is empty, in which case both totals are "0".
        SharedPreferences.Editor editor = context.getSharedPreferences("myKeyAmount", Context.MODE_PRIVATE).edit();
        editor.putString("total_Amount", String.valueOf(totalAmount));
        editor.putString("total_Game_number", String.valueOf(list.size()));
        editor.apply();
        return list;
    }

    /**
     * Runs the same read, so it also rewrites the totals.
     */
    public ArrayList<RegistrationDataModel> getSubmitData() {
        return getRegistrationData();
    }

    /** Empties the table and returns the database. */
    public SQLiteDatabase clearData() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_REGISTRATION, null, null);
        return db;
    }
}
