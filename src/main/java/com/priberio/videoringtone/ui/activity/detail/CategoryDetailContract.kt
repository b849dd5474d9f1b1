/*
 * Pairs a view that receives a fetched category item list with a presenter that requests it by
 * type.
 */
package com.priberio.videoringtone.ui.activity.detail

import com.priberio.videoringtone.model.category_detail.CategoryDetail
import com.priberio.videoringtone.ui.base.IBaseView

interface CategoryDetailContract {

    interface View : IBaseView {
        fun onCategorisDetailReady(item: List<CategoryDetail>)
    }

    interface Presenter {
        fun getCategoryDetailFromApi(type: String)
    }

}
