/*
 * Holds the test tag that the avatar's clipped circle carries, so UI tests can find it.
 */
package ru.evtatia.sdk.guiCompose.views.avatars

internal object AvatarTestTags {
    const val AVATAR = "Avatar.avatar"
}
