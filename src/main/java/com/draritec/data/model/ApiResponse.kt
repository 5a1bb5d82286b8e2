/*
 * Generic reply envelope whose payload of type T may arrive in data or in response.
 */
package com.draritec.data.model

class ApiResponse<T>(
        val status: String?,
        val success: Boolean?,
        val data: T?,
        val message: String?,
        val response: T?,
        val errors: Map<String, Array<String>>?
)
