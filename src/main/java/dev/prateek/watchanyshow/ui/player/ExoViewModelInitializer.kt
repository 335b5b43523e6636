/*
 * A function object that asks Koin for the owner's ExoViewModel with the stored qualifier and
 * parameters, so the lookup is deferred until invoke runs.
 */
package dev.prateek.watchanyshow.ui.player

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ExoViewModelInitializer(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> ExoViewModel {
    override fun invoke(): ExoViewModel = owner.getViewModel(ExoViewModel::class, qualifier, parameters)
}
