/*
 * Plain data holder for one order. DatabaseHandler.saveOrder reads its getters to fill the orders
 * and items tables, and getOrders rebuilds instances through its setters. The fields are
 * package-private, so code in the same package can also reach them directly.
 */
package com.cytezo.database;

import java.util.List;

public class Order {

	int orderNum;
	String restaurant;
	String totalPrice;
	String address;
	/**
	 * Delivery charge as text; a null read from the database becomes "20".
	 */
	String dCharge;
	String vat;
	String stax;
	String time;
	String cgst;
	String sgst;
	
	/**
	 * Untyped list whose elements saveOrder casts to Items; it must not be null when the order is
	 * saved.
	 */
	List items;

	public String getTime() {
		return time;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public void setTime(String time) {
		this.time = time;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getCgst() {
		return cgst;
	}

	public void setCgst(String cgst) {
		this.cgst = cgst;
	}

	public String getSgst() {
		return sgst;
	}

	public void setSgst(String sgst) {
		this.sgst = sgst;
	}

	public String getStax() {
		return stax;
	}

	public void setStax(String stax) {
		this.stax = stax;
	}

	public int getOrderNum() {
		return orderNum;
	}
	
	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}
	
	public String getRestaurant() {
		return restaurant;
	}
	
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setDCharge(String dCharge) {
		this.dCharge = dCharge;
	}

	public List getItems() {
		return items;
	}
	
	public String getDCharge() {
		return dCharge;
	}
	
}
