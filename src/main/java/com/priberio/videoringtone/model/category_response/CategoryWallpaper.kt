/*
 * One category in the list that BaseApi.listCategory returns; the SerializedName annotations tell
 * Gson which JSON keys (title, image, id) fill each field.
 */
package com.priberio.videoringtone.model.category_response

import com.google.gson.annotations.SerializedName

class CategoryWallpaper(@SerializedName("title")
                             val title: String,
                        @SerializedName("image")
                             val image: String,
                        @SerializedName("id")
                             val id: Int) {
}
