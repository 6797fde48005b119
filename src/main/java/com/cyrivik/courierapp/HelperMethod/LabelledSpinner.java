/*
 * Builds a vertical LinearLayout in code: first a TextView label, then a Spinner. Selection events
 * pass through a filter that keeps the last reported position in chosen. A position therefore
 * reaches the listener only once, until a different one is picked or setItemsArray resets the
 * filter. setSelection also pushes the event by hand, and the filter then drops the spinner's own
 * later report of the same position.
 */
package com.cyrivik.courierapp.HelperMethod;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * A label (the layout's android:text) above a Spinner, reporting each chosen item to one listener.
 */
public class LabelledSpinner extends LinearLayout {

    public interface OnItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    private Spinner spinner;
    /**
     * The last position passed to the listener. -1 means none yet, so the first report, even for
     * position 0, gets through.
     */
    private int chosen = -1;

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        // Only android:text is read, as index 0 of this one-attribute array. The TypedArray is
        // recycled once that value is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label);
        spinner = new Spinner(context);
        addView(spinner);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setItemsArray(List items) {
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Reset so that the new list's first reported item reaches the listener, even when it has
        // the same index as the old choice.
        chosen = -1;
    }

    public void setOnItemChosenListener(final OnItemChosenListener listener) {
        // Only one listener is kept; a later call replaces the earlier one on the spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position is reported once, whether the spinner or setSelection reports it.
                if (position == chosen) return;
                chosen = position;
                listener.onItemChosen(LabelledSpinner.this, parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingChosen(LabelledSpinner.this, parent);
            }
        });
    }

    public void setSelection(int position, boolean animate) {
        spinner.setSelection(position, animate);
        // The spinner does not report a position it already shows, such as item 0 of a new list.
        if (spinner.getOnItemSelectedListener() != null)
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, spinner.getItemIdAtPosition(position));
    }
}
