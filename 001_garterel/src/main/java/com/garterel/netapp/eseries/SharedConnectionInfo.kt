package com.garterel.netapp.eseries

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.netapp.eseries.Constants.MAX_IOPS_10K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_15K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_5400
import com.garterel.netapp.eseries.Constants.MAX_IOPS_7200
import com.garterel.netapp.eseries.Constants.MAX_IOPS_SSD
import com.garterel.netapp.eseries.Constants.MAX_IOPS_UNKNOWN

import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the connection information for the current thread and the threads it spawns.
 */
class SharedConnectionInfo
{
    companion object
    {
        // Inheritable, so threads started after set() receive the parent's value and see the same
        // ConnectionInfo object; threads started earlier do not.
        private val CONNECTION_INFO = InheritableThreadLocal<ConnectionInfo>()

        /**
         * Keys of the parameters needed to create a client, in constructor order.
         */
        private val clientParameters = listOf("host","port","protocol","username","password")

        /**
         * Keys of the default max IOPS parameters per drive type.
         */
        private val maxIopsParameters = listOf(MAX_IOPS_5400, MAX_IOPS_7200, MAX_IOPS_10K, MAX_IOPS_15K, MAX_IOPS_SSD, MAX_IOPS_UNKNOWN)


        /**
         * Fills in defaults and stores the input [connectionInfo] for the current thread.
         */
        fun set(connectionInfo: ConnectionInfo)
        {
            ExUnoLogger.debug("Setting ThreadLocal ConnectionInfo.")
            // Defaults are filled before the value is published, so every reader of this thread
            // sees a port.
            setDefaults(connectionInfo)
            // Stores the caller's own object, which setDefaults may already have changed.
            CONNECTION_INFO.set(connectionInfo)
            ExUnoLogger.debug("ThreadLocal ConnectionInfo set.")
        }


        /**
         * Removes the connection information of the current thread.
         */
        fun unset()
        {
            ExUnoLogger.debug("Unsetting ThreadLocal ConnectionInfo.")
            // Only this thread's value is removed; child threads that already inherited it keep
            // their reference.
            CONNECTION_INFO.remove()
            ExUnoLogger.debug("ThreadLocal ConnectionInfo Unset.")
        }


        /**
         * Returns true if this connection information has the input [key].
         */
        fun has(key: String): Boolean
        {
            return get().has(key)
        }


        /**
         * Returns the value stored in this object for the input [key].
         */
        fun getValue(key: String): String?
        {
            return get().get(key)
        }


        /**
         * Returns a list of all the client parameter values.
         */
        fun getClientParams(): ArrayList<String>
        {
            val connectionInfo = get()
            val params = ArrayList<String>()

            for(param in clientParameters)
            {
                params += connectionInfo.get(param)
            }

            return params
        }


        /**
         * Returns a map of all the client and max IOPS parameter values.
         */
        fun asHashMap(): HashMap<String,String>
        {
            val connectionInfo = get()
            val connectionInfoHashMap = HashMap<String, String>()

            for (param in clientParameters)
            {
                connectionInfoHashMap[param] = connectionInfo.get(param)
            }
            for (param in maxIopsParameters)
            {
                connectionInfoHashMap[param] = connectionInfo.get(param)
            }

            return connectionInfoHashMap
        }


        /**
         * Returns the connection information for the current thread.
         * The thread must have this info set.
         */
        private fun get(): ConnectionInfo
        {
            return CONNECTION_INFO.get()
        }


        /**
         * Fills in defaults for unspecified default values.
         */
        private fun setDefaults(connectionInfo: ConnectionInfo)
        {
            ExUnoLogger.debug("Filling in defaults for unspecified default values.")

            // A missing port and an empty port are both replaced.
            if(connectionInfo.get("port").isNullOrEmpty())
            {
                // The protocol check ignores case, so "HTTP" gives 8080, and any other protocol,
                // including "https", gives 8443.
                val defaultPort = if(connectionInfo.get("protocol").toLowerCase() == "http") "8080" else "8443"
                ExUnoLogger.debug("'port' not specified - setting default value of: $defaultPort")
                connectionInfo.add("port", defaultPort)
            }
        }
    }
}
