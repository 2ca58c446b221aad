package com.cytezo.fragments;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cytezo.utils.OnItemClickListener;

/**
 * Opens the menu of the clicked restaurant, or shows a dialog if the restaurant is closed.
 */
public class RestaurantItemClickListener implements OnItemClickListener {
    final RestaurantListingFragment owner;
    public RestaurantItemClickListener(RestaurantListingFragment owner){
        this.owner=owner;
    }
    @Override
    public void onItemClick(View view, int position) {
        //Values are passed to next activity and get's parsed there
        //open menu for selected restaurant
        if (owner.awaitingSelection) {
            owner.restaurantName=owner.restaurantNames[position];
            // Assumes position i in the arrays matches the i-th key of the insertion-ordered map.
            // RestaurantListTask takes an entry that fails to parse out of the map, so this holds.
            owner.restaurantId=(String)owner.restaurantsByUsername.keySet().toArray()[position];
            String menuJson=owner.menusByUsername.get(owner.restaurantId).toString();
            // A status text containing "Opens" or "Closed" is treated as closed; any other text
            // counts as open.
            if (owner.statuses[position].contains("Opens")||owner.statuses[position].contains
                    ("Closed")) {
            //closed so show dialog
                if (owner.closedDialog == null) {
                    //no dialog to reuse
                    //create new dialog object
                    owner.closedDialog = new AlertDialog.Builder(owner.getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Restaurant Closed")
                            .setMessage("Restaurant Closed Right Now").setPositiveButton("OKAY", new DismissDialogListener
                                    (this)).show();
                } else {
                    //reuse existing dialog
                    owner.closedDialog.show();
                }
            } else {
                //restaurant is open
                owner.openMenu(menuJson, owner.cgstRates[position], owner.sgstRates[position],
                        owner.deliveryCharges[position]);
                // Cleared so further taps are ignored until the fragment resumes.
                owner.awaitingSelection = false;
            }
        }
    }
}
