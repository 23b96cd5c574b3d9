/*
 * Checks four RecyclerView adapters against the same two models parsed from JSON. Each adapter
 * must report two items and show, in its own text view, the one field it stands for: jodi, pana1,
 * half_d or full_d.
 */
package com.brideria;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.Model.SingleDigitModel;
import com.brideria.adminactivity.DoublePanaDataAdapter;
import com.brideria.adminactivity.FullSangamDataAdapter;
import com.brideria.adminactivity.HalfSangamDataAdapter;
import com.brideria.adminactivity.JodiDigitDataAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataAdaptersTest {

    @Test
    public void eachAdapterShowsItsValueOfEveryModel() {
        Context context = RuntimeEnvironment.getApplication();
        // Themes the application context that the adapters inflate with, so the item layouts find
        // the app's theme attributes.
        context.setTheme(R.style.AppTheme);
        // Parsed through Gson, as a server reply would be, so the models' field names are
        // exercised too.
        ArrayList<SingleDigitModel> models = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"jodi\":\"12\",\"pana1\":\"123\",\"half_d\":\"1-123\",\"full_d\":\"123-456\"},"
                        + "{\"jodi\":\"47\",\"pana1\":\"556\",\"half_d\":\"7-467\",\"full_d\":\"556-890\"}]",
                SingleDigitModel[].class)));

        check(new JodiDigitDataAdapter(context, models), R.id.txtJodiDigit, "12", "47");
        check(new DoublePanaDataAdapter(context, models), R.id.txtDoublePanaDigit, "123", "556");
        check(new HalfSangamDataAdapter(context, models), R.id.txtHalfsangamDigit, "1-123", "7-467");
        check(new FullSangamDataAdapter(context, models), R.id.txtFullsangamDigit, "123-456", "556-890");
    }

    private static void check(RecyclerView.Adapter adapter, int id, String... rows) {
        assertEquals(rows.length, adapter.getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // A new FrameLayout serves only as the parent for inflation.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            // bindViewHolder runs the adapter's onBindViewHolder for position i.
            adapter.bindViewHolder(holder, i);
            assertEquals(rows[i], ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
    }
}
