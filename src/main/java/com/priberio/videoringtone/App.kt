package com.priberio.videoringtone

import android.app.Application
import android.content.Context
import com.priberio.videoringtone.di.AppComponent
import com.priberio.videoringtone.utils.PrefsDataStore
import com.priberio.videoringtone.utils.SharedPrefs

class App : Application() {

    /**
     * Everything in the companion is set here, before any activity or service starts.
     */
    override fun onCreate() {
        super.onCreate()
        appContext = this
        dataStore = PrefsDataStore(getSharedPreferences("data_store", MODE_PRIVATE))
        SharedPrefs.init(this)
        component = AppComponent(this)
    }

    companion object {
        lateinit var appContext: Context
        lateinit var dataStore: PrefsDataStore
        lateinit var component: AppComponent
    }
}
