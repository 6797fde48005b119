/*
 * Replaces the row text ArrayAdapter would take from toString() with a label built from two
 * DestinationModel fields. The dropdown reuses getView, so both views match.
 */
package com.cyrivik.courierapp.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrivik.courierapp.Models.DestinationModel;

import java.util.List;

/**
 * Spinner adapter for destinations, showing each one's code and name.
 */
public class ServicesAdapter extends ArrayAdapter<DestinationModel> {
    public ServicesAdapter(Context context, int resource, List<DestinationModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Example: code LHR and country United Kingdom give "LHR - United Kingdom". A null code or
        // country shows as the word null, because string concatenation turns null into "null".
        view.setText(getItem(position).getCode() + " - " + getItem(position).getCountry());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
