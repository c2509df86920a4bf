/*
 * Helpers that run a plain block on Dispatchers.IO, suspending the caller until it returns, or
 * start a suspend block in a given scope.
 */
package com.nortaza.app.tools.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun io(block: () -> Unit) {
    withContext(Dispatchers.IO) {
        block.invoke()
    }
}

fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
    scope.launch {
        block.invoke(this)
    }
}
