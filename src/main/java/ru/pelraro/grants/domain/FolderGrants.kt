/*
 * Domain grant record for one folder; grants form a set, so duplicates collapse.
 */
package ru.pelraro.grants.domain

import ru.pelraro.glasha.domain.enums.GrantsEnum

data class FolderGrants(
    val id: Long = 0,
    val account: String?,
    val ownerEmail: String,
    val folderId: Long,
    val grants: Set<GrantsEnum>
)
