/*
 * Holds one pack's metadata and stickers and carries them between screens as a Parcelable intent
 * extra. The final fields come from the constructor. The store links and the sticker list are set
 * afterwards by StickerUtils.fetchStickerPacks, so they are null until then. getTotalSize adds up
 * the stickers' sizes for the size label.
 */
package com.ralribex.stickerwhatsp.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack as read from contents.json, with its stickers and the store links shared by all
 * packs.
 */
public class Stickejs_md implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String imageDataVersion;
    /**
     * Sent to the provider's cursor as 1 or 0 under whatsapp_will_not_cache_stickers, and read
     * back as true only when that value equals 1.
     */
    public final boolean avoidCache;
    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    public List<Stick_md> stickers;

    public Stickejs_md(String identifier, String name, String publisher, String trayImageFile, String imageDataVersion, boolean avoidCache) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
    }

    /**
     * Must read in writeToParcel's order. The boolean travels as a byte, and any nonzero byte
     * means true.
     */
    protected Stickejs_md(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        imageDataVersion = in.readString();
        avoidCache = in.readByte() != 0;
        androidPlayStoreLink = in.readString();
        iosAppStoreLink = in.readString();
        // Each sticker is rebuilt through Stick_md.CREATOR, matching writeTypedList below, so
        // sizes survive the trip.
        stickers = in.createTypedArrayList(Stick_md.CREATOR);
    }

    public void setStickers(List<Stick_md> stickers) {
        this.stickers = stickers;
    }

    public List<Stick_md> getStickers() {
        return stickers;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    /**
     * The sum of the stickers' file sizes in bytes.
     */
    public long getTotalSize() {
        long total = 0;
        // Requires stickers to have been set. For example, sizes 1200, 800 and 500 give 2500, and
        // an empty list gives 0.
        for (Stick_md sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    public static final Creator<Stickejs_md> CREATOR = new Creator<Stickejs_md>() {
        @Override
        public Stickejs_md createFromParcel(Parcel in) {
            return new Stickejs_md(in);
        }

        @Override
        public Stickejs_md[] newArray(int size) {
            return new Stickejs_md[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeString(androidPlayStoreLink);
        dest.writeString(iosAppStoreLink);
        // Must stay last, because the reading constructor reads the list last.
        dest.writeTypedList(stickers);
    }
}
