/*
 * Collects AWB numbers, a vehicle number, a zone and an area, and submits them as a new DRS
 * through SaveDrs. Zones load once at start; choosing a zone records it and fetches that zone's
 * areas, and choosing an area records it, so selectedZone and selectedArea hold the last spinner
 * choices. Each AWB row is a NewPickUpForm whose scan button launches ScannerActivity, with
 * currentFormIndex linking the result back to the row that asked. After a successful save the
 * saved flag blocks further scans and the inputs are locked.
 */
package com.cyrivik.courierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrivik.courierapp.Forms.NewPickUpForm;
import com.cyrivik.courierapp.HelperMethod.EventListener;
import com.cyrivik.courierapp.HelperMethod.LabelledSpinner;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetDrsAreas;
import com.cyrivik.courierapp.Internet.GetDrsZones;
import com.cyrivik.courierapp.Internet.SaveDrs;
import com.cyrivik.courierapp.Models.ValueItem;

import java.util.ArrayList;
import java.util.List;

public class CreateDRSActivity extends BaseActivity {

  /**
   * Tags the scanner request so onActivityResult can tell its result apart.
   */
  public static final int REQUEST_CODE_BAR_CODE = 231;
  private LabelledSpinner zoneSpinner;
  private LabelledSpinner areaSpinner;
  private TextView awbNumbersTitleTxt;
  private LinearLayout awbListLayout;
  private EditText vehicleNo;
  private ArrayList<NewPickUpForm> forms = new ArrayList<>();
  private int currentFormIndex;
  private TextView drsTxt;
  private View loadingView;
  private ValueItem selectedZone;
  private ValueItem selectedArea;
  private boolean saved;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_drs);
    showLogo();
    loadingView = findViewById(R.id.loadingView);
    vehicleNo = (EditText) findViewById(R.id.vehicleNo);
    zoneSpinner = (LabelledSpinner) findViewById(R.id.zone);
    areaSpinner = (LabelledSpinner) findViewById(R.id.area);
    awbListLayout = (LinearLayout) findViewById(R.id.awbListLayout);
    drsTxt = (TextView) findViewById(R.id.drsTxt);
    awbNumbersTitleTxt = (TextView) findViewById(R.id.awbNumbersTitleTxt);
    // One empty AWB row is added before the zones arrive; a failed zone load closes the screen.
    addForm();
    loadDrsZones();
  }

  private List<String> getAwbNumbers() {
    List<String> awbNumbers = new ArrayList<>(forms.size());
    for (NewPickUpForm form : forms) {
      String value = form.barcodeTv.getText().toString();
      // Only values exactly 12 characters long after trimming are sent: " 123456789012 " is kept
      // as "123456789012", while a blank or 11-character row is skipped without notice; duplicates
      // are kept.
      if (value.trim().length() == 12) awbNumbers.add(value.trim());
    }
    return awbNumbers;
  }

  /**
   * The clicked view is the submit control; it is hidden after a successful save so it cannot be
   * pressed again.
   */
  public void onCreate(final View view) {
    List<String> awbNumbers = getAwbNumbers();
    if (awbNumbers.isEmpty()) {
      Toast.makeText(this, "No AWB Number selected!", Toast.LENGTH_SHORT).show();
    } else if (vehicleNo.getText().toString().trim().isEmpty()) {
      Toast.makeText(this, "Vehicle No is required!", Toast.LENGTH_SHORT).show();
    } else {
      loadingView.setVisibility(View.VISIBLE);
      new SaveDrs(new MyPreference(CreateDRSActivity.this).getDetail(), vehicleNo.getText().toString(), selectedZone,
        selectedArea, awbNumbers, new EventListener<Integer>() {

        @Override public void onEvent(Integer drsNo) {
          // A positive result is the new DRS number; a negative one means the rider already has a
          // DRS and is shown negated, so -57 reads "Drs no: 57"; null or 0 is an error. Only a
          // positive result locks the form.
          boolean success = drsNo != null && drsNo > 0;
          loadingView.setVisibility(View.GONE);
          Toast.makeText(CreateDRSActivity.this, success ? "Success!"
                                                         : drsNo != null && drsNo < 0 ? "Drs already exists for rider. Drs no: " + -drsNo
                                                                                      : "Error!", Toast.LENGTH_SHORT
          ).show();
          if (success) {
            saved = true;
            view.setVisibility(View.GONE);
            drsTxt.setText("DRS Number: " + drsNo);
            drsTxt.setVisibility(View.VISIBLE);
            zoneSpinner.getSpinner().setEnabled(false);
            zoneSpinner.getSpinner().setFocusable(false);
            zoneSpinner.getSpinner().setClickable(false);
            areaSpinner.getSpinner().setEnabled(false);
            areaSpinner.getSpinner().setFocusable(false);
            areaSpinner.getSpinner().setClickable(false);
            disableEditText(vehicleNo);
            for (NewPickUpForm form : forms) disableEditText(form.barcodeTv);
          }
        }
      }).execute();
    }
  }

  /**
   * TYPE_NULL stops the keyboard from editing the field while its text stays visible.
   */
  private void disableEditText(EditText editText) {
    editText.setFocusable(false);
    editText.setClickable(false);
    editText.setInputType(InputType.TYPE_NULL);
  }

  private void addForm() {
    // The index is the list size before adding, so it equals this row's position in forms; the
    // title shows that count, so the first row leaves it at "AWB Numbers - 0".
    final int index = forms.size();
    awbNumbersTitleTxt.setText("AWB Numbers - " + index);
    forms.add(new NewPickUpForm(this, awbListLayout, null, null, new View.OnClickListener() {

      @Override public void onClick(View v) {
        if (!saved) {
          currentFormIndex = index;
          startActivityForResult(new Intent(CreateDRSActivity.this, ScannerActivity.class), REQUEST_CODE_BAR_CODE);
        }
      }
    }, new NewPickUpForm.Listener() {

      // Another row is appended each time a form asks for one, and each row captures its own
      // index.
      @Override public void onNewForm() {
        addForm();
      }
    }));
  }

  private void loadDrsZones() {
    new GetDrsZones(new EventListener<List<ValueItem>>() {

      @Override public void onEvent(List<ValueItem> valueItems) {
        if (valueItems != null) setupZoneSpinner(valueItems);
        else {
          Toast.makeText(CreateDRSActivity.this, "Error!", Toast.LENGTH_SHORT).show();
          finish();
        }
      }
    }).execute();
  }

  private void reloadAreas() {
    // The loading view is hidden only on success; on failure the screen closes instead.
    loadingView.setVisibility(View.VISIBLE);
    new GetDrsAreas(selectedZone, new EventListener<List<ValueItem>>() {

      @Override public void onEvent(List<ValueItem> valueItems) {
        if (valueItems != null) {
          setupAreaSpinner(valueItems);
          loadingView.setVisibility(View.GONE);
        } else {
          Toast.makeText(CreateDRSActivity.this, "Error!", Toast.LENGTH_SHORT).show();
          finish();
        }
      }
    }).execute();
  }

  private void setupZoneSpinner(final List<ValueItem> list) {
    zoneSpinner.setItemsArray(list);
    zoneSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {

      @Override public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position,
        long id) {
        // Position indexes the same list that filled the spinner, and each new zone choice
        // triggers a fresh area load.
        selectedZone = list.get(position);
        reloadAreas();
      }

      @Override public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

      }
    });
    zoneSpinner.setSelection(0, false);
  }

  private void setupAreaSpinner(final List<ValueItem> list) {
    areaSpinner.setItemsArray(list);
    areaSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {

      @Override public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position,
        long id) {
        selectedArea = list.get(position);
      }

      @Override public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

      }
    });
    areaSpinner.setSelection(0, false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled scan or any other request is ignored, leaving the row's text unchanged.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BAR_CODE) {
      String scannedBarcode = data.getStringExtra("barcode");
      // The result goes to the row whose scan button was pressed last, as recorded in
      // currentFormIndex.
      forms.get(currentFormIndex).barcodeTv.setText(scannedBarcode);
    }
  }
}
