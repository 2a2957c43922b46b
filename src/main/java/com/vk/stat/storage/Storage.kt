package com.vk.stat.storage

/**
 * The two flags together pick one of four separate stores; removeAll empties one of them, while
 * clear empties every store.
 */
internal interface Storage {

    /**
     * Returned by restore. The indexes identify the records that were read, so the same object can
     * be passed to remove to delete just those records.
     */
    data class StorageData(
        val data: String? = null,
        val indexes: ArrayList<Int>? = null
    )

    /**
     * Сохраняет данные в хранилище.
     * @param important — будет ли записано в приоритетное хранилище.
     * @param isProduct — представляет ли информацию о продукте или информацию для бенчмарка.
     * @param data — непосредственно данные для хранения.
     */
    fun save(important: Boolean, isProduct: Boolean, data: String?)

    /**
     * Получает данные по выбранному типу.
     * @param important — данные из какого приоритетного хранилища получить.
     * @param isProduct — к какой сущности относятся желаемые данные.
     */
    fun restore(important: Boolean, isProduct: Boolean): StorageData

    /**
     * Удаляет определенные записи из хранилища.
     * @param important — из какого приоритетного хранилища удалить данные.
     * @param isProduct — к какой сущности относятся удаляемые данные.
     * @param data — индексы той очереди, которую желаете удалить
     */
    fun remove(important: Boolean, isProduct: Boolean, data: StorageData?)

    /**
     * Удаляет все записи из выбранного хранилища.
     * @param important — какое приоритетное хранилище очистить.
     * @param isProduct — к какой сущности относятся удаляемые данные.
     */
    fun removeAll(important: Boolean, isProduct: Boolean)

    /**
     * Очищает все данные полностью.
     */
    fun clear()
}
