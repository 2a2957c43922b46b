package ru.pelraro.logic.prefetch

/**
 * Keeps the state a prefetch strategy is in: what it has prefetched for the mailbox in view.
 */
class StateContainer {

    var state: State? = null

    /**
     * The list the mailbox shows: single letters or threads.
     */
    enum class Mode {
        MAILS,
        THREADS,
    }

    /**
     * A step of the prefetch; it does its work when the strategy enters it.
     */
    interface State {
        fun onEnter(strategy: BasePrefetchStrategy)
    }
}
