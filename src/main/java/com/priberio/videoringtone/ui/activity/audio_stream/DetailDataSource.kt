/*
 * Loads audio streams for a PagedList from the network, one request per page, through a single
 * shared AudioRequest whose page number it rewrites before each append. The initial load reports a
 * leading empty entry plus the first page. Each append asks for the page after its key and passes
 * that page on as the next key. A failed load of either kind is posted to requestFailureLiveData
 * with a Retryable that reruns the same call, and nothing is loaded before the first page.
 */
package com.priberio.videoringtone.ui.activity.audio_stream

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.priberio.videoringtone.model.RequestFailure
import com.priberio.videoringtone.model.audio_response.AudioResponse
import com.priberio.videoringtone.model.audio_response.AudioStream
import com.priberio.videoringtone.model.request.AudioRequest
import com.priberio.videoringtone.network.BaseSevice
import com.priberio.videoringtone.utils.function.Retryable
import com.priberio.videoringtone.utils.logInstance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The caller's AudioRequest is shared and changed by loadAfter, so its page field moves forward as
 * pages load.
 */
class DetailDataSource(private val apiService: BaseSevice.Companion, val detail: AudioRequest) :
    PageKeyedDataSource<Int, AudioStream>() {


    /**
     * Failures are posted here with a Retryable that reruns the same load with its original params
     * and callback; the screen observes it.
     */
    val requestFailureLiveData: MutableLiveData<RequestFailure> = MutableLiveData()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, AudioStream>
    ) {
        // The initial load ignores params and sends detail as it stands, so whatever page it holds
        // is fetched first.
        apiService.createAudioRequest().getListAudio(detail)
            .enqueue(object : Callback<AudioResponse> {
                override fun onResponse(call: Call<AudioResponse>, response: Response<AudioResponse>) {

                    // Only successful responses call back; an unsuccessful HTTP status is handled
                    // as a failure.
                    if (response.isSuccessful) {
                        logInstance.e("======================= FIRST" + detail.variables.input.page)
                        val itemsList = arrayListOf<AudioStream>().also { list ->
                            list.addAll(response.body()?.data?.browseAsUgc?.items ?: emptyList())
                            // The empty entry goes to index 0 ahead of the fetched items, so n
                            // fetched items give n + 1 entries; the adapter draws position 0 as
                            // the mute row.
                            list.add(0, AudioStream.emptyAudio)
                        }

                        // This reports position 0 and a total of size + 1, with no previous key
                        // and the current page as next key. With size 20 and page 1, it reports 21
                        // slots, and the first loadAfter gets key 1 and fetches page 2.
                        callback.onResult(
                            itemsList, 0, detail.variables.input.size + 1, null, detail.variables.input.page)
                    } else onFailure(call, HttpException(response))
                }

                // Retrofit calls this on network errors, and onResponse calls it for unsuccessful
                // statuses; retry reruns loadInitial with the same params and callback.
                override fun onFailure(call: Call<AudioResponse>, t: Throwable) {
                    t.printStackTrace()
                    logInstance.e("===onFailure " + Unit)
                    handleError(object : Retryable {
                        override fun retry() {
                            loadInitial(params, callback)
                        }
                    }, t)
                }
            })
    }

    /**
     * Left empty because the initial load passes a null previous key, so no page before the first
     * is requested.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, AudioStream>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, AudioStream>
    ) {

        // Sets the shared request's page to the one after the key before sending it, so with a
        // start page of 1 the first append fetches page 2. A retry runs this method again with the
        // same key, so it fetches the same page.
        detail.variables.input.page = params.key + 1

        apiService.createAudioRequest().getListAudio(detail)
            .enqueue(object : Callback<AudioResponse> {
                override fun onResponse(call: Call<AudioResponse>, response: Response<AudioResponse>) {
                    if (response.isSuccessful) {
                        logInstance.e("======================= FIRST" + detail.variables.input.page)
                        val itemsList = response.body()?.data?.browseAsUgc?.items ?: emptyList()
                        // The page just fetched becomes the next key, so the following append asks
                        // for the one after it; a missing body gives an empty page.
                        callback.onResult(itemsList, detail.variables.input.page)
                    } else onFailure(call, HttpException(response))
                }

                override fun onFailure(call: Call<AudioResponse>, t: Throwable) {
                    t.printStackTrace()
                    logInstance.e("===onFailure " + Unit)
                    handleError(object : Retryable {
                        override fun retry() {
                            loadAfter(params, callback)
                        }
                    }, t)
                }
            })
    }

    /**
     * postValue delivers on the main thread, and failures posted in quick succession may collapse
     * to the last one; t.message can be null.
     */
    internal fun handleError(retryable: Retryable, t: Throwable) {
        requestFailureLiveData.postValue(
            RequestFailure(
                retryable,
                t.message
            )
        )
    }

}
