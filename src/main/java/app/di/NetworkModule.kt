package app.di

import android.content.Context
import app.data.api.WatchApi
import app.network.adapter.ErrorCallAdapterFactory
import com.google.gson.Gson
import dev.prateek.watchanyshow.R
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * OkHttp, Gson, Retrofit and the WatchApi service. The base URL is read when Retrofit is built:
 * the one set by setBaseUrl, else the app's base_url setting.
 */
object NetworkModule {

    @Volatile
    private var baseUrl: String? = null

    private val networkModule = module {
        single { OkHttpClient.Builder().build() }
        single { Gson() }
        single {
            Retrofit.Builder()
                .baseUrl(baseUrl ?: get<Context>().getString(R.string.base_url))
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .addCallAdapterFactory(ErrorCallAdapterFactory.create())
                .build()
        }
        single { get<Retrofit>().create(WatchApi::class.java) }
    }

    @JvmStatic
    fun getNetworkModule(): Module = networkModule

    @JvmStatic
    fun setBaseUrl(value: String) {
        baseUrl = value
    }
}
