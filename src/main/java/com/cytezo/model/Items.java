/*
 * Holds one menu item's category, name, quantity, price, veg flag and ordered count, and carries
 * it between Android components as a Parcelable. writeToParcel and the Items(Parcel) constructor
 * must agree on order: an int, then a one-element boolean array, then a four-element string array
 * of name, quantity, price and category. ItemsCreator, reached through CREATOR, calls that
 * constructor when a parcel is read back.
 */
package com.cytezo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Items implements Parcelable{
	private String category;
	private String itemName;
	private String quantity;
	private String price;
	private boolean veg;
	private int orderQuantity;

	public Items() {

	}

	/**
	 * orderQuantity is not set here, so it stays 0 until setOrderQuantity is called.
	 */
	public Items(String category, boolean veg, String itemName, String quantity, String price) {
		this.category = category;
		this.veg = veg;
		this.itemName = itemName;
		this.quantity = quantity;
		this.price = price;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; the arrays are sized 1 and 4 to match the
	 * lengths written there.
	 */
	Items(Parcel in) {
		this.orderQuantity = in.readInt();
		boolean [] anotherBooleanArray = new boolean [1];
		in.readBooleanArray(anotherBooleanArray);
		this.veg = anotherBooleanArray[0];
		String[] someStringArray = new String [4];
		in.readStringArray(someStringArray);
		this.itemName = someStringArray[0];
		this.quantity = someStringArray[1];
		this.price = someStringArray[2];
		this.category = someStringArray[3];
	}

	public String getCategory() {
		return category;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isVeg() {
		return veg;
	}

	public String getItemName() {
		return itemName;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}
	/**
	 * Only name, quantity and price are compared; category, veg and orderQuantity are ignored, so
	 * an item ordered twice equals the same item ordered once. The getClass test means a subclass
	 * instance never equals a plain Items.
	 */
	@Override
	public boolean equals(Object o) {

		if (o == this) return true;
		if (o == null || o.getClass() != this.getClass()) return false;

		Items p2 = (Items) o;
		return p2.getItemName().equals(this.getItemName())
				&& p2.getQuantity().equals(this.getQuantity())
				&& p2.getPrice().equals(this.getPrice());
	}
	public String getQuantity() {
		return quantity;
	}
	@Override
	public String toString() {
		return ("itemName : " + this.itemName) + " Category : " + this.category
				+ " quantity : " + this.quantity + " price : " + this.price + " orderQuantity : " + this.orderQuantity + "veg : " + this.veg;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		boolean [] aBooleanArray = {veg};
		String[] someStringArray = {itemName, quantity, price, category };
		dest.writeInt(orderQuantity);
		dest.writeBooleanArray(aBooleanArray);
		dest.writeStringArray(someStringArray);

	}
	public static final Parcelable.Creator CREATOR = new ItemsCreator();

}
