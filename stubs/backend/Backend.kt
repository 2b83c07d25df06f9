// Stand-in for the app's back end: per device points and their history, and text recognition by tesseract.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate

class Device {
    var earnedPoints = 0
    var availablePoints = 0
    var usedPoints = 0
    @Transient var notification = false
    @Transient var bonusDay: LocalDate? = null
    @Transient val history = ArrayList<String>()

    fun add(what: String, points: Int) {
        if (points > 0) earnedPoints += points else usedPoints -= points
        availablePoints += points
        history.add("${LocalDate.now()}  $what  ${"%+d".format(points)}")
    }
}

val devices = HashMap<String, Device>()
val grants = mapOf("daily_bonus" to 5, "rewarded_ad" to 3, "share" to 2, "rate" to 2)

// POST /api/<device id>/<status|points|history|earn/<kind>|scan>
fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
    createContext("/api/") { exchange ->
        val (id, action, kind) = (exchange.requestURI.path.removePrefix("/api/") + "//").split("/")
        val body = exchange.requestBody.readBytes()
        val device = devices.getOrPut(id) { Device() }
        var code = 200
        val answer = when {
            action == "history" -> Gson().toJson(device.history)
            action == "earn" && kind == "daily_bonus" && device.bonusDay == LocalDate.now() -> {
                code = 409
                "Daily bonus already taken today"
            }
            action == "scan" && device.availablePoints < 2 -> {
                code = 402
                "Scanning an image needs 2 points"
            }
            action == "scan" -> {
                val tesseract = ProcessBuilder("tesseract", "stdin", "stdout", "-l", "ben+eng").start()
                tesseract.outputStream.use { it.write(body) }
                val text = tesseract.inputStream.reader().readText().trim()
                if (text.isEmpty()) code = 422 else device.add("scan", -2)
                text.ifEmpty { "No text found in the image" }
            }
            else -> {
                if (action == "status") device.notification = String(body) == "true"
                if (kind == "daily_bonus") device.bonusDay = LocalDate.now()
                if (action == "earn") device.add(kind, grants.getValue(kind))
                Gson().toJson(device)
            }
        }
        val bytes = answer.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    start()
}

fun main(args: Array<String>) {
    start(args.getOrElse(0) { "9000" }.toInt())
}
