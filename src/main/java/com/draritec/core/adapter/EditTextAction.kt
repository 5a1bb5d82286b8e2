/*
 * Marker type for actions passed from an EditTextWatcher to an EditTextListener.
 */
package com.draritec.core.adapter

interface EditTextAction
