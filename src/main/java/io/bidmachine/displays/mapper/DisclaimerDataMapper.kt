/*
 * Maps a native ad asset's disclaimer to DisclaimerData with its text and fill percent, or null
 * when absent.
 */
package io.bidmachine.displays.mapper

import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.internal.DisclaimerData
import io.bidmachine.util.toPercent

class DisclaimerDataMapper {
    
    fun map(asset: Ad.Display.Native.Asset): DisclaimerData? {
        // Any throwable is swallowed, so failures also yield null rather than an exception.
        try {
            if (asset.hasDisclaimer()) {
                val disclaimer = asset.getDisclaimer()
                val disclaimerText = disclaimer.text
                val disclaimerFillPercent = disclaimer.percent.toPercent(100F, 0F)
                
                return DisclaimerData(disclaimerText, disclaimerFillPercent)
            }
        } catch (_: Throwable) {
        }
        
        return null
    }
}
