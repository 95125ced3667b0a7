/*
 * Request callback: a result string plus typed data, or error text.
 */
package com.example.qzplatformbase.interfaces

interface ResponseStatus<T> {
    fun  onSuccess(result : String, data : T)
    fun onFailure(errorInfo : String)
}
