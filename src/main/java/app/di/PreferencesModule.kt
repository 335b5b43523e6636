package app.di

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SharedPreferences that PrefManagerImpl keeps the app's settings in.
 */
object PreferencesModule {

    private val preferencesModule = module {
        single { get<Context>().getSharedPreferences("was-preferences", Context.MODE_PRIVATE) }
    }

    @JvmStatic
    fun getPreferencesModule(): Module = preferencesModule
}
