// Stand-in for Firebase Cloud Messaging: its auto-init flag and this install's messaging token.
package r5

import java.util.UUID

class o_2 {
    var d = true
    val token = UUID.randomUUID().toString()
}
