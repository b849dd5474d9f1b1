package com.priberio.videoringtone.di

import android.content.Context
import android.content.res.AssetManager
import dagger.Module
import dagger.Provides

@Module
object ActivityModul {

    @Provides
    fun providerAssetsManager(context: Context): AssetManager = context.assets
}
