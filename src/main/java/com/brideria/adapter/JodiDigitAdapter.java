/*
 * Adds nothing to ListActivityAdapter, so jodi rows use the same layout and the jodi appears where
 * the digit goes.
 */
package com.brideria.adapter;

import android.content.Context;

import com.brideria.Model.RegistrationDataModel;

import java.util.ArrayList;

/** Lists the stored jodis of the jodi screen: each one's jodi, points and status. */
public class JodiDigitAdapter extends ListActivityAdapter {

    public JodiDigitAdapter(Context context, ArrayList<RegistrationDataModel> registrationDataModelArrayList) {
        super(context, registrationDataModelArrayList);
    }
}
