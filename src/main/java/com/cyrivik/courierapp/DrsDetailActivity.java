/*
 * Shows one DRS's details, fetched through GetDrsDetail on creation and again each time the screen
 * resumes.
 */
package com.cyrivik.courierapp;

import android.os.Bundle;

import com.cyrivik.courierapp.Internet.GetDrsDetail;
import com.cyrivik.courierapp.Internet.Urls;

public class DrsDetailActivity extends BaseActivity {

  String drsNo, done, riderID;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_drs_detail);
    showLogo();
    drsNo = getIntent().getStringExtra("drsno");
    done = getIntent().getStringExtra("done");
    riderID = getIntent().getStringExtra("riderID");
    getData();
  }

  @Override protected void onResume() {
    super.onResume();
    getData();
  }

  /**
   * riderID takes precedence over done, which takes precedence over the plain lookup; only the
   * done branch passes done through, and every path ends with "/1".
   */
  private void getData() {
    if (riderID != null) new GetDrsDetail(Urls.GET_DRS_DETAIL_FOR_RIDER + "/" + riderID + "/" + drsNo + "/1", null, this
    ).execute();
    else if (done != null) new GetDrsDetail(Urls.DRSBYNODONE_NO_WING + drsNo + "/1", done, this).execute();
    else new GetDrsDetail(Urls.DRSBYNO_NO_WING + drsNo + "/1", null, this).execute();
  }
}
