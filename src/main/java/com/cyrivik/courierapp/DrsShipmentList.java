/*
 * Finds shipments by AWB prefix and number, by reference number or by mobile number, whichever
 * intent extras are present first in that order, scoped to the rider id stored in MyPreference.
 * getData hides the list behind the progress bar and starts the matching request, which is given
 * this activity as its CloseListener. shouldClose always finishes, showing the message only if no
 * done result has come back.
 */
package com.cyrivik.courierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.CloseListener;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetDrsByAWB;
import com.cyrivik.courierapp.Internet.GetDrsByMobileNo;
import com.cyrivik.courierapp.Internet.GetDrsByRefNo;

public class DrsShipmentList extends BaseActivity implements CloseListener {

  /**
   * Request code whose OK result sets comingFromDone.
   */
  public static final int REQUEST_CODE_DONABLE = 100;
  private ListView listView;
  private ProgressBar progressBar;
  private String prefix, number, refNo, mobileNo, riderID;
  private boolean comingFromDone = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_drs_shipment_list);
    listView = (ListView) findViewById(R.id.listView);
    progressBar = (ProgressBar) findViewById(R.id.progressBar3);
    showLogo();
    prefix = getIntent().getStringExtra("prefix");
    number = getIntent().getStringExtra("number");
    refNo = getIntent().getStringExtra("refNo");
    mobileNo = getIntent().getStringExtra("mobileNo");
    riderID = new MyPreference(this).getDetail();
    getData();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override public void shouldClose(String message) {
    if (comingFromDone) finish();
    else {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  private void getData() {
    listView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    if (prefix != null && number != null) new GetDrsByAWB(this, listView, progressBar, prefix, number, riderID,
      this).execute();
    else if (refNo != null) new GetDrsByRefNo(this, listView, progressBar, refNo, riderID, this).execute();
    else if (mobileNo != null) new GetDrsByMobileNo(this, listView, progressBar, mobileNo, riderID, this).execute();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DONABLE) comingFromDone = true;
    // The list reloads after any returning activity, whatever its result.
    getData();
  }
}
