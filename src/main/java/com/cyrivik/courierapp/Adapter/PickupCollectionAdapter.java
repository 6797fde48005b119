/*
 * Shows each pickup job as a numbered card with its customer, address, schedule, cash and remarks,
 * a call shortcut and a link to PickupAwbList for its AWBs. Each card also has a status spinner
 * and a reason field that write straight into the row's PickupModel as they change.
 * setupStatusSpinner wires both, and it must rewire them on every bind because rows are reused.
 * The submit button sends the chosen status code and reason, with the pickup's reference and
 * collection ids, through UpdatePickupStatus on a worker thread behind a progress dialog. It then
 * shows the server's message, or "Error!", as a toast.
 */
package com.cyrivik.courierapp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.UpdatePickupStatus;
import com.cyrivik.courierapp.Models.PickupModel;
import com.cyrivik.courierapp.PickupAwbList;
import com.cyrivik.courierapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PickupCollectionAdapter extends ArrayAdapter<PickupModel> {
    private Context context;
    private List<PickupModel> pickups;

    @Override
    public int getCount() {
        return pickups.size();
    }

    /**
     * objects is kept as pickups and is also given to ArrayAdapter, so getCount and getItem read
     * the same list.
     */
    public PickupCollectionAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context=context;
        this.pickups=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_pickup, parent, false);
        }
        final PickupModel pickup = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.nameTv);
        TextView address = (TextView) convertView.findViewById(R.id.addressTv);
       TextView country = (TextView) convertView.findViewById(R.id.countryTv);
       TextView city = (TextView) convertView.findViewById(R.id.cityTv);
       TextView contact = (TextView) convertView.findViewById(R.id.contactTv);
       TextView date = (TextView) convertView.findViewById(R.id.dateTv);
       TextView time = (TextView) convertView.findViewById(R.id.timeTv);
       TextView ref = (TextView) convertView.findViewById(R.id.refNoTv);
       ImageView awb = (ImageView) convertView.findViewById(R.id.awbBill);
       TextView cardN = (TextView) convertView.findViewById(R.id.cardNumberP);

        // One-based card number: position 0 shows "1".
        cardN.setText("" + (position+1));

        LinearLayout callL= (LinearLayout) convertView.findViewById(R.id.linearLayout3);
        callL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials getContact directly, without a dialer step, and needs the
                // CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + pickup.getContact()));
                context.startActivity(callIntent);
            }
        });

       name.setText(pickup.getName());
       address.setText(pickup.getAddress());
       country.setText(pickup.getCountry());
       city.setText(pickup.getCity());
       contact.setText(pickup.getContact());
       date.setText(pickup.getDate());
       time.setText(pickup.getTime());
       ref.setText("Ref No : "+ pickup.getRefNo());

        ((TextView) convertView.findViewById(R.id.cashTxt)).setText("Cash: " + pickup.getCashCollected());
        ((TextView) convertView.findViewById(R.id.serviceTxt)).setText("Service: " + pickup.getService());
        ((TextView) convertView.findViewById(R.id.pickupRemarkTxt)).setText("Remarks: " + pickup.getPickupRemarks());
        ((TextView) convertView.findViewById(R.id.commentTxt)).setText("Comment: " + pickup.getComment());

        // Called on each bind because it replaces the spinner adapter, the remarks watcher and the
        // submit listener that a reused row still carries.
        setupStatusSpinner(convertView, pickup);

        awb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PickupAwbList.class);
                // The "" + turns the reference into a String, so the extra is always a String
                // extra whatever type getRefNo returns.
                intent.putExtra("refno",""+ pickup.getRefNo());
                intent.putExtra("accountno", pickup.getAccountno());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Rebuilds the status controls for one pickup. The spinner shows labels, while the model and
     * the server request use the one-letter codes F, D and C.
     */
    private void setupStatusSpinner(View mainView, final PickupModel pickupModel) {
        final Spinner spinner = mainView.findViewById(R.id.statusSpinner);
        final EditText statusReasonTxt = mainView.findViewById(R.id.statusReasonTxt);
        // A reused row still holds the watcher of the pickup it showed before; it is removed so
        // that the text set below does not land in that pickup's remarks.
        statusReasonTxt.removeTextChangedListener((TextWatcher) statusReasonTxt.getTag());
        // Label to code, used when a selection is written back to the model and when submitting.
        final HashMap<String, String> ids = new HashMap<String, String>();
        ids.put("Not Collected", "F");
        ids.put("Collected", "D");
        ids.put("Canceled", "C");

        // Code to label, used only to find the initial selection.
        final HashMap<String, String> idsReverse = new HashMap<String, String>();
        idsReverse.put("F", "Not Collected");
        idsReverse.put("D", "Collected");
        idsReverse.put("C", "Canceled");

        // The order fixes the spinner positions: 0 is Not Collected, 1 is Collected, 2 is
        // Canceled.
        final List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("Not Collected");
        spinnerArray.add("Collected");
        spinnerArray.add("Canceled");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Status "D" maps to "Collected" and index 1; a null or unknown code maps to null, and
        // indexOf gives -1.
        int indexOfSelection = spinnerArray.indexOf(idsReverse.get(pickupModel.getDispatchStatus()));
        spinner.setSelection(indexOfSelection);

        // Text is only set when it differs; a null remark shows as empty, so a reused row keeps
        // no text of another pickup.
        String remarks = pickupModel.getRemarks() == null ? "" : pickupModel.getRemarks();
        if (!statusReasonTxt.getText().toString().equals(remarks)) {
            statusReasonTxt.setText(remarks);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection stores the matching code in the model, e.g. position 2 stores
                // "C".
                pickupModel.setDispatchStatus(ids.get(spinnerArray.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The row keeps only this watcher, tagged so that the next getView can remove it.
        TextWatcher remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the whole field on each change, so the model holds the current text
                // rather than a partial edit.
                pickupModel.setRemarks(statusReasonTxt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Added after the text is set above, so that set writes into neither this pickup nor the
        // one the row held before.
        statusReasonTxt.addTextChangedListener(remarksWatcher);
        statusReasonTxt.setTag(remarksWatcher);

        View statusSubmitBtn = mainView.findViewById(R.id.statusSubmitBtn);
        statusSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the case where the spinner has no selected item.
                if (spinner.getSelectedItem() == null) {
                    Toast.makeText(getContext(), "Must select status!", Toast.LENGTH_LONG).show();
                } else {
                    // The values come from the controls, not from the model, though the listeners
                    // above keep the two alike.
                    final String status = ids.get(spinner.getSelectedItem().toString());
                    final String reason = statusReasonTxt.getText().toString();

                    // Shown before the worker starts and dismissed once the request ends, however
                    // it ends.
                    final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading. Please wait...", true);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String message = null;
                            try {
                                // Sends the status code, the reason, the getDName value from
                                // MyPreference, the pickup's reference number and its collection
                                // id, in that order.
                                UpdatePickupStatus task = new UpdatePickupStatus(status, reason, new MyPreference(getContext()).getDName(), pickupModel.getRefNo(), pickupModel.getCollectionID());
                                // Blocking get() is why this runs on its own thread; the result is
                                // shown as a toast on the main thread, "Error!" when there is none.
                                message = task.execute().get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            // message stays null when the request threw or returned no message.
                            final String result = message == null ? "Error!" : message;
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            };
                            mainHandler.post(runnable);
                        }
                    });
                    thread.start();
                }
            }
        });

    }
}
