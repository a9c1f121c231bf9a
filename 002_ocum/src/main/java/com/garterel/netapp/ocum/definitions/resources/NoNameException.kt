/*
 * Thrown when a resource has neither name-index values nor an id.
 */
package com.garterel.netapp.ocum.definitions.resources

class NoNameException(message: String) : Exception(message)
