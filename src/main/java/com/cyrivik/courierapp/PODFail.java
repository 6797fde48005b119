/*
 * Records a failed delivery attempt for one airway bill. The courier picks a reason from a fixed
 * list of exception codes, adds a free-text comment and saves. Saving splits the AWB number, sends
 * the code and comment through SavePOD on a worker thread and waits for the reply. The screen then
 * closes with RESULT_OK when the server answered and RESULT_CANCELED when no model came back.
 */
package com.cyrivik.courierapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyrivik.courierapp.Adapter.ConsigneeAdapter;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.SavePOD;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.ExceptionModel;
import com.cyrivik.courierapp.Models.GeneralModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class PODFail extends BaseActivity {

    private String sid;

    /**
     * Backs the reason spinner. Insertion order is display order, and index 0 (REXC29) is the
     * default selection.
     */
    ArrayList<ExceptionModel> exceptions = new ArrayList<ExceptionModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podfail);
        showLogo();

        Intent caller = getIntent();
        final String awbNo = caller.getStringExtra("awbNo");
        sid = caller.getStringExtra("sid");

        final EditText awbEd = (EditText) findViewById(R.id.podfail_awpno);

        final EditText commentEditText = (EditText) findViewById(R.id.commentEditText);

        awbEd.setText(awbNo);

        // Each entry pairs the code sent to the server with the text shown in the list. All
        // entries are added before the adapter is built.
        addException("REXC29", "No Response/Switched Off");

        addException("REXC12", "Refused by consignee");
        addException("REXC05B", "Absent/Out of Country");
        addException("REXC05", "Not at Home/Office");

        addException("REXC06D", "Asked for next day delivery");
        addException("REXC12I", "Cash not ready");
        addException("REXC12A", "Refused – not interested");


        addException("REX6DA", "Specific Date");
        addException("REXC29B", "Wrong number/Not a working number");
        addException("REXC12L", "Cancelled – cod amount not correct");
        addException("REXC29F", "Undelivered – consignee want to open the package");
        addException("REXC03D", "Undelivered – location changed.");
        addException("RNote", "Undelivered – Late Night Delivery");
        addException("REXC12J", "Refused Wrong Item");
        addException("RMA", "Missed to Attempt");
        addException("REX6DOT", "Unattempted: Driver out of time");

        ConsigneeAdapter exceptionAdapter = new ConsigneeAdapter(this, android.R.layout.simple_list_item_1, exceptions);

        final Spinner commentsDrpDwn = (Spinner) findViewById(R.id.spinner3);
        commentsDrpDwn.setAdapter(exceptionAdapter);

        LinearLayout saveBtn = (LinearLayout) findViewById(R.id.podfail_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indeterminate dialog covers the screen until the worker thread hides it.
                final ProgressDialog dialog =
                        ProgressDialog.show(PODFail.this, "", "Loading. Please wait...", true);
                final ExceptionModel selected = (ExceptionModel) commentsDrpDwn.getSelectedItem();
                final String riderName = new MyPreference(PODFail.this).getDName();
                final String currentDate = DateFormat.format("HH:mm", new Date()).toString();
                // The AWB text is split as in PODActivity: the first four characters are the
                // prefix and the rest is the bill number. Shorter text can't be split, so nothing
                // is sent.
                if (awbEd.length() < 4) {
                    dialog.dismiss();
                    Toast.makeText(PODFail.this, "AWB No. is too short!", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String prefix = awbEd.getText().toString().substring(0, 4);
                final String skyBillNo = awbEd.getText().toString().substring(4, awbEd.length());
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The name and both image paths are sent empty. The selected code
                            // fills the exception slot, and the comment is prefixed with the
                            // getDName value, e.g. "<name>: door locked". get() blocks until
                            // SavePOD answers, which is why this runs off the UI thread.
                            final GeneralModel model = new SavePOD(Urls.UPDATEPOD, "", skyBillNo, prefix, currentDate, "", "", sid, riderName, selected.getCode(), riderName + ": " + commentEditText.getText().toString(), false).execute().get();
                            PODFail.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null model means no usable reply, so the caller gets
                                    // RESULT_CANCELED.
                                    if(model == null){
                                        Toast.makeText(PODFail.this, "Error!", Toast.LENGTH_LONG).show();
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }else {
                                        // The fields are cleared only on success, although the
                                        // screen closes right after in both cases.
                                        if (model.getStatus()) {
                                            awbEd.setText("");
                                            commentsDrpDwn.setSelection(0);
                                        }
                                        Toast.makeText(PODFail.this, model.getMessage(), Toast.LENGTH_LONG).show();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // Posted after the result handler, so the dialog is dismissed whether the
                        // call succeeded, returned null or threw. A call that threw posted no result,
                        // so the screen is still open: it ends as when no model came back.
                        PODFail.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (!isFinishing()) {
                                    Toast.makeText(PODFail.this, "Error!", Toast.LENGTH_LONG).show();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });
                    }
                });

                t.start();
            }
        });
    }

    /**
     * Builds one code/comment entry and appends it to the list shared with the spinner adapter.
     */
    private void addException(String code, String comment) {
        ExceptionModel exception = new ExceptionModel();
        exception.setCode(code);
        exception.setComment(comment);
        this.exceptions.add(exception);
    }

}
