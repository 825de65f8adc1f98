/*
 * Fetches one event over Retrofit and exposes it as LiveData. Each getEvent call makes a fresh
 * LiveData, queues the request and returns at once. When a body arrives, it is stored in
 * App.saferEvent before it is posted, so App.isOpen sees it no later than the observers do.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.data.SaferApi
import com.velrolio.participants.models.SaferEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EventSaferViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built once per view model from the api_url string resource; Gson turns the JSON body into
     * SaferEvent.
     */
    private val saferApi = Retrofit.Builder()
        .baseUrl(application.getString(R.string.api_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SaferApi::class.java)

    /** Posts the event once loaded; a failed call or an error status posts nothing. */
    fun getEvent(saferEventId: Int): LiveData<SaferEvent> {
        val saferEvent = MutableLiveData<SaferEvent>()
        saferApi.getEvent(saferEventId).enqueue(object : Callback<SaferEvent> {
            override fun onResponse(call: Call<SaferEvent>, response: Response<SaferEvent>) {
                response.body()?.let {
                    App.saferEvent = it
                    // postValue works from any thread and delivers on the main thread; a value
                    // posted before anyone observes is held and delivered on observe.
                    saferEvent.postValue(it)
                }
            }

            override fun onFailure(call: Call<SaferEvent>, t: Throwable) {}
        })
        return saferEvent
    }
}
