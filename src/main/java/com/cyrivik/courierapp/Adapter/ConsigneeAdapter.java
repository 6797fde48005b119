/*
 * Replaces the row text ArrayAdapter would take from toString() with each ExceptionModel's
 * comment. getDropDownView delegates to getView, so the open list and the closed spinner show the
 * same text.
 */
package com.cyrivik.courierapp.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrivik.courierapp.Models.ExceptionModel;

import java.util.List;

/**
 * Spinner adapter for failed-delivery reasons, showing each reason's text.
 */
public class ConsigneeAdapter extends ArrayAdapter<ExceptionModel> {
    public ConsigneeAdapter(Context context, int resource, List<ExceptionModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource must be a layout whose root is a TextView, because ArrayAdapter with no
        // field id builds such a view and this cast relies on it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getComment());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
