/*
 * Declares a singleton object that has no members and holds no values.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

object PopupDialogTestTags
