/*
 * Supplies empty default bodies for the AdViewListener callbacks it overrides, so an
 * implementation can override only the ad events it needs and drop the rest without writing stubs.
 */
package io.bidmachine.rendering.ad.view

import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.rendering.model.Error
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.bidmachine.util.Error as UtilsError

interface SimpleAdViewListener : AdViewListener {

    override fun onAdLoaded(ad: AdView) {}

    override fun onAdLoadError(ad: AdView, error: Error) {}

    override fun onAdImpression(ad: AdView) {}

    override fun onAdClicked(ad: AdView) {}

    override fun onAdExpired(ad: AdView) {}

    override fun onAdShowError(ad: AdView, error: Error) {}

    override fun onAdPresented(ad: AdView) {}

    override fun onBrokenCreative(ad: AdView, brokenCreativeEvent: BrokenCreativeEvent) {}

    override fun onAdFinished(ad: AdView) {}

    override fun onAdComponentEvent(ad: AdView, systemComponent: SystemComponent?) {}

    /**
     * Error here is the util Error type, aliased to avoid clashing with the rendering model Error
     * used by the load and show callbacks.
     */
    override fun onAdActionEvent(ad: AdView, actionEvent: ActionEvent, error: UtilsError?) {}

    override fun onAdPrivacySheet(ad: AdView, privacySheetParams: PrivacySheetParams) {}
}
