package com.velmedex.cyp.battery.utils

/** Seconds since the epoch, as a string. */
fun timestamp(): String = (System.currentTimeMillis() / 1000).toString()
