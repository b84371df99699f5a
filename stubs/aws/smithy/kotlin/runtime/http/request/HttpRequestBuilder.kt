// Stand-in for the runtime's request builder (the maker's runtime is not fetched).
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod

class HttpRequestBuilder {
    var method = HttpMethod.POST
    val url = UrlBuilder()
    val headers = Headers()
    var body: HttpBody = HttpBody.Empty
}

class UrlBuilder {
    val path = PathBuilder()

    class PathBuilder {
        var encoded = "/"
    }
}

fun HttpRequestBuilder.url(block: UrlBuilder.() -> Unit) {
    url.block()
}
