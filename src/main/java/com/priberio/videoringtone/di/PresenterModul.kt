/*
 * Abstract Dagger module whose @Binds methods expose concrete presenters as BasePresenter typed by
 * each screen's View contract. An injection site can then ask for the base type and receive the
 * matching presenter.
 */
package com.priberio.videoringtone.di

import com.priberio.videoringtone.ui.activity.all.AllLiveContract
import com.priberio.videoringtone.ui.activity.all.AllLivePresenter
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailContract
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailPresenter
import com.priberio.videoringtone.ui.activity.live.LiveContract
import com.priberio.videoringtone.ui.activity.live.LivePresenter
import com.priberio.videoringtone.ui.base.BasePresenter
import dagger.Binds
import dagger.Module

@Module
abstract class PresenterModul{


    @Binds
    abstract fun providerLivePresenter(livePresenter: LivePresenter):BasePresenter<LiveContract.View>



    @Binds
    abstract fun providerDetailPresenter(detailPresenter: CategoryDetailPresenter):BasePresenter<CategoryDetailContract.View>


    /**
     * The binding resolves to whatever way Dagger has to build AllLivePresenter.
     */
    @Binds
    abstract fun providerAllLivePresenter(allPresenter: AllLivePresenter):BasePresenter<AllLiveContract.View>
}
