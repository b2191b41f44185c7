/*
 * Immutable holder of one paragraph string that can travel inside an Intent as a Parcelable, as
 * the tests do when they return a paragraph under the TextParagraph extra.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.os.Parcel;
import android.os.Parcelable;

/** One paragraph of the text. */
public class TextParagraph implements Parcelable {

    private final String text;

    public TextParagraph(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text is written, and createFromParcel reads it back in the same order.
        dest.writeString(text);
    }

    public static final Creator<TextParagraph> CREATOR = new Creator<TextParagraph>() {
        @Override
        public TextParagraph createFromParcel(Parcel source) {
            return new TextParagraph(source.readString());
        }

        @Override
        public TextParagraph[] newArray(int size) {
            return new TextParagraph[size];
        }
    };
}
