/*
 * Describes one app entry, built either from a JSON object by parse or from an Android Parcel by
 * the secondary constructor. writeToParcel and that constructor must handle the same fields in the
 * same order, because a Parcel carries no field names. Booleans travel as single bytes (1 or 0),
 * and the nullable loader color travels as a tagged value. Equality and hashing deliberately look
 * at only a few fields, so two entries with different titles can still be equal.
 */
package com.vk.superapp.api.dto.app

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class WebApiApplication(
    val id: Long = 0,
    var title: String,
    var icon: WebPhoto,
    var banner: String?,
    var description: String?,
    var shortDescription: String?,
    var members: Int = 0,
    var friends: Int = 0,
    var packageName: String?,
    var genre: String?,
    var badge: String?,
    var isNew: Boolean,
    var authorOwnerId: Long = 0,
    var installed: Boolean,
    var isFavorite: Boolean,
    var screenOrientation: Int,
    var trackCode: String?,
    var type: String?,
    var controlsType: Int,
    var communityId: Long,
    var hideTabbar: Boolean,
    var isInternalVkUi: Boolean,
    var webViewUrl: String?,
    var loaderIcon: String?,
    var backgroundLoaderColor: Int?,
    var catalogBanner: WebCatalogBanner?,
    var needPolicyConfirmation: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WebApiApplication> {
        /**
         * Each size n gives one key "icon_n" and one square WebImageSize of n by n, kept in this
         * ascending order.
         */
        private val ICON_SIZES = intArrayOf(75, 139, 150, 278, 560, 1120)

        /**
         * Cuts the text just after its first end mark (., !, ? or ;), keeping the mark. For
         * example, "Play now! Win big." becomes "Play now!". Text with no mark comes back whole,
         * and null stays null.
         */
        private fun truncateToSentence(string: String?): String? {
            if (string == null) {
                return null
            }
            val endsOfSentence = charArrayOf('.', '!', '?', ';')
            var sentenceCount = 0
            val length = string.length
            for (i in 0 until length) {
                val c = string[i]
                if (c in endsOfSentence) {
                    sentenceCount++
                }
                if (sentenceCount >= 1) {
                    return string.substring(0, i + 1)
                }
            }
            return string
        }

        @Throws(JSONException::class)
        fun parse(o: JSONObject): WebApiApplication {
            val imageSizes = ArrayList<WebImageSize>(ICON_SIZES.size)
            for (size in ICON_SIZES) {
                // A missing icon key gives an empty URL, but the size is still added, so the list
                // always holds six entries.
                val url = o.optString("icon_$size")
                imageSizes.add(WebImageSize(url, size, size))
            }

            val photo = WebPhoto(WebImage(imageSizes))
            // Only the number of friends is kept, not the friend objects.
            val friends = if (o.has("friends")) o.getJSONArray("friends").length() else 0
            val backgroundColor = if (o.has("background_loader_color")) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read as
                // a color.
                Color.parseColor(o.getString("background_loader_color"))
            } else {
                null
            }

            return WebApiApplication(
                id = o.getLong("id"),
                title = o.getString("title"),
                icon = photo,
                description = o.optString("description"),
                shortDescription = o.optString("short_description", null) ?: truncateToSentence(o.optString("description")),
                type = o.optString("type"),
                packageName = o.optString("platform_id"),
                isNew = o.optInt("is_new") == 1,
                friends = friends,
                members = o.optInt("members_count"),
                banner = o.optString("banner_560"),
                genre = o.optString("genre", "No Genre"),
                badge = o.optString("badge"),
                authorOwnerId = o.optLong("author_owner_id", 0),
                installed = o.optBoolean("is_installed"),
                isFavorite = o.optBoolean("is_favorite", false),
                screenOrientation = o.optInt("screen_orientation"),
                trackCode = o.optString("track_code"),
                controlsType = o.optInt("mobile_controls_type"),
                communityId = 0,
                hideTabbar = o.optInt("hide_tabbar", 0) == 1,
                isInternalVkUi = o.optBoolean("is_vkui_internal", false),
                webViewUrl = o.optString("webview_url"),
                loaderIcon = o.optString("loader_icon"),
                backgroundLoaderColor = backgroundColor,
                catalogBanner = WebCatalogBanner.parse(o.optJSONObject("catalog_banner")),
                needPolicyConfirmation = o.optBoolean("need_policy_confirmation")
            )
        }

        override fun createFromParcel(parcel: Parcel): WebApiApplication {
            return WebApiApplication(parcel)
        }

        override fun newArray(size: Int): Array<WebApiApplication?> {
            return arrayOfNulls(size)
        }
    }

    fun isHtmlGame() = "html5_game" == type
    fun isMiniApp() = "mini_app" == type

    /**
     * Only id, installed and isFavorite are compared, so an entry whose title or icon changed
     * still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is WebApiApplication && (id == other.id && installed == other.installed && isFavorite == other.isFavorite)
    }

    override fun hashCode(): Int {
        // Consistent with equals, since equal objects share an id. toInt keeps only the low 32
        // bits, so ids 1 and 4294967297 share a hash.
        return id.toInt()
    }

    /**
     * Has the same 32-bit truncation as hashCode, so a Long id outside the Int range comes back
     * wrapped.
     */
    fun vkId(): Int {
        return id.toInt()
    }

    /**
     * Any field added, removed or reordered here must change in the Parcel constructor at the same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeParcelable(icon, flags)
        parcel.writeString(banner)
        parcel.writeString(description)
        parcel.writeString(shortDescription)
        parcel.writeInt(members)
        parcel.writeInt(friends)
        parcel.writeString(packageName)
        parcel.writeString(genre)
        parcel.writeString(badge)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeLong(authorOwnerId)
        parcel.writeByte(if (installed) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeInt(screenOrientation)
        parcel.writeString(trackCode)
        parcel.writeString(type)
        parcel.writeInt(controlsType)
        parcel.writeLong(communityId)
        parcel.writeByte(if (hideTabbar) 1 else 0)
        parcel.writeByte(if (isInternalVkUi) 1 else 0)
        parcel.writeString(webViewUrl)
        parcel.writeString(loaderIcon)
        // A null value marks a missing color
        parcel.writeValue(backgroundLoaderColor)
        // catalogBanner may be null; readParcelable then returns null on the reading side.
        parcel.writeParcelable(catalogBanner, flags)
        parcel.writeByte(if (needPolicyConfirmation) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The arguments follow the constructor's parameter order, which matches the write order above.
     * The !! on title and icon throws if the Parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readParcelable<WebPhoto>(WebPhoto::class.java.classLoader)!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readParcelable<WebCatalogBanner>(WebCatalogBanner::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    )
}
