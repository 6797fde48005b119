/*
 * Collects one or more new pickup entries, each a NewPickUpForm added to rootLayout, in AWB or
 * ref-no mode chosen by the barcodetype extra. All forms share one destination adapter filled from
 * a fixed code list and one spinner adapter over the services array. A form's scan button records
 * its index and starts ScannerActivity, and onActivityResult writes the result into that form.
 * Saving runs done on a background thread, which sends each filled form in turn and then reports
 * the outcome on the UI thread.
 */
package com.cyrivik.courierapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrivik.courierapp.Adapter.ServicesAdapter;
import com.cyrivik.courierapp.Forms.NewPickUpForm;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.SavePickupEntry;
import com.cyrivik.courierapp.Models.DestinationModel;
import com.cyrivik.courierapp.Models.GeneralModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PickupEntryActivity extends BaseActivity {
    /**
     * Every scan uses this one request code; which form gets the result is held in
     * currentFormIndex, not in the code.
     */
    public static int BarRequest=3;
    String[] services={"Courier","IMPORT EXPRESS","EXPORT EXPRESS","IMPORT ECONOMY","EXPORT ECONOMY",
            "DOMESTIC","COD","RETURN SERVICE (RTS)","CHQ COLLECTION","RPU","LOCAL","INTERNATIONAL","BULLET SERIVCE",
            "DOOR TO DOOR","REFUNDABLE","SEA FREIGHT","CO MAIL"};
    ArrayList<DestinationModel> destinations=new ArrayList<>();
    private LinearLayout rootLayout;
    /**
     * Set when a form's scan button is pressed and read in onActivityResult, so it has to still
     * point at that form when the scanner returns.
     */
    private int currentFormIndex;
    private ArrayList<NewPickUpForm> forms=new ArrayList<>();
    private TextView entriesNumbersTitleTxt;
    private ServicesAdapter destinationAdapter;
    private ArrayAdapter<String> serviceAdapter;
    private boolean addByRefNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_entry);
        showLogo();
        // 1 comes from the second choice, By ref no, in PickupAwbList; a missing extra defaults to
        // 0, AWB mode.
        addByRefNo=getIntent().getIntExtra("barcodetype", 0)==1;
        rootLayout=(LinearLayout)findViewById(R.id.rootLayout);
        entriesNumbersTitleTxt=(TextView)findViewById(R.id.entriesNumbersTitleTxt);
        // The code given here is what done sends for the selected city.
        addDestination("DXB","DUBAI");
        addDestination("DXX","DUBAI (BEYOND)");
        addDestination("AUH","ABU DHABI");
        addDestination("SHJ","SHARJAH");
        addDestination("OEI","EMIRATE ISLANDS");
        addDestination("ALN","AL AIN");
        addDestination("AJM","AJMAN");
        addDestination("RAK","RAS AL KHAIMAH");
        addDestination("FJR","ALFUJAIRAH ( FUJAIRAH )");
        addDestination("RKT", "RAS AL KHAYMAH");
        addDestination("AU2","Abu Dhabi - Remote");
        addDestination("AU1","Abu Dhabi - Beyond");
        addDestination("UAQ","UMM AL QUWAIN");
        addDestination("KHR","KHOURFAKAN");
        destinationAdapter=new ServicesAdapter(this,android.R.layout.simple_list_item_1,destinations);
        serviceAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,services);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addForm();
    }
    private void addForm(){
        // Taken before the add, so it equals this form's position in forms; the title therefore
        // shows the count of earlier forms, e.g. Entries - 0 for the first.
        final int index=forms.size();
        entriesNumbersTitleTxt.setText("Entries - "+index);
        forms.add(new NewPickUpForm(this,rootLayout,destinationAdapter,serviceAdapter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers which form asked, since all scans share one request code.
                currentFormIndex=index;
                startActivityForResult(new Intent(PickupEntryActivity.this, ScannerActivity.class), BarRequest);
            }
        },
        new NewPickUpForm.Listener() {
            @Override
            public void onNewForm() {
                // Each request appends another form with its own index and listeners.
                addForm();
            }
        }).setBarcodeTxt(addByRefNo?"Ref No.":"AWB No."));
    }

    private void addDestination(String code, String country) {
        DestinationModel model=new DestinationModel();
        model.setCountry(country);
        model.setCode(code);
        destinations.add(model);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId())
        {
            case R.id.save_sig:
                // done() waits on each save with get(), so it runs on its own thread while the
                // dialog holds the screen.
                final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        done(dialog);
                    }
                }).start();
                handled=true;
                break;
            default:
                handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Sends every non-empty form one after another on the calling background thread and keeps only
     * the last failure message; a failure does not stop later forms.
     */
    private void done(final ProgressDialog dialog){
        String failure=null;
        String refno=getIntent().getStringExtra("refno");
        String accountNo=getIntent().getStringExtra("accountno");
        for(NewPickUpForm form:forms){
            String prefix;
            String skyBillNo;
            // In ref-no mode the whole text is sent as both prefix and number, with no length
            // check; empty forms, such as the one that typing adds, are skipped as in AWB mode.
            if(addByRefNo){
                prefix=form.barcodeTv.getText().toString();
                skyBillNo=form.barcodeTv.getText().toString();
                if (prefix.trim().isEmpty()) {
                    continue;
                }
            }else{
                String awbNo=form.barcodeTv.getText().toString();
                // Example: 123456789012 splits into prefix 1234 and number 56789012; an entry that
                // is not exactly 12 characters is skipped without error.
                if (awbNo.trim().isEmpty() || awbNo.length() != 12) {
                    continue;
                }
                prefix = awbNo.substring(0, 4);
                skyBillNo = awbNo.substring(4, awbNo.length());
            }
            try {
                // The selected destination's code, not its name, is what gets sent.
                DestinationModel city=(DestinationModel) form.cityDrpDwn.getSelectedItem();
                // Runs synchronously through get(); a save that fails or is refused is reported
                // below, and its message is shown.
                GeneralModel model=new SavePickupEntry("1", prefix, skyBillNo, form.pieces.getText().toString(), form.weight.getText().toString(), form.servicesDrpDwn.getSelectedItem().toString(), refno, city.getCode(), accountNo, new MyPreference(this).getDName(), addByRefNo).execute().get();
                if(model==null || !model.getStatus()){
                    // A null result is reported as Error!, a refused one uses the returned
                    // message, and a later failure overwrites an earlier one.
                    failure=model==null?"Error!":model.getMessage();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted or failed task also counts as Error!, and the loop moves on to
                // the next form.
                failure="Error!";
            } catch (ExecutionException e) {
                e.printStackTrace();
                failure="Error!";
            }
        }
        // The screen closes only when no save failed, even if every form was skipped; otherwise it
        // stays with the forms, and the last failure is shown.
        final String message=failure;
        // The dismiss, the toasts and finish have to run on the UI thread, since done runs on a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if(message==null){
                    Toast.makeText(PickupEntryActivity.this, "Success!",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(PickupEntryActivity.this, message,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scans started with BarRequest are handled; the code goes into the form recorded
        // when its scan button was pressed.
        if(resultCode==RESULT_OK && requestCode==BarRequest){
            String barcode=data.getStringExtra("barcode");
            forms.get(currentFormIndex).barcodeTv.setText(barcode);
        }
    }
}
