/*
 * Empty abstract class that declares no fields or methods.
 */
package com.belvirix.lib.store.Yookassa;

public abstract class YookassaPurchaseBase
{
}
