/*
 * Lets Retrofit service methods that return ApiResponse get a call adapter. It checks the return
 * type, reads its three type arguments as raw classes and passes them to
 * ApiResponseResultCallAdapter, with ResponseBody as the body type.
 */
package ru.evtatia.sdk.core_api.calladapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.CallAdapter
import retrofit2.Retrofit

import ru.evtatia.sdk.core_api.ApiResponse

/**
 * Factory that returns a new [ApiResponseResultCallAdapter]
 */
object ApiResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory does not handle the type, so other registered
        // factories are tried.
        if (getRawType(returnType) != ApiResponse::class.java) return null

        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Return type must be a parameterized type.")
        }

        val resultClass = getParameterUpperBound(0, returnType)

        val successClass = getRawType(getParameterUpperBound(1, returnType))
        val errorClass = getRawType(getParameterUpperBound(2, returnType))

        return ApiResponseResultCallAdapter(ResponseBody::class.java, getRawType(resultClass), successClass, errorClass)
    }
}
