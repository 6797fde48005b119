/*
 * Binds each shipment of a DRS to a numbered card that shows its area, date, SID, AWB, consignor
 * and consignee names with their phone numbers, and the amount due. Tapping either phone area
 * dials that number directly. While the done flag is null, the POD buttons open PODActivity or
 * PODFail for the shipment's AWB and SID, started for a result when the host is DrsShipmentList.
 * Any non-null flag hides both buttons.
 */
package com.cyrivik.courierapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivik.courierapp.DrsShipmentList;
import com.cyrivik.courierapp.Models.DrsDetailModel;
import com.cyrivik.courierapp.PODActivity;
import com.cyrivik.courierapp.PODFail;
import com.cyrivik.courierapp.R;

import java.util.List;

public class DrsDetailAdapter extends ArrayAdapter<DrsDetailModel> {
    private Context context;
    private List<DrsDetailModel> shipments;
    /**
     * Null for an open DRS; any non-null value, whatever its text, makes every row read-only.
     */
    private String done;

    @Override
    public int getCount() {
        return shipments.size();
    }

    /**
     * objects is kept as shipments and is also given to ArrayAdapter, so getCount and getItem see
     * one list.
     */
    public DrsDetailAdapter(Context context, int resource, List objects,String done) {
        super(context, resource, objects);
        this.context=context;
        this.shipments=objects;
        this.done=done;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_drsdetail, parent, false);
        }
        final DrsDetailModel shipment = getItem(position);

        TextView address = (TextView) convertView.findViewById(R.id.drsDetailArea);
        TextView date = (TextView) convertView.findViewById(R.id.drsDetailDate);
        TextView sid = (TextView) convertView.findViewById(R.id.drsDetailSid);
        TextView awbNo = (TextView) convertView.findViewById(R.id.drsAwbNo);

        TextView consignee =(TextView) convertView.findViewById(R.id.drs_consignorname);
        TextView fulladdress =(TextView) convertView.findViewById(R.id.drs_consigneeloc);
        TextView mobileno =(TextView) convertView.findViewById(R.id.drs_consigncontact);
        TextView cardN =(TextView) convertView.findViewById(R.id.cardNumber);
        TextView cname =(TextView) convertView.findViewById(R.id.drs_consignname);
        TextView cmob =(TextView) convertView.findViewById(R.id.drs_consigneemob);
        TextView tamount =(TextView) convertView.findViewById(R.id.drs_amountt);
        tamount.setText("AED " + shipment.getTotalamount());

        // One-based card number: position 0 shows "1".
        cardN.setText(""+ (position+1));

        LinearLayout callL= (LinearLayout) convertView.findViewById(R.id.drs_contact_cont);
        callL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
                // permission; this tap dials getContact, while the tap below dials getMob.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + shipment.getContact()));
                context.startActivity(callIntent);

            }
        });

        convertView.findViewById(R.id.mobileTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + shipment.getMob()));
                context.startActivity(callIntent);
            }
        });

        consignee.setText(shipment.getConsignee());
        fulladdress.setText(shipment.getAddress());
        mobileno.setText(shipment.getContact());
        cname.setText(shipment.getCname());
        cmob.setText(shipment.getMob());

        ImageView updateDrs = (ImageView) convertView.findViewById(R.id.updatePodBtn_drsdetail);
        ImageView commentDrs = (ImageView) convertView.findViewById(R.id.commentBtn_drsdetail);

        address.setText(shipment.getArea());
        date.setText(shipment.getDate());
        // The AWB is the prefix and number joined with no separator, e.g. "AB" and "123" give
        // "AB123"; the POD screens receive the same joined string.
        awbNo.setText(shipment.getPrefix() + shipment.getNumber());
        sid.setText("SID : " + shipment.getSid());

        // done is fixed per adapter, so every row of one list takes the same branch, and a reused
        // row never needs its button visibility restored.
        if(done==null){

            updateDrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,PODActivity.class);
                    intent.putExtra("awbNo",shipment.getPrefix() + shipment.getNumber());
                    intent.putExtra("sid", shipment.getSid());
                    // Only DrsShipmentList is started for a result, with REQUEST_CODE_DONABLE, so it
                    // can react when the POD screen returns; other hosts just start the screen.
                    if(context instanceof DrsShipmentList){
                        ((DrsShipmentList) context).startActivityForResult(intent,DrsShipmentList.REQUEST_CODE_DONABLE);
                    }else{
                        context.startActivity(intent);
                    }

                }
            });

            commentDrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same extras and request code as the POD button; only the target screen
                    // differs.
                    Intent intent=new Intent(context,PODFail.class);
                    intent.putExtra("awbNo",shipment.getPrefix() + shipment.getNumber());
                    intent.putExtra("sid",shipment.getSid());
                    if(context instanceof DrsShipmentList){
                        ((DrsShipmentList) context).startActivityForResult(intent,DrsShipmentList.REQUEST_CODE_DONABLE);
                    }else{
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            updateDrs.setVisibility(View.GONE);
            commentDrs.setVisibility(View.GONE);
        }

        return convertView;
    }
}
