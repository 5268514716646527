/*
 * Parcelable creator that rebuilds CScrollTextView.SavedState objects from a parcel and makes
 * arrays of them.
 */
package cn.galvizo.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements
Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return new CScrollTextView.SavedState(parcel, (byte) 0);
	}
	public Object[] newArray(int i) {
		return new cn.galvizo.ctrl.CScrollTextView.SavedState[i];
	}
}
