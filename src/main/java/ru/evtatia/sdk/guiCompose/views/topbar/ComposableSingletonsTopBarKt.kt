/*
 * Holds six shared composable lambdas that take a RowScope, a Composer and an int and draw
 * nothing. Each is built once, when the object is first loaded, and is kept in a JVM field.
 * Callers can pass that one instance as empty row content instead of making a new lambda.
 */
package ru.evtatia.sdk.guiCompose.views.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsTopBarKt {

    /**
     * The first argument is the group key, and it differs in each of the six fields. The body
     * ignores its receiver, composer and int, so calling it emits nothing.
     */
    @JvmField
    internal var lambda1: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            -191519951,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }

    @JvmField
    internal var lambda2: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            1641861364,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }

    @JvmField
    internal var lambda3: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            2073365880,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }

    @JvmField
    internal var lambda4: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            783940861,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }

    @JvmField
    internal var lambda5: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            -1780574160,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }

    /**
     * Works like the fields above: an empty RowScope body with its own key.
     */
    @JvmField
    internal var lambda6: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(
            -205127892,
            false
        ) { _: RowScope, _: Composer, _: Int ->

        }
}
