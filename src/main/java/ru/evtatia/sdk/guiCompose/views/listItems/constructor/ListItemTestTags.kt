/*
 * An empty singleton object that declares no tags or members.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

object ListItemTestTags
