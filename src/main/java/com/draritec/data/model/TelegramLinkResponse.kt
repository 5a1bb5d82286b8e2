/*
 * Holds a single link string that may be absent.
 */
package com.draritec.data.model

class TelegramLinkResponse (val link: String?)
