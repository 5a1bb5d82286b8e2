package com.arellomobile.mvp

/**
 * The registry Moxy 1.5 looks presenters up in (moxy-compiler would generate it). It finds the
 * project's checked-in `X$$PresentersBinder` and `X$$ViewStateProvider` classes by name.
 */
class MoxyReflector {
    companion object {
        private val strategies = HashMap<Class<*>, Any>()

        /** The binders of the class's own @InjectPresenter fields, or null if it has none. */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? =
            instanceOf(delegated.name + "\$\$PresentersBinder")?.let { listOf(it) }

        /** A new view state for the presenter class, or null without @InjectViewState. */
        @JvmStatic
        fun getViewState(presenter: Class<*>): Any? =
            (instanceOf(presenter.name + "\$\$ViewStateProvider") as ViewStateProvider?)?.viewState

        /** One shared instance of each state strategy. */
        @JvmStatic
        @Synchronized
        fun getStrategy(strategy: Class<*>): Any = strategies.getOrPut(strategy) { strategy.newInstance() }

        private fun instanceOf(name: String): Any? = try {
            Class.forName(name).newInstance()
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
