/*
 * Declares a generic callback that reports a request's outcome as success or failure.
 */
package com.garrora.qz.curriculumlibrary.interfaces

interface ResponseStatus<T> {
     fun onSuccess(result:String,data:T)
     fun onFailure(errorInfo:String)
}
