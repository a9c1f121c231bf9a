/*
 * Two conditions a field can be required to meet in nullDependencies.
 */
package com.garterel.netapp.solidfire.utils

enum class SolidFireNullDependencyType {
    NULL,
    NOT_NULL
}
