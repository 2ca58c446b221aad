/*
 * Rebuilds Items objects from a Parcel through the Items(Parcel) constructor and allocates Items
 * arrays; Items.CREATOR holds one instance.
 */
package com.cytezo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemsCreator implements Parcelable.Creator {
	public Items readItems(Parcel source) {
		return new Items(source);
	}

	public Items[] newItemArray(int size) {
		return new Items[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {

		return readItems(source);
	}

	@Override
	public Object[] newArray(int size) {

		return newItemArray(size);
	}
}
