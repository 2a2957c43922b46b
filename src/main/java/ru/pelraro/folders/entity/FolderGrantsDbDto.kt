/*
 * Database-side grant record for one folder, keeping grants as a list.
 */
package ru.pelraro.folders.entity

import ru.pelraro.glasha.domain.enums.GrantsEnum

data class FolderGrantsDbDto(
    val id: Long,
    val account: String?,
    val ownerEmail: String,
    val folderId: Long,
    val grants: List<GrantsEnum>
)
