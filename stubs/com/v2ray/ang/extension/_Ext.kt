package com.v2ray.ang.extension

import java.net.HttpURLConnection

/** Stand-in for the v2ray VPN app's extension: the number of bytes in the response body. */
fun HttpURLConnection.getResponseLength(): Long {
    var length = 0L
    inputStream.use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            length += read
        }
    }
    return length
}
