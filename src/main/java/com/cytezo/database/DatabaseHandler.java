/*
 * Stores delivery orders and their line items in a local SQLite database and reads them back as
 * Order objects. saveOrder writes one orders row plus one items row per item, linked by orderid;
 * getOrders rebuilds each order and then queries its items by ordernum. onCreate builds the
 * current schema on a new install, and onUpgrade adds the columns older installs lack. The read
 * methods leave the connection open, so callers follow them with closeDatabase, as the orders
 * screen does.
 */
package com.cytezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cytezo.model.Items;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context) {
		// A new column needs three changes: a higher version here, a new block in onUpgrade, and
		// the column in onCreate.
		super(context, "pickndel", null, 3);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// ordernum is not autoincrement, so its value always comes from the Order being saved.
		// Money and tax columns are TEXT and are read back with getString.
		String orderTable = "CREATE TABLE orders(ordernum INTEGER PRIMARY KEY," +
										   "restaurant TEXT," +
										   "address TEXT," +
										   "vat TEXT," +
										   "stax TEXT," +
										   "cgst TEXT," +
										   "sgst TEXT," +
										   "time TEXT," +
										   "totalprice TEXT," +
										   "dCharge TEXT)";
		
		// Each item row points at its order through orderid and has its own autoincrement id.
		String itemTable = "CREATE TABLE items(itemid INTEGER PRIMARY KEY AUTOINCREMENT," +
										  "itemname TEXT," +
										  "price TEXT," +
										  "quantity TEXT," +
										  "orderqty TEXT," +
										  "orderid INTEGER, FOREIGN KEY (orderid) REFERENCES orders(ordernum))";
		
		db.execSQL(orderTable);
		db.execSQL(itemTable);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DatabaseHandler", "oldVersion " + oldVersion + "newVersion " + newVersion);
		// The steps add up: from version 1 both blocks run and add dCharge, cgst and sgst; from
		// version 2 only the second block runs.
		if(oldVersion < 2){
			String updateTableDCharge = "ALTER TABLE orders ADD COLUMN dCharge TEXT ";
			db.execSQL(updateTableDCharge);
		}
		
		if(oldVersion < 3){
			String updateTableVAT = "ALTER TABLE orders ADD COLUMN cgst TEXT ";
			db.execSQL(updateTableVAT);
			
			String updateTableSVAT = "ALTER TABLE orders ADD COLUMN sgst TEXT ";
			db.execSQL(updateTableSVAT);
		}
	}
	
	
	//Get list of orders saved in database
	public List getOrders(){
		SQLiteDatabase db = this.getWritableDatabase();
		
		List orders = new ArrayList();
		
		String ordersQuery = "Select * from orders";
		
		Cursor cursor = db.rawQuery(ordersQuery, null);
		
		if(cursor.moveToFirst()){
			
			do {
				
				Order order = new Order();
				order.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				order.setOrderNum(cursor.getInt(cursor.getColumnIndex("ordernum")));
				order.setRestaurant(cursor.getString(cursor.getColumnIndex("restaurant")));
				order.setStax(cursor.getString(cursor.getColumnIndex("stax")));
				order.setVat(cursor.getString(cursor.getColumnIndex("vat")));
				order.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
				order.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
				order.setTotalPrice(cursor.getString(cursor.getColumnIndex("totalprice")));
				// Rows saved before dCharge existed hold null there, so they read back with a
				// delivery charge of "20".
				order.setDCharge(cursor.getString(cursor.getColumnIndex("dCharge")) == null ? "20" : cursor.getString(cursor.getColumnIndex("dCharge")));
				order.setTime(cursor.getString(cursor.getColumnIndex("time")));
				
				List items = new ArrayList();
				
				String itemsQuery = "Select * from items where orderid = " + order.getOrderNum();
				
				Cursor itemsCursor = db.rawQuery(itemsQuery, null);
				
				if(itemsCursor.moveToFirst()){
					
					do {
						Items item = new Items();
						item.setItemName(itemsCursor.getString(itemsCursor.getColumnIndex("itemname")));
						// orderqty is parsed from TEXT, so a value that is not a plain integer
						// string throws NumberFormatException out of getOrders.
						item.setOrderQuantity(Integer.parseInt(itemsCursor.getString(itemsCursor.getColumnIndex("orderqty"))));
						item.setPrice(itemsCursor.getString(itemsCursor.getColumnIndex("price")));
						item.setQuantity(itemsCursor.getString(itemsCursor.getColumnIndex("quantity")));
						
						items.add(item);
						
					} while(itemsCursor.moveToNext());
					
				}
				itemsCursor.close();
				
				order.setItems(items);
			
				orders.add(order);
				
			} while(cursor.moveToNext());
			
		}
		cursor.close();
		
		return orders;
	}
	
	
	/*
	 * Save an order in the database
	 */
	public void saveOrder(Order order){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// The stored time is the moment of saving on the device clock, as day-month-year
		// hours:minutes; any time already set on the Order is not written.
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String formattedDate = df.format(c.getTime());
		
		ContentValues orderValues = new ContentValues();
		
		orderValues.put("ordernum", order.getOrderNum());
		orderValues.put("restaurant", order.getRestaurant());
		orderValues.put("address", order.getAddress());
		orderValues.put("vat", order.getVat());
		orderValues.put("stax", order.getStax());
		System.out.println("### CGST " + order.getCgst() + " SGST " + order.getSgst());
		orderValues.put("cgst", order.getCgst());
		orderValues.put("sgst", order.getSgst());
		orderValues.put("totalprice", order.getTotalPrice());
		orderValues.put("time", formattedDate);
		orderValues.put("dCharge", order.getDCharge());
		
		
		// insert reports a failure, such as a repeated ordernum, by returning -1 instead of
		// throwing.
		db.insert("orders", null, orderValues);
		
		List orderItems = order.getItems();
		
		// One ContentValues is reused for every item; each pass puts all five keys, so nothing
		// from the previous item carries over.
		ContentValues itemValues = new ContentValues();
		
		for(Iterator item = orderItems.iterator(); item.hasNext();){
			
			Items orderItem = (Items) item.next();
			
			itemValues.put("orderid", order.getOrderNum());
			itemValues.put("itemname", orderItem.getItemName());
			itemValues.put("price", orderItem.getPrice());
			// A missing quantity, whether null or the literal text "null", is stored as an empty
			// string.
			itemValues.put("quantity", (orderItem.getQuantity() == null || orderItem.getQuantity().equals("null")) ? "" : orderItem.getQuantity());
			itemValues.put("orderqty", orderItem.getOrderQuantity());
			
			db.insert("items", null, itemValues);
		}

		
	}
	
	//Close the database object
	public void closeDatabase(){
		
		// getReadableDatabase returns the helper's cached database, opening it if needed, so this
		// closes the same connection the other methods used.
		SQLiteDatabase db = this.getReadableDatabase();

	    if (db != null && db.isOpen())
	        db.close();
		
	}
	
	//Get Distinct address
	public List getDistinctAddresses(){
		
		SQLiteDatabase db = this.getWritableDatabase();
		List addresses = new ArrayList();
		
		// DISTINCT keeps one row per address; orders with no address add a single null entry to
		// the list.
		String distinctAddrQuery = "Select DISTINCT address from orders";
		
		Cursor cursor = db.rawQuery(distinctAddrQuery, null);
		
		if(cursor.moveToFirst()){
			
			do {
				addresses.add(cursor.getString(cursor.getColumnIndex("address")));
			} while(cursor.moveToNext());
			
		}
		cursor.close();
		
		return addresses;
		
	}

}
