/*
 * Holds one article image's URL and caption; Gson reads and writes it under the url and caption
 * keys, and it can be passed between Android components as a Parcelable.
 */
package com.melviren.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ArticleImage(
    @Expose @SerializedName("url")val url: String,
    @Expose @SerializedName("caption")val caption: String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArticleImage> {
        override fun createFromParcel(parcel: Parcel): ArticleImage {
            return ArticleImage(parcel)
        }

        override fun newArray(size: Int): Array<ArticleImage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them, url then caption; a null string in
     * the parcel throws at the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(caption)
    }

    override fun describeContents(): Int {
        return 0
    }
}
