/*
 * Holds a mutable list of CategoryData entries as one value.
 */
package com.velmedex.cyp.lockpaper.domain

data class Category(var category:List<CategoryData>)
