// Stand-in for the runtime's HTTP types (the maker's runtime is not fetched): only the members
// that the serializers and deserializers call.
package aws.smithy.kotlin.runtime.http

import java.util.TreeMap

enum class HttpMethod { POST }

data class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess(): Boolean = value in 200..299

sealed class HttpBody {
    object Empty : HttpBody()
    class Bytes(val bytes: ByteArray) : HttpBody()

    companion object {
        fun fromBytes(bytes: ByteArray?): HttpBody = if (bytes == null || bytes.isEmpty()) Empty else Bytes(bytes)
    }
}

/** Header names are matched without regard to case. */
class Headers(vararg pairs: Pair<String, String>) {
    private val values = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply { putAll(pairs) }

    operator fun get(name: String): String? = values[name]

    fun setMissing(name: String, value: String) {
        values.putIfAbsent(name, value)
    }

    override fun toString(): String = values.toString()
}

data class HttpResponse(val status: HttpStatusCode, val headers: Headers, val body: HttpBody = HttpBody.Empty)

data class HttpCall(val response: HttpResponse)
