package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describes custom font resource.
 *
 * @property resId Font id resource.
 * @property weight Font weight used as markup.
 */
@Parcelize
public class FontResource(public val resId: Int, public val weight: Int) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontResource) return false
        if (resId != other.resId) return false
        if (weight != other.weight) return false
        return true
    }

    /**
     * Example: resId 1 with weight 400 gives 31 * 1 + 400 = 431. Large resource ids can overflow
     * and wrap the Int, which does no harm for hashing.
     */
    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + weight
        return result
    }

    override fun toString(): String {
        return "FontResource(resId=$resId, weight=$weight)"
    }

}
