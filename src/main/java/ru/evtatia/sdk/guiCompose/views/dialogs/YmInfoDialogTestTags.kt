/*
 * Test tags set on the info dialog's close icon, title and message.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

object YmInfoDialogTestTags {
    const val ActionClose = "YmInfoDialog.actionClose"
    const val Title = "YmInfoDialog.title"
    const val Message = "YmInfoDialog.message"
}
