package ru.pelraro.march.pechkin

abstract class ComponentProvider<T: Component>: Transformer2<T, ProviderContext>() {
    /**
     * Cached after the first get, so later contexts, including isAwaiting, have no effect.
     */
    private var instance: T? = null
    @Synchronized
    override fun get(context: ProviderContext): T {
        var inst = instance
        if (inst == null) {
            inst = create(context)
            // when awaiting, all singleton providers of the component are created up front
            if (context.isAwaiting) {
                inst.providers.forEach {
                    it.get(context.app)
                }
            }
            // init runs once, after any eager singleton creation and before caching.
            inst.init(context.app)
            instance = inst
        }
        return inst
    }
    
}
