/*
 * Builds a paged list of audio streams for one request and publishes it through detailLiveData,
 * backed by a new DetailDataSource on each call. The failure LiveData exposed here is swapped for
 * that source's own, so each list reports only its own failures.
 */
package com.priberio.videoringtone.ui.activity.audio_stream

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.priberio.videoringtone.model.RequestFailure
import com.priberio.videoringtone.model.audio_response.AudioStream
import com.priberio.videoringtone.model.request.AudioRequest
import com.priberio.videoringtone.network.BaseSevice
import com.priberio.videoringtone.utils.MainThreadExecutor

class AudioViewModel : ViewModel() {

    var detailLiveData = MutableLiveData<PagedList<AudioStream>>()

    /** Failed page loads of the latest list, each with its retry. */
    var requestFailureLiveData: LiveData<RequestFailure> = MutableLiveData()

    fun getDetails(detail: AudioRequest, executor: MainThreadExecutor) {
        val detailDataSource = DetailDataSource(BaseSevice, detail)
        // This replaces the reference rather than posting a value, so an observer attached before
        // this call keeps watching the previous source; observe after getDetails.
        requestFailureLiveData = detailDataSource.requestFailureLiveData

        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(detail.variables.input.size)
            .setEnablePlaceholders(true)
            .build()

        val builder = PagedList.Builder<Int, AudioStream>(
            detailDataSource,
            pagedListConfig
        )
        // Both fetch and notify run on the given executor; the data source only enqueues its
        // network calls there.
        val pagedList: PagedList<AudioStream> =
            builder.setFetchExecutor(executor)
                .setNotifyExecutor(executor).build()
        detailLiveData.value = pagedList
    }
}
