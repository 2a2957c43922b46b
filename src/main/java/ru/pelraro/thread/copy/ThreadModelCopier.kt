/*
 * Provides ModelCopier's copy for threads through ThreadModel's copy constructor.
 */
package ru.pelraro.thread.copy

import ru.pelraro.data.entities.ThreadModel

class ThreadModelCopier : ModelCopier<ThreadModel>() {
    override fun copy(threadModel: ThreadModel): ThreadModel {
        return ThreadModel(threadModel)
    }
}
