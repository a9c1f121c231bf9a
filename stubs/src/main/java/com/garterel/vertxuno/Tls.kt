// Stand-in for com.garterel.vertxuno (the maker's HTTP helper over Vert.x, not available): TLS settings, as
// 002_ocum and 003_solidfire call them.
package com.garterel.vertxuno

import com.garterel.exuno.request.ConnectionInfo

enum class TlsVerificationPolicy { Verify, NoVerify }

class TlsConfig(val verification: TlsVerificationPolicy) {
    companion object {
        /** The `ssl_config` setting: "Verify" checks the server certificate against the trust store, any other accepts any. */
        fun fromConnectionInfo(connectionInfo: ConnectionInfo) = TlsConfig(
            if (connectionInfo.get("ssl_config") == "Verify") TlsVerificationPolicy.Verify else TlsVerificationPolicy.NoVerify
        )
    }
}
