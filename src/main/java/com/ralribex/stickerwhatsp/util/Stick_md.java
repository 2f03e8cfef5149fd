/*
 * A parcelable sticker record. The provider's rows fill the file name and emojis, and StickerUtils
 * sets the size afterwards from the length of the file descriptor.
 */
package com.ralribex.stickerwhatsp.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a pack: its image file in the pack's asset folder, its emojis and its file size.
 */
public class Stick_md implements Parcelable {
    public final String imageFileName;
    public final List<String> emojis;
    /**
     * Not final, because the size is known only once the file is opened. It stays zero until
     * setSize is called.
     */
    public long size;

    public Stick_md(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    protected Stick_md(Parcel in) {
        imageFileName = in.readString();
        // Rebuilds the list that writeStringList stored.
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public void setSize(long size) {
        this.size = size;
    }

    public static final Creator<Stick_md> CREATOR = new Creator<Stick_md>() {
        @Override
        public Stick_md createFromParcel(Parcel in) {
            return new Stick_md(in);
        }

        @Override
        public Stick_md[] newArray(int size) {
            return new Stick_md[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
