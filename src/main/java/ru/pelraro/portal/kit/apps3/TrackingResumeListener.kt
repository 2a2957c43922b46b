/*
 * Records a screen view with the tracker each time the screen resumes.
 */
package ru.pelraro.portal.kit.apps3

import ru.pelraro.portal.kit.helpers.AppLoadingTracker

internal class TrackingResumeListener(
    private val portalTracker: AppLoadingTracker
    ) : Resumable {
    override fun onResume() {
        portalTracker.trackScreenView()
    }
}
