/*
 * Binds each AWB of a pickup to a numbered card of labelled text lines: AWB number, weight,
 * length, width, height, volume, destination and service.
 */
package com.cyrivik.courierapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrivik.courierapp.Models.AWBPickupModel;
import com.cyrivik.courierapp.R;

import java.util.List;

/**
 * No getCount override, so the count comes from the list given to ArrayAdapter.
 */
public class PickupsAdapter extends ArrayAdapter<AWBPickupModel> {
    public PickupsAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_pickups, parent, false);
        }
        final AWBPickupModel awbPickup = getItem(position);
        TextView awb = (TextView) convertView.findViewById(R.id.p_awb);
       TextView wg = (TextView) convertView.findViewById(R.id.p_wg);
       TextView l = (TextView) convertView.findViewById(R.id.p_l);
       TextView w = (TextView) convertView.findViewById(R.id.p_w);
       TextView h = (TextView) convertView.findViewById(R.id.p_h);
       TextView vol = (TextView) convertView.findViewById(R.id.p_vol);
       TextView dest = (TextView) convertView.findViewById(R.id.p_dest);
       TextView serv = (TextView) convertView.findViewById(R.id.p_serv);
        TextView cardN = (TextView) convertView.findViewById(R.id.cardNAwb);

        // One-based number: position 4 shows "5".
        cardN.setText(""+ (position+1));

        // Each value is appended after its label as given, with no formatting or units, so a null
        // getter result shows as "null".
        awb.setText("AWB No : " + awbPickup.getAwbNo());
       wg.setText("Weight : " + awbPickup.getWeight());
       l.setText("Length : " + awbPickup.getL());
       w.setText("Width : " + awbPickup.getW());
       h.setText("Height : " + awbPickup.getH());
       vol.setText("Volumen : " + awbPickup.getVol());
       dest.setText("Destination : " + awbPickup.getDestination());
       serv.setText("Service : " + awbPickup.getService());

        return convertView;
    }
}
