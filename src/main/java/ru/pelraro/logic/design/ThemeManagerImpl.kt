/*
 * Resolves the background theme for the active account and delivers it to listeners.
 * applyAccountTheme turns the user theme config, dark or light mode, screen place and density into
 * a per-login entry in themeMap: default, solid color or image URI. requestTheme reads that entry
 * and applies the default, applies a color at once, or loads an image asynchronously. All three
 * outcomes write currentTheme and activeThemeName. isLoading blocks new requests while an image
 * load runs, and onUserThemeDataChanged rebuilds entries for every profile without notifying
 * listeners.
 */
package ru.pelraro.logic.design

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.webkit.URLUtil
import com.facebook.network.connectionclass.ConnectionQuality
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cmd.image.LoadImageCommand
import ru.pelraro.imageloader.BackgroundImage
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.portal.kit.theme.ThemeOnBean
import ru.pelraro.ui.backdrop.ThemeHelper
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.signal_indicator.builder.SignalIndicatorBuilder
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ThemeManager")
class ThemeManagerImpl(
        configurationRepository: ConfigurationRepository,
        val context: Context,
        val dataManager: MailContentManager,
        defaultThemeProvider: DefaultThemeProvider) : ThemeManager {
    /**
     * Null until a theme is first applied; afterwards either defaultTheme or a ThemeOnBean built
     * from a color or a downloaded drawable.
     */
    private var currentTheme: ThemeBean? = null
    private val defaultTheme: ThemeBean
    /**
     * Keyed by login; written through applyAccountTheme both by requestTheme and by the task
     * posted in onUserThemeDataChanged.
     */
    private val themeMap = ConcurrentHashMap<String, Theme>()
    private val screenDensity: String
    private var userThemeData: Configuration.UserThemeData
    /**
     * Name of the theme last delivered, compared with dataManager.currentThemeName to skip repeat
     * work; "default" whenever the default bean is shown.
     */
    private var activeThemeName: String
    /**
     * True only from the start of an image load until its done or cancelled callback; while set,
     * requestTheme ignores every call.
     */
    private var isLoading = false
    private var backgroundImage: BackgroundImage? = null

    init {
        screenDensity = getDensityName(context.resources)
        defaultTheme = defaultThemeProvider.provideTheme()
        userThemeData = configurationRepository.configuration.userThemeData
        activeThemeName = "default"
    }

    override fun addListener(place: ThemePlace, callback: WeakReference<ThemeListener>) {
        requestTheme(place, callback, true)
    }

    override fun getTheme(): ThemeBean? {
        return currentTheme
    }

    override fun removeListener(place: ThemePlace, callback: WeakReference<ThemeListener>) {
        requestTheme(place, callback, false)
    }

    override fun isDarkTheme(): Boolean {
        return currentTheme != defaultTheme
    }

    /**
     * Returns the stored entry's name for the login, or "default" when no entry has been computed
     * for it yet.
     */
    override fun resolveThemeValue(login: String): String {
        val theme = themeMap[login]
        theme?.let {
            return theme.name
        }
        return "default"
    }

    /**
     * force is true from addListener and false from removeListener; without force, the call
     * returns early when the theme name is unchanged. Example: activeThemeName "default",
     * currentThemeName "ocean", force false: the early check passes, the entry is rebuilt, and an
     * ImageTheme named "ocean" differs from "default", so its image is loaded.
     */
    private fun requestTheme(place: ThemePlace, callback: WeakReference<ThemeListener>, force: Boolean) {
        log.d("Request for new Theme")
        if (isLoading) {
            log.d("Theme loading")
            return
        }
        val activeTheme = dataManager.currentThemeName ?: "default"
        if (activeThemeName == activeTheme && !force) {
            log.d("theme are equals: force - {$force} and activeTheme - $activeTheme")
            return
        }
        // The listener is held weakly; if it has been collected, nothing is resolved or delivered.
        val listener = callback.get() ?: return
        dataManager.activeLogin?.let { login ->
            log.d("Check active theme for account")
            // Rebuilds this login's entry first, so the lookup below finds one.
            applyAccountTheme(login, activeTheme, place)
            val theme = themeMap[login]
            if (theme != null) {
                if (activeThemeName != theme.name && !force) {
                    log.d("Theme found: ${theme.name}")
                } else if (activeThemeName == theme.name && !force) {
                    log.d("theme are equals with no force state, return")
                    return
                }
                // Returns inside these branches leave requestTheme itself; an entry of any other
                // Theme type falls through to the default below.
                when (theme) {
                    is DefaultDesign -> {
                        log.d("theme for acc: $login - default")
                        applyDefaultTheme(listener)
                        return
                    }
                    is ImageTheme -> {
                        log.d("theme for acc: $login - ${theme.name}")
                        loadBackgroundImage(theme.name, theme.uri, listener)
                        return
                    }
                    is ColorTheme -> {
                        log.d("theme for acc with color: $login - ${theme.name}")
                        activeThemeName = theme.name
                        // Color themes apply synchronously, with no load and no change to
                        // isLoading.
                        currentTheme = ThemeOnBean(ColorDrawable(theme.color))
                        listener.onThemeChanged(currentTheme!!)
                        return
                    }
                }
            }
            log.d("theme for acc: $login - not found")
            applyDefaultTheme(listener)
        } ?: {
            log.d("empty active login")
            applyDefaultTheme(listener)
        }()
    }

    /**
     * Writes one entry for the login on every path. The user theme is used only when themes are
     * enabled in config, the backdrop is off and a theme name is given. A missing theme, a missing
     * image tag for the place, or a missing usable value falls back to DefaultDesign.DEFAULT.
     */
    private fun applyAccountTheme(login: String, theme: String?, place: ThemePlace) {
        when {
            userThemeData.themesEnabled && !ThemeHelper.isBackdropEnabled(context) && theme != null -> {
                val userTheme = userThemeData.themes?.find { it.name == theme }
                if (userTheme == null) {
                    log.d("Didnt find theme for account $login with theme: $theme")
                    themeMap[login] = DefaultDesign.DEFAULT
                    return
                }
                // The image set follows the current dark mode, so the same theme name can resolve
                // to different images.
                val imageList = if (DarkThemeUtils.isDarkThemeEnabled(context)) {
                    userTheme.darkImages
                } else {
                    userTheme.lightImages
                }
                val image = imageList?.find { it.placeName == place.name }
                if (image == null) {
                    log.d("No image tag for account $login with theme: $theme")
                    themeMap[login] = DefaultDesign.DEFAULT
                    return
                }
                // Density names outside these four give null, which ends in the default entry.
                val imageUri: String? = when (screenDensity) {
                    "normal" -> image.normal
                    "small" -> image.small
                    "large" -> image.large
                    "xlarge" -> image.xlarge
                    else -> null
                }

                when {
                    // A value that is not a valid URL is tried as a color: "#FF0000" fails URL
                    // validation, parses to opaque red and becomes a ColorTheme. An empty or
                    // unparseable value becomes the default entry.
                    imageUri.isNullOrEmpty() || !URLUtil.isValidUrl(imageUri) -> {
                        parseHexColor(imageUri)?.let {
                            log.d("Put custom theme: $theme")
                            themeMap[login] = ColorTheme(theme, Color.parseColor(imageUri))
                        } ?: {
                            log.d("No Image for this density - $screenDensity or config corrupted with empty image uri ($imageUri), show default theme")
                            themeMap[login] = DefaultDesign.DEFAULT
                        }()
                    }
                    else -> {
                        log.d("Put custom theme: $theme")
                        themeMap[login] = ImageTheme(theme, imageUri)
                    }
                }
            }
            else -> {
                log.d("UserThemes are disabled for account: $login since Theme: $theme and themes in config is ${userThemeData.themesEnabled}")
                themeMap[login] = DefaultDesign.DEFAULT
            }
        }
    }

    /**
     * Returns null for null, empty or unparseable input, catching Color.parseColor's
     * IllegalArgumentException.
     */
    private fun parseHexColor(colorAsString: String?): Int? {
        return if (colorAsString.isNullOrEmpty()) {
            log.d("hex color is null or empty")
            null
        } else {
            try {
                Color.parseColor(colorAsString)
            } catch (e: IllegalArgumentException) {
                log.d("bad hex color: $colorAsString")
                null
            }
        }
    }

    private fun getDensityName(resources: Resources): String {
        return ResourceMemcacheImpl.densityName(resources.configuration)
    }

    private fun loadBackgroundImage(theme: String, uri: String, listener: ThemeListener) {
        val paramsBuilder = LoadImageCommand.Params.Builder(uri)
        paramsBuilder.setLogin(dataManager.activeLogin ?: "")
        val params = paramsBuilder.build(context)
        val command = LoadImageCommand(context, params)
        val signalIndicatorBuilder = SignalIndicatorBuilder<Void>(context)
        // the image is loaded only once the connection quality is good enough
        signalIndicatorBuilder.onQuality(ConnectionQuality.GOOD) {
            val arbiter = Locator.locate(context, RequestArbiter::class.java)
            // Set only when the quality callback fires, not when start() is called, so requests
            // made between the two are not blocked.
            isLoading = true
            // Results arrive on the main thread. Both callbacks clear isLoading and notify the
            // listener, falling back to the default theme on a null drawable or cancellation.
            command.execute(arbiter).observe(Schedulers.mainThread(), object : ThrowingFutureObserver<LoadImageCommand.Result?>() {
                public override fun onDone(result: LoadImageCommand.Result?) {
                    val drawable = result?.drawable
                    if (drawable != null) {
                        log.d("set theme Background")
                        activeThemeName = theme
                        backgroundImage = BackgroundImage(uri)
                        currentTheme = ThemeOnBean(drawable)
                        currentTheme?.let { listener.onThemeChanged(it) }
                    } else {
                        log.d("Background null, show default theme")
                        activeThemeName = "default"
                        currentTheme = defaultTheme
                        listener.onThemeChanged(defaultTheme)
                    }
                    isLoading = false
                }

                public override fun onCancelled() {
                    log.d("loading background cancelled")
                    activeThemeName = "default"
                    currentTheme = defaultTheme
                    listener.onThemeChanged(defaultTheme)
                    isLoading = false
                }
            })
            null
        }
        signalIndicatorBuilder.build().start()
    }

    private fun applyDefaultTheme(listener: ThemeListener) {
        activeThemeName = "default"
        currentTheme = defaultTheme
        // currentTheme was just set to the non-null defaultTheme, so !! cannot throw here.
        listener.onThemeChanged(currentTheme!!)
    }

    /**
     * Replaces userThemeData at once but rebuilds entries later in a posted task, for every
     * profile at BackgroundPlace; listeners are not notified, so new entries show on the next
     * requestTheme.
     */
    fun onUserThemeDataChanged(data: Configuration.UserThemeData) {
        userThemeData = data
        dataManager.postTask(Runnable {
            //all profiles
            dataManager.profiles.forEach {
                val login = it.login
                applyAccountTheme(login, it.theme, BackgroundPlace)
            }

            // Reports whether any login has an entry whose name is not "default".
            MailAppDependencies.analytics(context).sendThemeEnabled(themeMap.any { it.value.name != "default" })
        })
    }

    companion object {
        private val log = Log.getLog(ThemeManagerImpl::class.java)
    }
}
