package com.priberio.videoringtone.network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BaseSevice {
    companion object {

        /**
         * Base URL of both APIs, read on each call: the system property videoringtone.api, else the
         * local replacement server (stubs/) on this machine.
         */
        val baseUrl: String
            get() = System.getProperty("videoringtone.api", "http://localhost:8080/")

        fun createcategory(): BaseApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BaseApi::class.java)

        fun createAudioRequest(): BaseApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BaseApi::class.java)
    }
}
