package ru.evtatia.sdk.gui.widgetV2.card

object MoneySourceFormatter {

    /**
     * Маскированное отображение номера карты: "•• " и последние 4 символа.
     */
    fun maskedCardNumber(cardNumber: String): String {
        val clean = cardNumber.trim()
        // Shorter input is returned whole after the dots, so an empty string gives just "•• ".
        return "•• " + clean.takeLast(4)
    }

    /**
     * Извлекает последние 4 символа из номера карты без пробелов по краям.
     */
    fun lastDigits(cardNumber: String): String {
        return cardNumber.trim().takeLast(4)
    }
}
