/*
 * Adapts the list it is given to ListView rows: one bet_list_item per entry, with digit, point and
 * game_status read into three text views.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.Model.RegistrationDataModel;
import com.brideria.R;

import java.util.ArrayList;

/** Lists the stored bets of a bet screen: each one's digit, points and open/close. */
public class ListActivityAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, so its size and order are what getCount and getView see.
     */
    private ArrayList<RegistrationDataModel> registrationDataModelArrayList;

    public ListActivityAdapter(Context context, ArrayList<RegistrationDataModel> registrationDataModelArrayList) {
        this.context = context;
        this.registrationDataModelArrayList = registrationDataModelArrayList;
    }

    @Override
    public int getCount() {
        return registrationDataModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return registrationDataModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because entries have no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when ListView has no row to reuse. A reused row gets all three texts
        // overwritten below, so no old value survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bet_list_item, parent, false);
        }
        RegistrationDataModel regDmodel = registrationDataModelArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.txtDigit)).setText(regDmodel.getDigit());
        ((TextView) convertView.findViewById(R.id.txtPoint)).setText(regDmodel.getPoint());
        ((TextView) convertView.findViewById(R.id.txtStatus)).setText(regDmodel.getGame_status());
        return convertView;
    }
}
