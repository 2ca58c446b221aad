/*
 * Expands or collapses an order's detail table when its row is tapped in the orders list.
 */
package com.cytezo.fragments;

import android.view.View;
import android.widget.TableLayout;

import com.cytezo.pickndel.R;
import com.cytezo.utils.OnItemClickListener;

/*
 * OnItemClick listener to toggle details shown for an order in the orders fragment
 */
public class OrderToggleListener implements OnItemClickListener {

	final OrdersFragment ordersFragment;
	
	public OrderToggleListener(OrdersFragment ordersFragment) {
		this.ordersFragment = ordersFragment;
	}

	@Override
	public void onItemClick(View childView, int position) {
		
		TableLayout tableLayout = (TableLayout) childView.findViewById(R.id.tlTable);
		
		// Only VISIBLE collapses the table; GONE or INVISIBLE opens it. GONE also frees the
		// table's space, so the row shrinks. position is not used.
		if(tableLayout.getVisibility() == View.VISIBLE){
			tableLayout.setVisibility(View.GONE);
		} else{
			tableLayout.setVisibility(View.VISIBLE);
		}
		
	}

}
