/*
 * Status text that start and stop replies must equal after upper-casing.
 */
package com.draritec.ui.benderbot.botdetails.futurebotdetails

const val SUCCESS = "SUCCESS"
