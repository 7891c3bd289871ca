/*
 * Builds the settings the VK ID SDK needs from the repository's client secret and the host app's
 * name, launcher icon, package version and VK app id, and returns them wrapped in an Init action.
 * If the secret or the icon is missing, it returns Cancel instead and builds nothing further.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.impl

import android.content.Context
import androidx.core.content.ContextCompat
import com.vk.api.sdk.VK
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientUiInfo
import com.vk.superapp.core.SuperappConfig
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.auth.socialAccounts.vkId.domain.VkIdSdkParameters
import ru.evtatia.sdk.auth.socialAccounts.vkId.repository.VkIdRepository

class VkIdInteractorImpl(
    private val vkIdRepository: VkIdRepository
) : VkIdInteractor {

    override suspend fun initVkSdk(context: Context): VkId.Action {
        // With no stored client secret no auth config can be built, so the flow is cancelled
        // before the context is read at all.
        val clientSecretKey = vkIdRepository.clientSecretKey
            ?: return VkId.Action.Cancel

        val authLibConfig = VkClientAuthLibConfig.AuthModelData(
            clientSecretKey,
            VkClientLibverifyInfo.disabled(),
            true
        )
        val appName = context.getString(context.applicationInfo.labelRes)
        val foregroundDrawable = ContextCompat.getDrawable(
            context,
            R.mipmap.ic_launcher
        ) ?: return VkId.Action.Cancel
        val uiConfig = VkClientUiInfo(
            foregroundDrawable,
            appName
        )

        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // A null package info or version name falls back to an empty version string instead of
        // failing the init.
        val versionName = packageInfo?.versionName ?: ""
        // The VK app id is read from the VK SDK's own configuration for this context and passed on
        // as text.
        val appInfo = SuperappConfig.AppInfo(
            appName,
            VK.getAppId(context).toString(),
            versionName
        )

        return VkId.Action.Init(
            VkIdSdkParameters(
                authLibConfig,
                uiConfig,
                appInfo
            )
        )
    }

}
