/*
 * Inflates one pick-up entry row into the given parent and exposes its barcode, pieces and weight
 * fields and its city and service spinners to the caller. With a city adapter, both spinners are
 * filled, and the pieces and weight fields default to "1" when left blank. Without one, these four
 * widgets are hidden, leaving the barcode field and scan button. The first edit to the barcode
 * field calls the Listener once, so the caller can react by adding the next form.
 */
package com.cyrivik.courierapp.Forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.cyrivik.courierapp.R;

public class NewPickUpForm {

	public interface Listener {
		void onNewForm();
	}

	public EditText barcodeTv, weight, pieces;
	public Spinner cityDrpDwn, servicesDrpDwn;

	public NewPickUpForm(Context context, ViewGroup parent, final SpinnerAdapter cityAdapter, SpinnerAdapter serviceAdapter, View.OnClickListener listener, final Listener newFormListener) {

		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View v = layoutInflater.inflate(R.layout.new_pick_up_form, parent, false);

		barcodeTv = (EditText) v.findViewById(R.id.entAwbEd);

		pieces = (EditText) v.findViewById(R.id.piecesEd);

		weight = (EditText) v.findViewById(R.id.weighEd);

		cityDrpDwn = (Spinner) v.findViewById(R.id.spinner);

		servicesDrpDwn = (Spinner) v.findViewById(R.id.spinner2);

		// Only cityAdapter is tested; serviceAdapter is set in the same branch without a check of
		// its own.
		if (cityAdapter != null) {
			cityDrpDwn.setAdapter(cityAdapter);
			servicesDrpDwn.setAdapter(serviceAdapter);

			// Fires both when the field gains and when it loses focus, so a blank field shows "1"
			// as soon as the user enters or leaves it.
			pieces.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(NewPickUpForm.this.pieces.getText().toString().trim().isEmpty()) {
						NewPickUpForm.this.pieces.setText("1");
					}
				}
			});

			weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(NewPickUpForm.this.weight.getText().toString().trim().isEmpty()) {
						NewPickUpForm.this.weight.setText("1");
					}
				}
			});

		} else {
			cityDrpDwn.setVisibility(View.GONE);
			servicesDrpDwn.setVisibility(View.GONE);
			pieces.setVisibility(View.GONE);
			weight.setVisibility(View.GONE);
		}


		v.findViewById(R.id.barcodeBtn).setOnClickListener(listener);

		barcodeTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Unregistering before calling back makes onNewForm run only once per form,
				// however many characters are typed afterwards.
				barcodeTv.removeTextChangedListener(this);
				newFormListener.onNewForm();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		parent.addView(v);
	}


	public NewPickUpForm setBarcodeTxt(String txt) {

		// Sets the hint, not the text, so it shows only while the field is empty and does not fire
		// the TextWatcher above.
		barcodeTv.setHint(txt);
		return this;
	}
}
