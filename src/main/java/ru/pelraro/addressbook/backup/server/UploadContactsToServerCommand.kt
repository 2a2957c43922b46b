/*
 * A network command whose path and host come from its annotations: the path is contacts/backup,
 * and the host comes from a preference key or falls back to default string resources, with no
 * signing and no platform parameters. The Param fields of Params go out as the POST parameters
 * device_id and contacts.
 */
package ru.pelraro.addressbook.backup.server

import android.content.Context
import org.json.JSONArray
import ru.pelraro.mailbox.cmd.CommandPlaceholder
import ru.pelraro.network.HostConfig
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Posts the device's contacts to the backup server, with the encrypted device id they belong
 * to; OK on HTTP 200.
 */
@UrlPath(pathSegments = ["contacts", "backup"])
@HostConfig(prefKey = "contacts_backup", defSchemeStrRes = "string/contacts_backup_default_scheme",
    defHostStrRes = "string/contacts_backup_default_host", needSign = false, needPlatformParams = false)
@LogConfig(logLevel = Level.D, logTag = "UploadContactsToServerCommand")
internal class UploadContactsToServerCommand(context: Context, params: Params) :
    NetworkCommand<UploadContactsToServerCommand.Params, CommandPlaceholder>(context, params) {

    /**
     * The response body is not read. The result is only an empty placeholder.
     */
    override fun onPostExecuteRequest(response: Response): CommandPlaceholder = CommandPlaceholder()

    class Params(deviceUid: String, contacts: List<ContactNwDto>, val context: Context) {
        @field:Param(method = HttpMethod.POST, name = "device_id")
        val deviceUid: String = deviceUid

        // All the contacts go out as one JSON array string, built once in the constructor. For
        // example, two contacts become "[{...},{...}]" under the single parameter contacts.
        @field:Param(method = HttpMethod.POST, name = "contacts")
        val contacts: String = JSONArray(contacts.map { it.toJson() }).toString()
    }
}
