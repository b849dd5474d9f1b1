/*
 * One wallpaper in a category, as BaseApi.listCategoryDetail returns in its list.
 */
package com.priberio.videoringtone.model.category_detail

data class CategoryDetail(
    val id: Int,
    val original: String,
    val resolution: String,
    val size: String,
    val thumbnail: String,
    val title: String
)
