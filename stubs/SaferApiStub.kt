// Stand-in for the Safer API server, which can't be had here: a JDK HttpServer on 127.0.0.1:8080,
// the api_url setting. GET /events/{id} answers the JSON put in for that id, 404 for any other.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class SaferApiStub {
    /** Event JSON by id. */
    val events = ConcurrentHashMap<Int, String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0).apply {
        createContext("/events/") { exchange ->
            val id = exchange.requestURI.path.removePrefix("/events/").toIntOrNull()
            val json = if (exchange.requestMethod == "GET" && id != null) events[id] else null
            if (json == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val body = json.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }

    fun stop() = server.stop(0)
}
