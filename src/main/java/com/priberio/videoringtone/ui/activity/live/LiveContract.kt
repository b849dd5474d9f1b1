package com.priberio.videoringtone.ui.activity.live

import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.ui.base.IBaseView

interface LiveContract {
    interface View : IBaseView {
        /**
         * Called on the main thread once the category list has been fetched; when the request fails,
         * showError is called instead.
         */
        fun onCategorisReady (item : List<CategoryWallpaper>)




    }




    /**
     * Implemented by LivePresenter, which reports results through LiveContract.View.
     */
    interface Presenter {

        fun getCategoryFromApi()



    }
}
