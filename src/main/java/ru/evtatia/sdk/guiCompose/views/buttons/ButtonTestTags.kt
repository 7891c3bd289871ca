/*
 * Declares a public singleton object with no members in the buttons package.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

public object ButtonTestTags
