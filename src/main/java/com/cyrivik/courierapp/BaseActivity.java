/*
 * Shared base for the app's screens that swaps the action bar for a custom view showing the driver
 * name and a count, both read from MyPreference. Subclasses call showLogo after setContentView;
 * onResume then refreshes the count on that same view and does nothing on screens that never
 * called it. The logo returns to MainActivity, the count area opens DrsByDate, and the logout menu
 * item clears the stored detail and driver name before opening LoginActivity.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivik.courierapp.HelperMethod.MyPreference;

public class BaseActivity extends AppCompatActivity {

  public void showLogo() {
    ActionBar mActionBar = getSupportActionBar();
    mActionBar.setDisplayShowHomeEnabled(false);
    mActionBar.setDisplayShowTitleEnabled(false);
    LayoutInflater mInflater = LayoutInflater.from(this);

    // Inflated without a parent because the action bar becomes its container through setCustomView
    // below.
    View mCustomView = mInflater.inflate(R.layout.action_bar_tfm, null);
    TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.driver_name);
    mTitleTextView.setText(new MyPreference(this).getDName());
    TextView notiCount = (TextView) mCustomView.findViewById(R.id.textView3);
    String count = new MyPreference(this).getCount();
    // A null count leaves whatever text the layout defines.
    if (count != null) notiCount.setText(count);
    ImageView logo = (ImageView) mCustomView.findViewById(R.id.imageView1);
    logo.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        startActivity(new Intent(BaseActivity.this, MainActivity.class));
        // Finishing removes the current screen, so back does not return to it after jumping to
        // MainActivity.
        finish();
      }
    });

    mCustomView.findViewById(R.id.notifDisplay).setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        // No finish here, so back returns to this screen.
        startActivity(new Intent(BaseActivity.this, DrsByDate.class));
      }
    });
    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6279b8")));
    mActionBar.setCustomView(mCustomView);
    mActionBar.setDisplayShowCustomEnabled(true);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();
    switch (id) {
      case R.id.action_logout:
        // Both stored values are overwritten with null before login, and finish keeps the
        // signed-out screen off the back stack.
        new MyPreference(this).saveDetail(null);
        new MyPreference(this).saveDName(null);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        return true;

    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onResume() {
    super.onResume();
    ActionBar mActionBar = getSupportActionBar();
    // Refresh the count shown in the custom action bar view set by showLogo()
    View mCustomView = mActionBar != null ? mActionBar.getCustomView() : null;
    if (mCustomView == null) return;
    TextView notiCount = (TextView) mCustomView.findViewById(R.id.textView3);
    String count = new MyPreference(this).getCount();
    if (count != null && notiCount != null) notiCount.setText(count);
  }
}
