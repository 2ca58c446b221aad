/*
 * Closes the dialog whose button was clicked; the stored owner listener plays no part in the
 * click.
 */
package com.cytezo.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RestaurantItemClickListener owner;

    DismissDialogListener (RestaurantItemClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
