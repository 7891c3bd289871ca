package com.belvirix.lib.store.Yookassa

object RequestCodes {
    private const val LIB_NAMESPACE = "com.belvirix.lib.store.Yookassa"
    private const val MAX_REQUEST_CODE = 0xFFFF

    // Derives a 16-bit request code from the namespaced key; 0 is never returned.
    private fun buildCode(key: String): Int {
        val raw = "$LIB_NAMESPACE:$key".hashCode() and MAX_REQUEST_CODE
        return if (raw == 0) 1 else raw
    }

    // Shifts the code by one when it collides with an already used one.
    private fun buildDistinctCode(key: String, occupied: Int): Int {
        var code = buildCode(key)
        if (code == occupied) {
            // 0xFFFF + 1 masks to 0, which is replaced by 1, so the result stays within 1..65535.
            code = (code + 1) and MAX_REQUEST_CODE
            if (code == 0) {
                return 1
            }
        }
        return code
    }

    /**
     * TOKENIZE must stay declared before SECURE_3D, which reads it during object initialization.
     */
    val TOKENIZE: Int = buildCode("TOKENIZE")
    val SECURE_3D: Int = buildDistinctCode("SECURE_3D", TOKENIZE)
}
