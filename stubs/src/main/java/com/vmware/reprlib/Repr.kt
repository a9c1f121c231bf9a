// Stand-in for com.vmware.reprlib.Repr (the maker's library, not available): only repr(), as 001's log lines call it.
package com.vmware.reprlib

object Repr {
    /** The value as a double-quoted string with quotes, backslashes and control characters escaped; null as `null`. */
    @JvmStatic
    fun repr(value: Any?): String {
        if (value == null) return "null"
        val escaped = StringBuilder()
        for (c in value.toString()) {
            when {
                c == '"' || c == '\\' -> escaped.append('\\').append(c)
                c == '\n' -> escaped.append("\\n")
                c == '\r' -> escaped.append("\\r")
                c == '\t' -> escaped.append("\\t")
                c < ' ' -> escaped.append("\\u%04x".format(c.code))
                else -> escaped.append(c)
            }
        }
        return "\"$escaped\""
    }
}
