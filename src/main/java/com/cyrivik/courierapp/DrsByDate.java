/*
 * Lists DRS records between a from date and a to date picked by the user, loading them through
 * GetDrsByDate. Both pickers write into one shared calendar, so each dialog opens on the last date
 * picked in either field. A change to either label triggers a fetch once the other label has text.
 * At start the from field shows today and the to field shows tomorrow, giving one initial request.
 */
package com.cyrivik.courierapp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetDrsByDate;
import com.cyrivik.courierapp.Internet.Urls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DrsByDate extends BaseActivity {

  EditText from, to;
  Calendar myCalendar = Calendar.getInstance();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_drs_by_date);
    showLogo();
    from = (EditText) findViewById(R.id.fromDate);
    to = (EditText) findViewById(R.id.toDate);
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

      @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateLabel();
      }
    };

    from.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        new DatePickerDialog(DrsByDate.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
          myCalendar.get(Calendar.DAY_OF_MONTH)).show();
      }
    });
    final DatePickerDialog.OnDateSetListener dateto = new DatePickerDialog.OnDateSetListener() {

      @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateToLabel();
      }
    };

    to.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        new DatePickerDialog(DrsByDate.this, dateto, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
          myCalendar.get(Calendar.DAY_OF_MONTH)).show();
      }
    });
    // The from label is set first while the to field is still empty, so no request is made until
    // updateToLabel fills it; that call makes the single initial fetch.
    updateLabel();
    updateToLabel();
  }

  private void updateLabel() {
    String myFormat = "yyyy-MM-dd";
    // The US locale keeps the digits ASCII whatever the device language, since the text becomes
    // part of the request path.
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    from.setText(sdf.format(myCalendar.getTime()));
    if (to.getText().length() > 0) updateList();
  }

  private void updateToLabel() {
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    // The to field shows the day after the one picked: picking the 5th shows the 6th, and a
    // month's last day rolls into the next month.
    myCalendar.add(Calendar.DAY_OF_MONTH, 1);
    to.setText(sdf.format(myCalendar.getTime()));
    // The shared calendar goes back to the picked date.
    myCalendar.add(Calendar.DAY_OF_MONTH, -1);
    if (from.getText().length() > 0) updateList();
  }

  private void updateList() {
    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar.setVisibility(View.VISIBLE);
    // The request path is the base URL followed by from, to and the stored detail, separated by
    // slashes.
    new GetDrsByDate(Urls.DRSBYDATE_NO_WING + from.getText().toString() + "/" + to.getText().toString() + "/" +
      new MyPreference(this).getDetail(), this).execute();
  }
}
