/*
 * Lets the user pick a from and to date and loads pickup collections for that range. Both date
 * pickers share one Calendar. Each selection writes its formatted label, and once both labels hold
 * text, updateList turns them into yyyyMMdd strings and starts GetPickupCollections with the
 * stored detail from MyPreference.
 */
package com.cyrivik.courierapp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetPickupCollections;
import com.cyrivik.courierapp.Internet.Urls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PickupActivity extends BaseActivity {

    /**
     * Both pickers share this Calendar, so each dialog opens at whichever date was picked last,
     * not at its own field's date.
     */
    Calendar myCalendar = Calendar.getInstance();

    EditText from, to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        showLogo();
        from = (EditText) findViewById(R.id.fromDateP);
        to = (EditText) findViewById(R.id.toDateP);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(PickupActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener dateto = new
                DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateToLabel();
                    }

                };

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(PickupActivity.this, dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The first call fills "from" with today while "to" is still empty, so nothing loads. The
        // second fills "to", and with both set, today's collections load once at start-up.
        updateLabel();
        updateToLabel();

    }

    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        from.setText(sdf.format(myCalendar.getTime()));
        // Loads only when the other end of the range is also filled.
        if (to.getText().length() > 0) {
            updateList();
        }

    }

    private void updateToLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        to.setText(sdf.format(myCalendar.getTime()));
        if (from.getText().length() > 0) {
            updateList();
        }

    }

    /**
     * Relies on both labels being exactly dd/MM/yyyy as the label methods write them: characters
     * 0-2 are the day, 3-5 the month and 6-10 the year. They are reordered so DD/MM/YYYY becomes
     * YYYYMMDD, which sorts the same way as the date.
     */
    private void updateList() {

        // Convert the dd/MM/yyyy labels to yyyyMMdd
        String fromD = from.getText().toString().substring(0, 2);
        String fromM = from.getText().toString().substring(3, 5);
        String fromY = from.getText().toString().substring(6, 10);

        String toD = to.getText().toString().substring(0, 2);
        String toM = to.getText().toString().substring(3, 5);
        String toY = to.getText().toString().substring(6, 10);


        String fromDate = fromY + fromM + fromD;
        String toDate = toY + toM + toD;
        new GetPickupCollections(Urls.PICKUP_COLLECTION, new MyPreference(PickupActivity.this).getDetail(),
                fromDate, toDate, PickupActivity.this).execute();
    }
}
