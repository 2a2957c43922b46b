/*
 * Repeats a call until it gets a 2xx response or has made maxAttempts calls, and returns the last
 * response either way: with the default 3, three 500s return the third.
 */
package ru.pelraro.search.portalwidget.util

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val maxAttempts: Int = 3) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        var attemptsLeft = maxAttempts
        
        // At least one attempt is always made
        do {
            // The failed response's body is closed before it is replaced.
            response?.body()?.close()
            response = chain.proceed(chain.request())
            
            if (response.isSuccessful) {
                break
            }
            
            attemptsLeft--
        } while (attemptsLeft > 0)
        
        return response!!
    }
}
