/*
 * Lets a colour preset travel as an Intent extra. writeToParcel writes team A's colour and then
 * team B's, and createFromParcel must read them back in that same order. Either read throws if the
 * string is null.
 */
package com.meldatro.apps.pingpongboard.data

import android.os.Parcel
import android.os.Parcelable

/** A preset of the two teams' colours, each "#RRGGBB". */
data class ThemeColorData(val teamAColor: String, val teamBColor: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamAColor)
        parcel.writeString(teamBColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ThemeColorData> {
        override fun createFromParcel(parcel: Parcel) =
            ThemeColorData(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<ThemeColorData?> = arrayOfNulls(size)
    }
}
