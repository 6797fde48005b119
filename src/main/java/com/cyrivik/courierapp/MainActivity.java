/*
 * openScreen serves every button by switching on the clicked view's id and starts the matching
 * activity. The search cases pass the trimmed searchTxt text as extras. onResume refreshes the
 * count each time the screen returns to the front, by requesting LEFT_AWB_COUNT with the saved
 * rider id appended.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetLeftAwbCount;
import com.cyrivik.courierapp.Internet.Urls;

/**
 * Home screen: the custom action bar with the left-AWB count, and a button for each screen. The
 * search buttons and the DRS button read the text field: a 12-character AWB, a reference number, a
 * mobile number or a DRS number.
 */
public class MainActivity extends BaseActivity {

    private EditText searchTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showLogo();
        searchTxt = (EditText) findViewById(R.id.searchTxt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rider id is appended after the trailing slash. If none is saved, concatenation
        // appends the text null.
        new GetLeftAwbCount(Urls.LEFT_AWB_COUNT + new MyPreference(this).getDetail(), this) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // super.onPostExecute runs first, then showLogo redraws the action bar.
                showLogo();
            }
        }.execute();
    }

    public void openScreen(View view) {
        String text = searchTxt.getText().toString().trim();
        Intent intent;
        switch (view.getId()) {
            case R.id.createDrsBtn:
                intent = new Intent(this, CreateDRSActivity.class);
                break;
            case R.id.pickupBtn:
                intent = new Intent(this, PickupActivity.class);
                break;
            case R.id.byAwbBtn:
                // Only the length is checked. The AWB is split into a 4-character prefix and the
                // rest; for example, 123456789012 gives prefix 1234 and number 56789012.
                if (text.length() != 12) {
                    Toast.makeText(this, "AWB must be 12 characters!", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, DrsShipmentList.class);
                intent.putExtra("prefix", text.substring(0, 4));
                intent.putExtra("number", text.substring(4));
                break;
            case R.id.byRefBtn:
                // Reference and mobile searches pass the text with no check, even when it is
                // empty.
                intent = new Intent(this, DrsShipmentList.class);
                intent.putExtra("refNo", text);
                break;
            case R.id.byMobileBtn:
                intent = new Intent(this, DrsShipmentList.class);
                intent.putExtra("mobileNo", text);
                break;
            default:
                // Any id not listed in the cases above lands here. It opens the DRS detail with
                // the text as the DRS number and the saved rider id.
                intent = new Intent(this, DrsDetailActivity.class);
                intent.putExtra("drsno", text);
                intent.putExtra("riderID", new MyPreference(this).getDetail());
        }
        startActivity(intent);
    }
}
