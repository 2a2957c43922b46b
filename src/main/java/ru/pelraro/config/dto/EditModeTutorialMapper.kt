/*
 * Builds an EditModeTutorialConfiguration from a tab config by copying its launch thresholds and
 * flags into private immutable implementations of the Configuration interfaces. The tutorial type
 * and the list animation type stay as raw strings and are turned into enum values only when their
 * getters are called. Both conversions fall back to a default for any unrecognised string, so an
 * unexpected config value does not throw.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class EditModeTutorialMapper {

    /**
     * The slide and list sub-configs are read from the tab and wrapped in their own
     * implementations, so the returned object keeps no reference to the source tab.
     */
    fun mapEditModeTutorial(editModeTutorial: AppSettings.Config.Tab): Configuration.EditModeTutorialConfiguration {
        val slideConfig = editModeTutorial.slideConfig
        val listConfig = editModeTutorial.listConfig
        return EditModeTutorialImpl(
                isEnabled = editModeTutorial.isEnabled,
                launchesBeforeFirstShowing = editModeTutorial.minLaunchesBeforeFirstShowing,
                launchesBeforeSecondShowing = editModeTutorial.minLaunchesBeforeSecondShowing,
                launchesWithoutUserInteractionBeforeFirstShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeFirstShowing,
                launchesWithoutUserInteractionBeforeSecondShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeSecondShowing,
                editModeTutorialType = editModeTutorial.editModeTutorialType,
                slideConfig = EditModeTutorialSlideImpl(
                        isAddPulsarOnEditModeTutorialSlide = slideConfig.isAddPulsarOnEditModeTutorialSlide,
                        isAddCloseOnEditModeTutorialSlide = slideConfig.isAddCloseOnEditModeTutorialSlide,
                        isCloseOnClickEverywhereInEditModeTutorialSlide = slideConfig.isCloseOnClickEverywhereInEditModeTutorialSlide
                ),
                listConfig = EditModeTutorialListImpl(
                        editModeTutorialAnimationType = listConfig.animationType
                )
        )
    }

    /**
     * Data class equality compares all eight fields, including the raw type string rather than the
     * enum it maps to.
     */
    private data class EditModeTutorialImpl(
        private val isEnabled: Boolean,
        private val launchesBeforeFirstShowing: Int,
        private val launchesBeforeSecondShowing: Int,
        private val launchesWithoutUserInteractionBeforeFirstShowing: Int,
        private val launchesWithoutUserInteractionBeforeSecondShowing: Int,
        private val editModeTutorialType: String,
        private val slideConfig: Configuration.SlideConfiguration,
        private val listConfig: Configuration.ListConfiguration
    ) : Configuration.EditModeTutorialConfiguration {

        /**
         * Only the exact lowercase string "list" selects LIST; for example "List", "" or "slide"
         * all give SLIDE.
         */
        override fun getEditModeTutorialType(): Configuration.EditModeTutorialType =
                when (editModeTutorialType) {
                    "list" -> Configuration.EditModeTutorialType.LIST
                    else -> Configuration.EditModeTutorialType.SLIDE
                }

        override fun getSlideConfig(): Configuration.SlideConfiguration = slideConfig

        override fun getListConfig(): Configuration.ListConfiguration = listConfig
    }

    private data class EditModeTutorialListImpl(
            private val editModeTutorialAnimationType: String

    ) : Configuration.ListConfiguration {

        /**
         * Only the exact string "icon" gives ICON; any other value, including "Icon", gives
         * PULSAR.
         */
        override fun getListType(): Configuration.EditModeTutorialListType =
                when (editModeTutorialAnimationType) {
                    "icon" -> Configuration.EditModeTutorialListType.ICON
                    else -> Configuration.EditModeTutorialListType.PULSAR
                }
    }

    /**
     * Holds the three slide flags and returns each one unchanged from the matching interface
     * getter.
     */
    private data class EditModeTutorialSlideImpl(
        private val isAddPulsarOnEditModeTutorialSlide: Boolean,
        private val isAddCloseOnEditModeTutorialSlide: Boolean,
        private val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean
    ) : Configuration.SlideConfiguration {

        override fun isAddPulsarOnEditModeTutorialSlide(): Boolean = isAddPulsarOnEditModeTutorialSlide

        override fun isAddCloseOnEditModeTutorialSlide(): Boolean = isAddCloseOnEditModeTutorialSlide

        override fun isCloseOnClickEverywhereInEditModeTutorialSlide(): Boolean = isCloseOnClickEverywhereInEditModeTutorialSlide
    }

}
