/*
 * Enum wrapping a Boolean whose constants print their value capitalized, as "True" or "False".
 */
package com.garterel.netapp.ocum

enum class CollectionOptions (val value: Boolean) {
    TRUE(true) {
        override fun toString(): String {
            return value.toString().capitalize()
        }
    },
    FALSE(false){
        override fun toString(): String {
            return value.toString().capitalize()
        }
    }
}
