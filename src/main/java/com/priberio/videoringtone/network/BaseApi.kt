/*
 * Declares the Retrofit endpoints. Two GET calls return RxJava Singles: one for the category list
 * and one for a single category's wallpapers. A POST sends an AudioRequest and returns a plain
 * Call, which the caller must execute or enqueue itself.
 */
package com.priberio.videoringtone.network

import com.priberio.videoringtone.model.audio_response.AudioResponse
import com.priberio.videoringtone.model.category_detail.CategoryDetail
import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.model.request.AudioRequest

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BaseApi {

    @GET("api/category/all/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER")
    fun listCategory(): Single<List<CategoryWallpaper>>

    /**
     * Retrofit fills the {user} segment from the user argument, e.g. user "5" yields
     * api/wallpaper/category/5/...
     */
    @GET("api/wallpaper/category/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER")
    fun listCategoryDetail(
        @Path("user") user : String
    ): Single<List<CategoryDetail>>

    /**
     * The leading slash makes Retrofit resolve this against the host root rather than the base
     * URL's path.
     */
    @POST("/")
    fun getListAudio(@Body search: AudioRequest): Call<AudioResponse>
}
