/*
 * Declares a public singleton object with no members in the bubbles package.
 */
package ru.evtatia.sdk.guiCompose.views.bubbles

public object BubbleTestTags
