package ru.pelraro.grants.repository

import ru.pelraro.grants.domain.FolderGrants

/**
 * Stores the grants of shared folders, replacing those stored under the same key.
 */
interface GrantRepository {
    fun insertOrReplace(items: List<FolderGrants>)
}
