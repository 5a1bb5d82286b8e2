/*
 * Unchecked exception carrying an error message together with the full response body text.
 */
package com.draritec.data.exception

class ApiException(override val message: String?, val fullBody: String?) : RuntimeException(message)
