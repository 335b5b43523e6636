/*
 * Builds one Koin module from ViewModelModuleBuilder when the class loads. getModule returns that
 * same object on every call.
 */
package app.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

/**
 * Creates View Model Module.
 */
public final class ViewModelModule {

    public static final Module module = ModuleKt.module(
            false,
            false,
            ViewModelModuleBuilder.INSTANCE
    );

    public static final Module getModule() {
        return module;
    }
}
