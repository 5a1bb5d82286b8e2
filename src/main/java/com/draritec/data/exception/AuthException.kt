/*
 * Unchecked exception that holds only an optional message and adds no fields of its own.
 */
package com.draritec.data.exception

class AuthException(message: String?): RuntimeException(message)
