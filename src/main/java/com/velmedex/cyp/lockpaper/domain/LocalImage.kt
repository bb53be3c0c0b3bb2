/*
 * Wraps a single nullable path string in a data class value.
 */
package com.velmedex.cyp.lockpaper.domain

data class LocalImage(var path:String?)
