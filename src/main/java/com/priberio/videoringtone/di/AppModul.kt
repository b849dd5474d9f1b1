/*
 * Dagger module that supplies the application as Context, a BaseApi built by
 * BaseSevice.createcategory(), and presenters constructed from that api.
 */
package com.priberio.videoringtone.di

import android.app.Application
import android.content.Context
import com.priberio.videoringtone.network.BaseApi
import com.priberio.videoringtone.network.BaseSevice
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailPresenter
import com.priberio.videoringtone.ui.activity.live.LivePresenter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppModul {


    @Singleton
    @Provides
    fun providerContext(application: Application):Context = application

    /**
     * This binding is not scoped, so each injection point calls createcategory() again.
     */
    @Provides
    fun providerCategoryApi():BaseApi = BaseSevice.createcategory()

    /**
     * The presenter gets whichever BaseApi instance Dagger provides for this injection.
     */
    @Provides
    fun providersLiveWallpaperPresenter(api: BaseApi):LivePresenter{
        return LivePresenter(api)
    }

    @Provides
    fun providersCategoryDetailPresenter(api: BaseApi):CategoryDetailPresenter{
        return CategoryDetailPresenter(api)
    }

    @Singleton
    @Provides
    fun provideContext(application: Application):Context = application
}
