/*
 * Binds each MilanModel to a grid tile that shows its image and name. Each tile gets a click that
 * chooses a screen by comparing the name with three fixed strings. The name is the only link
 * between a tile and its screen, so reordering the list keeps the routing and renaming a tile
 * breaks it.
 */
package com.brideria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.Model.MilanModel;
import com.brideria.R;
import com.brideria.adminactivity.JodiDigitActivity;
import com.brideria.adminactivity.SignleDigitActivity;
import com.brideria.adminactivity.SingleSpActivity;

import java.util.List;

/**
 * The game menu's tiles. "Single(अंक)", "Double(जोडी)" and "Single Ank SP" open their bet screens;
 * the other bet types have no screen in this project and open nothing.
 */
public class GridMilanNightAdapter extends RecyclerView.Adapter<GridMilanNightAdapter.ViewHolder> {
    private Context context;
    private List<MilanModel> milanList;

    public GridMilanNightAdapter(Context context, List<MilanModel> milanList) {
        this.context = context;
        this.milanList = milanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.milan_grid_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MilanModel milanModel = milanList.get(position);
        viewHolder.imageMilan.setImageResource(milanModel.getImage());
        viewHolder.textMilan.setText(milanModel.getName());
        // A fresh listener on every bind captures this position's model, so a recycled view opens
        // the screen of the tile it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class<?> screen = null;
                // The match is exact and case-sensitive, including the text in brackets; a tile
                // named any other way leaves screen null.
                if (milanModel.getName().equals("Single(अंक)")) {
                    screen = SignleDigitActivity.class;
                } else if (milanModel.getName().equals("Double(जोडी)")) {
                    screen = JodiDigitActivity.class;
                } else if (milanModel.getName().equals("Single Ank SP")) {
                    screen = SingleSpActivity.class;
                }
                // With no match, nothing is started or shown; MilanNightActivityTest relies on
                // this for tile 2.
                if (screen != null) {
                    context.startActivity(new Intent(context, screen));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return milanList.size();
    }

    /**
     * Looks up both views once per holder, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMilan;
        TextView textMilan;

        public ViewHolder(View itemView) {
            super(itemView);
            imageMilan = itemView.findViewById(R.id.imageMilan);
            textMilan = itemView.findViewById(R.id.textMilan);
        }
    }
}
