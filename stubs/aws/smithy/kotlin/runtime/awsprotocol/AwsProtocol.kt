// Stand-in for the runtime's protocol helpers (the maker's runtime is not fetched).
package aws.smithy.kotlin.runtime.awsprotocol

import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpResponse

/** What an error reply names: its error code and message. */
data class ErrorDetails(val code: String?, val message: String?)

fun HttpResponse.withPayload(payload: ByteArray?): HttpResponse = copy(body = HttpBody.fromBytes(payload))

fun setAseErrorMetadata(exception: ServiceException, response: HttpResponse, errorDetails: ErrorDetails?) {
    exception.errorCode = errorDetails?.code
    exception.requestId = response.headers["X-Amzn-RequestId"]
    exception.httpResponse = response
}
