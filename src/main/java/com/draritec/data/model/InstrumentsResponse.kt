/*
 * Wraps a nullable list of instruments, each an InstrumentResponse.
 */
package com.draritec.data.model

class InstrumentsResponse(val instruments: List<InstrumentResponse>?)
