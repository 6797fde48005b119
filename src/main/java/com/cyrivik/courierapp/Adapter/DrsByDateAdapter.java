/*
 * Lists DRS entries as rows that show the DRS number, the AWB counts, the total amount and a
 * completed or not-completed icon, and lets the courier open each DRS in DrsDetailActivity. Each
 * bind also asks for that DRS's status through GetDRSStatus. The reply is handed to the main
 * thread, which shows an SMS-confirm button only while the row still shows the same DRS and the
 * status is "Not Started". Tapping that button hides it and sends DRSConfirmSMS from a worker
 * thread. If the send does not succeed, the button comes back with an error toast.
 */
package com.cyrivik.courierapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrivik.courierapp.DrsDetailActivity;
import com.cyrivik.courierapp.Internet.DRSConfirmSMS;
import com.cyrivik.courierapp.Internet.GetDRSStatus;
import com.cyrivik.courierapp.Models.DrsModel;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class DrsByDateAdapter extends ArrayAdapter<DrsModel> {
    private Context context;
    private List<DrsModel> drsList;

    @Override
    public int getCount() {
        return drsList.size();
    }

    /**
     * objects is kept as drsList and is also given to ArrayAdapter, so getCount and getItem read
     * the very same list object.
     */
    public DrsByDateAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context=context;
        this.drsList=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a null convertView means a fresh inflate; otherwise each listener set
        // below replaces the one left by the DRS the row showed before.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_drsdate, parent, false);
        }
        final DrsModel drsModel = getItem(position);
        TextView drs = (TextView) convertView.findViewById(R.id.drsNumTv);
        TextView awbLeft = (TextView) convertView.findViewById(R.id.awbNoTv);
       TextView awbCompleted = (TextView) convertView.findViewById(R.id.awbCompleTv);
        final ImageView compl = (ImageView) convertView.findViewById(R.id.completeImg);
        LinearLayout awbL= (LinearLayout) convertView.findViewById(R.id.awbLeftCon);
        LinearLayout awbD= (LinearLayout) convertView.findViewById(R.id.awbDoneCon);

        awbL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, DrsDetailActivity.class);
                intent.putExtra("drsno", drsModel.getDrsNo());
                context.startActivity(intent);
            }
        });
        // Opens the same screen as the left-count tap, but adds the extra "done" with value "1",
        // which the other tap leaves out.
        awbD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, DrsDetailActivity.class);
                intent.putExtra("drsno", drsModel.getDrsNo());
                intent.putExtra("done","1");
                context.startActivity(intent);
            }
        });
        drs.setText(drsModel.getDrsNo());
        awbLeft.setText(drsModel.getAwbleft());
        awbCompleted.setText(drsModel.getAwbCompleted());
        String completed=drsModel.getCompleted();
        // Case and surrounding spaces are ignored, so " True " shows the completed icon; any other
        // text shows the close icon.
        if(completed.toLowerCase().trim().equals("true")){
            compl.setImageResource(R.drawable.completed);
        }else{
            compl.setImageResource(R.drawable.close);
        }

        TextView totalAmount = (TextView) convertView.findViewById(R.id.totalDRSTxt);
        totalAmount.setText("AED " + drsModel.getDrsTotal());

        final View smsConfirmBtn = convertView.findViewById(R.id.smsConfirmBtn);
        // Hidden on every bind so a reused row never shows the button of the DRS it held before;
        // only a matching "Not Started" reply below turns it back on.
        smsConfirmBtn.setVisibility(View.GONE);

        final String drsNo = drsModel.getDrsNo();
        // A new status request starts on each bind, so scrolling back to a row queries again;
        // drsNo is captured here to compare against the row's text when the reply arrives.
        GetDRSStatus statusTask = new GetDRSStatus(drsNo);
        statusTask.setListener(new GetDRSStatus.Listener() {
            @Override
            public void onResponse(final String drsStatus) {
                // View changes go through a main-looper Handler so they run on the UI thread,
                // whichever thread delivers the reply; the SMS worker below reuses this handler
                // for its error path.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The row may have been recycled for another DRS while the status was loading
                        if (drs != null && drs.getText() != null && drs.getText().toString().equals(drsNo)) {
                            // Exact, case-sensitive match; any other status, or null, hides the
                            // button.
                            if ("Not Started".equals(drsStatus)) {
                                smsConfirmBtn.setVisibility(View.VISIBLE);
                                smsConfirmBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hidden at once so a second tap cannot send another
                                        // request while this one runs.
                                        smsConfirmBtn.setVisibility(View.GONE);
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    DRSConfirmSMS task = new DRSConfirmSMS(drsModel.getDrsNo());
                                                    // get() blocks, so it is called on a worker thread;
                                                    // a failure brings the button back for another try.
                                                    GeneralModel result = task.execute().get();
                                                    // A true status ends the thread with the button
                                                    // still hidden; a false status or a null result
                                                    // falls through to the error path.
                                                    if (result != null && result.getStatus()) return;
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                                // Reached on a false or null result and after either
                                                // exception.
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getContext(), "Error!", Toast.LENGTH_LONG).show();
                                                        smsConfirmBtn.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                        });
                                        thread.start();
                                    }
                                });
                            } else {
                                smsConfirmBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                mainHandler.post(runnable);
            }
        });
        statusTask.execute();
        return convertView;
    }
}
