/*
 * Counts taps on the about text in the fragment's shared clickCount. On every twentieth tap it
 * shows a credits dialog and starts counting from zero again.
 */
package com.cytezo.fragments;

import android.app.AlertDialog;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

	final AboutFragment aboutFragment;
	
	AboutClickListener(AboutFragment aboutFragment){
		this.aboutFragment = aboutFragment;
	}
	
	@Override
	public void onClick(View v) {
		
		System.out.println("count: " + aboutFragment.clickCount);
		
		aboutFragment.clickCount++;
		
		if(aboutFragment.clickCount == 20){
			
			new AlertDialog.Builder(aboutFragment.getActivity())
			 .setIcon(android.R.drawable.ic_dialog_alert)
			 .setTitle("Proudly Developed by")
			 .setMessage("developer@mail.example")
			 .setPositiveButton("Ok", new AboutDismissListener(this)).show();
			
			// After this reset, taps 21 to 40 bring the dialog back at 40.
			aboutFragment.clickCount = 0;
		}
	}

}
