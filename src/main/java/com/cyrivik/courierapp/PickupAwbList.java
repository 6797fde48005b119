/*
 * Shows the pickups for one reference number and lets the courier check in AWBs against them. The
 * list is fetched through GetPickups with the reference from the launching intent each time the
 * screen is created or resumes. The floating button opens PickupEntryActivity in AWB or ref-no
 * mode. The check-in menu item opens a dialog of barcode rows built by addActionCheckingView. The
 * rows are tracked in two parallel lists, barcodeTxts and closeBtns, whose last entries belong to
 * the newest row, and scanner results come back through onActivityResult and are matched to a row
 * by its tag.
 */
package com.cyrivik.courierapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyrivik.courierapp.Adapter.PickupsAdapter;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetPickups;
import com.cyrivik.courierapp.Internet.SaveCheckin;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.AWBPickupModel;

import java.util.ArrayList;

public class PickupAwbList extends BaseActivity {
    /**
     * Static counter that gives each barcode row its tag, which is also its scanner request code;
     * it is pre-incremented, so the first row gets 4, and it is never reset, so values keep rising
     * across dialogs and activity instances.
     */
    public static int BarRequestIncrement=3;
    private String referenceNo;
    private String accountNo;
    /**
     * Parallel to closeBtns: index i of both lists belongs to the same row, in the order the rows
     * were added.
     */
    private ArrayList<EditText> barcodeTxts=new ArrayList<>();
    private ArrayList<View> closeBtns=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_awb_list);
        showLogo();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Both extras are passed on unchanged to PickupEntryActivity, and the reference number
        // also builds the GetPickups URL.
        referenceNo=getIntent().getStringExtra("refno");
        accountNo=getIntent().getStringExtra("accountno");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(PickupAwbList.this);
                // The clicked position becomes barcodetype: 0 for By AWB, 1 for By ref no, which
                // PickupEntryActivity reads as ref-no mode.
                builder.setItems(new String[]{"By AWB","By ref no"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PickupAwbList.this, PickupEntryActivity.class);
                        intent.putExtra("refno", referenceNo);
                        intent.putExtra("accountno", accountNo);
                        intent.putExtra("barcodetype", which);
                        startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        // onResume follows onCreate, so a fresh launch fetches the list here and again there.
        getData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches whenever the screen comes back to the front, including on return from
        // PickupEntryActivity.
        getData();

    }




    private void getData() {
        // The reference number is appended straight to the endpoint by string concatenation, so a
        // null reference would append the text null.
        new GetPickups(Urls.GETPICKUPS +referenceNo,this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.checkin_menu, menu);
        return true;
    }

    /**
     * Inflates one barcode row, wires its scan, close and typing behaviour, appends it to
     * rootLayout and returns its close button. firstCloseBtn is null only for the first row of a
     * dialog; that row alone gets the save button, and each later row is passed the first row's
     * close button.
     */
    private View addActionCheckingView(final LayoutInflater inflater, final LinearLayout rootLayout, final AlertDialog alertDialog, final View firstCloseBtn) {
        final View view= inflater.inflate(R.layout.checkin_layout, null);

        final EditText barCodeTxt=((EditText)view.findViewById(R.id.entAwbEd));
        // The pre-incremented tag is unique per row; onActivityResult finds the row by comparing
        // this tag with the request code.
        barCodeTxt.setTag(++BarRequestIncrement);

        barcodeTxts.add(barCodeTxt);
        final View closeBtn=view.findViewById(R.id.imageView36);
        closeBtns.add(closeBtn);

        view.findViewById(R.id.getBarCodeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Using the row's tag as the request code sends the scanned barcode back into this
                // row and not another.
                startActivityForResult(new Intent(getBaseContext(), ScannerActivity.class), ((Integer)barCodeTxt.getTag()).intValue());
            }
        });
        // Typing into the last entry appends a fresh entry row below it
        final TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The watcher sits on the newest row, so detaching it means only the first
                // keystroke there adds a row and later edits add nothing.
                if(!barcodeTxts.isEmpty()) {
                    barcodeTxts.get(barcodeTxts.size() - 1).removeTextChangedListener(this);
                }
                if(!closeBtns.isEmpty()) {
                    // Hides the close button of the row that stops being last, so only the newest
                    // row shows one.
                    closeBtns.get(closeBtns.size() - 1).setVisibility(View.GONE);
                }
                // When this is the first row, firstCloseBtn is null and its own closeBtn is passed
                // on. The call happens in beforeTextChanged, so the new row exists before the
                // typed character lands.
                addActionCheckingView(inflater, rootLayout, alertDialog, firstCloseBtn==null?closeBtn:firstCloseBtn);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        barCodeTxt.addTextChangedListener(textWatcher);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rootLayout!=null) {
                    // The row leaves the layout and both lists before the remaining rows are
                    // restored.
                    rootLayout.removeView(view);
                    barcodeTxts.remove(barCodeTxt);
                    closeBtns.remove(closeBtn);
                    // Removing the only remaining row closes the whole dialog.
                    if(rootLayout.getChildCount()<=0){
                        alertDialog.dismiss();
                    }else{
                        // The row that is now last gets the typing watcher and its close button
                        // back, so typing into it adds a row again.
                        if(!barcodeTxts.isEmpty()) {
                            barcodeTxts.get(barcodeTxts.size() - 1).addTextChangedListener(textWatcher);
                        }
                        if(!closeBtns.isEmpty()) {
                            closeBtns.get(closeBtns.size() - 1).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Only the first row, built with a null firstCloseBtn, carries the save button, and it
        // checks in every row at once.
        if(firstCloseBtn==null) {
            // Pressing save puts a spinner in place of this row's save button, so it can't be
            // pressed twice.
            final View saveBtn=view.findViewById(R.id.imageView35);
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressBar progressBar=new ProgressBar(PickupAwbList.this);
                    progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The spinner takes the save button's index so it sits in the same place in
                    // the row.
                    int index=((ViewGroup)view).indexOfChild(saveBtn);
                    ((ViewGroup)view).removeView(saveBtn);
                    ((ViewGroup)view).addView(progressBar, index);
                    boolean sent = false;
                    for(EditText awbNo:barcodeTxts){
                        // Only entries of exactly 12 characters are checked in; blank entries and
                        // other lengths are skipped without any toast.
                        if(!awbNo.getText().toString().trim().isEmpty() && awbNo.getText().toString().length() == 12){
                            // Entries are matched against the pickups in listView4's adapter.
                            PickupsAdapter adapter = (PickupsAdapter)((ListView)findViewById(R.id.listView4)).getAdapter();
                            boolean found = false;
                            for(int i=0;i<adapter.getCount();i++){
                                AWBPickupModel awb=adapter.getItem(i);
                                // The comparison ignores case, so abcd12345678 matches
                                // ABCD12345678; it is sent as prefix abcd and number 12345678,
                                // with the matched pickup's service and destination.
                                if(awb.getAwbNo().equalsIgnoreCase(awbNo.getText().toString())){
                                    found = true;
                                    sent = true;
                                    // Each save runs in the background; when it ends, SaveCheckin
                                    // closes the dialog and shows how it went.
                                    new SaveCheckin(alertDialog, PickupAwbList.this, awbNo.getText().toString().substring(0, 4), awbNo.getText().toString().substring(4, awbNo.length()),awb.getService(), awb.getDestination(),accountNo,  new MyPreference(PickupAwbList.this).getDetail(), new MyPreference(PickupAwbList.this).getDName()).execute();
                                    // Stops at the first matching pickup, so one row sends at most
                                    // one check-in.
                                    break;
                                }
                            }
                            // A 12-character entry with no matching pickup gets its own toast, and
                            // the remaining rows are still processed.
                            if(!found){
                                Toast.makeText(PickupAwbList.this, "AWB Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // With nothing sent, no save will close the dialog, so it closes here.
                    if(!sent){
                        Toast.makeText(PickupAwbList.this, "Nothing checked in", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                }
            });
        }
        rootLayout.addView(view);
        return closeBtn;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        switch (item.getItemId()){
            case R.id.action_checkin:
                handled=true;
                final AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
                // Clearing first drops rows left from an earlier dialog, so the lists hold only
                // this dialog's rows.
                barcodeTxts.clear();
                closeBtns.clear();
                final LinearLayout rootLayout=new LinearLayout(this);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ScrollView scrollView=new ScrollView(this);
                scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Rows go into a vertical layout inside a ScrollView, so a long run of added rows
                // can scroll within the dialog.
                scrollView.addView(rootLayout);
                dialogBuilder.setView(scrollView);
                final AlertDialog alertDialog=dialogBuilder.create();
                final LayoutInflater inflater=getLayoutInflater();
                // Null marks this as the first row, the one that gets the save button.
                addActionCheckingView(inflater,rootLayout,alertDialog, null);

                alertDialog.show();
                break;
            default:
                handled=super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sets the scanned code only in the row whose tag equals the request code. Only one row
        // has that tag, so the loop stops there: setText in the newest row adds a row to the list.
        if(resultCode==RESULT_OK && data!=null && data.hasExtra("barcode")){
            String code=data.getStringExtra("barcode");
            for(EditText editText:barcodeTxts){
                if(((Integer)editText.getTag()).intValue() ==requestCode){
                    editText.setText(code);
                    break;
                }
            }
        }
    }
    /**
     * Returns the row view for an adapter position. A visible position maps to its on-screen
     * child: with first visible 10 and 5 children the last is 14, and pos 12 returns child 2. A
     * position outside that range gets a new view from the adapter's getView with nothing to
     * reuse, not the one on screen.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
