package com.draritec.ui.benderbot.botdetails.dcabotdetails

/**
 * Top-level constant, usable from any file that imports it.
 */
const val SUCCESS = "SUCCESS"
