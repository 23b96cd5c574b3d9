/*
 * Feeds a RecyclerView with one row per SingleDigitModel, each row inflated from
 * table_fullsangam_list and showing only that model's getFull_d() value. The row count always
 * equals the list's current size, and the list is kept by reference rather than copied.
 */
package com.brideria.adminactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.Model.SingleDigitModel;
import com.brideria.R;

import java.util.ArrayList;

public class FullSangamDataAdapter extends RecyclerView.Adapter<FullSangamDataAdapter.ViewHolder> {
    private String mGameStatusOpenClose="";
    private Context context;
    private ArrayList<SingleDigitModel> mOpenGameList;
    

    public FullSangamDataAdapter(Context context, ArrayList<SingleDigitModel> mOpenGameList) {
        // Because the caller's list is stored as given, later changes to it appear only after the
        // adapter is told through RecyclerView's notify methods.
        this.mOpenGameList = mOpenGameList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.table_fullsangam_list, viewGroup, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Holders are recycled, so the text is overwritten on every bind; position runs from 0 to
        // size minus one, e.g. 0 to 2 for three items.
        viewHolder.txtFullsangamDigit.setText(mOpenGameList.get(position).getFull_d());
    }

    @Override
    public int getItemCount() {
        return mOpenGameList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtFullsangamDigit;
        TextView textViewResult,textViewGameToday,textViewOpenTime,textViewCloseTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFullsangamDigit = itemView.findViewById(R.id.txtFullsangamDigit);

        }
    }

}
