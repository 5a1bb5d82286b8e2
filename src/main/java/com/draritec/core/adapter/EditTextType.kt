/*
 * Marker type that tags which field a text change reported by EditTextWatcher came from.
 */
package com.draritec.core.adapter

interface EditTextType
