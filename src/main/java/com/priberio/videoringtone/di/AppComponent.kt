package com.priberio.videoringtone.di

import android.app.Application
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailActivity
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailActivity_GeneratedInjector
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailActivity_MembersInjector
import com.priberio.videoringtone.ui.activity.live.LiveActivity
import com.priberio.videoringtone.ui.activity.live.LiveActivity_GeneratedInjector
import com.priberio.videoringtone.ui.activity.live.LiveActivity_MembersInjector
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity_GeneratedInjector
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity_MembersInjector
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewPresenter_Factory

/**
 * Stands in for the component Hilt generates: wires the committed factories into the committed
 * members injectors. App creates it once.
 */
class AppComponent(application: Application) : LiveActivity_GeneratedInjector,
    CategoryDetailActivity_GeneratedInjector, WallpaperPreviewActivity_GeneratedInjector {
    private val api = AppModul_ProviderCategoryApiFactory.create()
    private val context = AppModul_ProviderContextFactory.create { application }

    override fun injectLiveActivity(liveActivity: LiveActivity) {
        LiveActivity_MembersInjector.create(AppModul_ProvidersLiveWallpaperPresenterFactory.create(api))
            .injectMembers(liveActivity)
    }

    override fun injectCategoryDetailActivity(categoryDetailActivity: CategoryDetailActivity) {
        CategoryDetailActivity_MembersInjector.create(AppModul_ProvidersCategoryDetailPresenterFactory.create(api))
            .injectMembers(categoryDetailActivity)
    }

    override fun injectWallpaperPreviewActivity(wallpaperPreviewActivity: WallpaperPreviewActivity) {
        WallpaperPreviewActivity_MembersInjector.create(WallpaperPreviewPresenter_Factory.create(context))
            .injectMembers(wallpaperPreviewActivity)
    }
}
