/*
 * Wraps a single message payload whose type the caller picks through T.
 */
package com.draritec.data.model

class ApiMessageResponse<T>(val message: T)
