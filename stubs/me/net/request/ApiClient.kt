// Stand-in for the HTTP request library's calls: enqueue answers on the main thread, await suspends.
@file:JvmName("ApiClient")

package me.net.request

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

fun <T> enqueue(request: ApiRequest<T>, onError: (Error) -> Unit = {}, onSuccess: (T) -> Unit) {
    pool.execute {
        val main = Handler(Looper.getMainLooper())
        try {
            val result = RequestExecutor.get().execute(request)
            main.post { onSuccess(result) }
        } catch (e: Error) {
            main.post { onError(e) }
        }
    }
}

suspend fun <T> await(request: ApiRequest<T>): T = withContext(Dispatchers.IO) { RequestExecutor.get().execute(request) }
