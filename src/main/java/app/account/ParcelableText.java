/*
 * Carries one text string through a Parcel. writeToParcel writes it as a single string and CREATOR
 * reads it back, turning a null parcel or a null string into empty text.
 */
package app.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelで受け渡す説明テキスト
 */
public final class ParcelableText implements Parcelable {

    public static final Creator CREATOR = new Creator() {

		@Override
		public final Object createFromParcel(Parcel parcel) {

			return parcel == null ? new ParcelableText("") : new ParcelableText(parcel);
        }

        @Override
        public final Object[] newArray(int i) {

			return new ParcelableText[i];
        }
    };

    public String text;

    public ParcelableText(String text) {

		this.text = text;
    }

    public ParcelableText(Parcel parcel) {

		String string = parcel.readString();
        this.text = string == null ? "" : string;
    }

    public int describeContents() {

		return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // A null parcel is skipped, so nothing is written and no exception is raised.
        if (parcel != null) {
			parcel.writeString(this.text);
        }
    }
}
