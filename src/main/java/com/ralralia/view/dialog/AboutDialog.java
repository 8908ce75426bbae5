/*
 * Builds an alert dialog with a title, a message, a checkbox as its custom view, and two buttons
 * whose click handlers do nothing, so tapping either one only closes the dialog through the
 * standard AlertDialog behaviour.
 */
package com.ralralia.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;

public class AboutDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CheckBox notShow = new CheckBox(getActivity());
		notShow.setText("45154");
		// Only on API levels below 11 is the checkbox text forced to white; newer levels keep the
		// theme's colour.
		if(Build.VERSION.SDK_INT <11){
			notShow.setTextColor(Color.WHITE);
		}
		return new AlertDialog.Builder(getActivity())
		.setTitle("rrrt")
		.setMessage("rtggg")
		.setView(notShow)
		.setPositiveButton("是",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		
	}
}
