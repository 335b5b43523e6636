package app.di;

/**
 * Creates View Model Module.
 */
public final class ViewModelModule {

    /**
     * Built once when the class loads; getModule always hands back this same instance.
     */
    public static final t.a.b.h.a_2 module = t.a.c.a_2.a(
            false,
            false,
            ViewModelModuleBuilder.INSTANCE,
            3,
            null
    );

    public static final t.a.b.h.a_2 getModule() {
        return module;
    }
}
