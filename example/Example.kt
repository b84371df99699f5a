// The library's start: builds each request and reads each kind of reply, printing what comes back.
package example

import aws.sdk.kotlin.services.ivschat.model.DeleteMessageRequest
import aws.sdk.kotlin.services.ivschat.model.DeleteRoomRequest
import aws.sdk.kotlin.services.ivschat.model.FallbackResult
import aws.sdk.kotlin.services.ivschat.model.MessageReviewHandler
import aws.sdk.kotlin.services.ivschat.model.UpdateRoomRequest
import aws.sdk.kotlin.services.ivschat.model.ValidationException
import aws.sdk.kotlin.services.ivschat.serde.DeleteMessageOperationDeserializer
import aws.sdk.kotlin.services.ivschat.serde.DeleteMessageOperationSerializer
import aws.sdk.kotlin.services.ivschat.serde.DeleteRoomOperationDeserializer
import aws.sdk.kotlin.services.ivschat.serde.DeleteRoomOperationSerializer
import aws.sdk.kotlin.services.ivschat.serde.UpdateRoomOperationSerializer
import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

fun main() {
    // One context is shared by every serializer and deserializer call below.
    val context = ExecutionContext()
    show(DeleteMessageOperationSerializer().serialize(context, DeleteMessageRequest("msg-1", "spam", "room-1")))
    // The null reason is left out of the body, so only id and roomIdentifier are printed.
    show(DeleteMessageOperationSerializer().serialize(context, DeleteMessageRequest("msg-2", null, "room-1")))
    show(DeleteRoomOperationSerializer().serialize(context, DeleteRoomRequest("room-1")))
    val handler = MessageReviewHandler("arn:lambda:review", FallbackResult.DENY)
    // Members are written in descriptor order, with the handler as a nested object and DENY
    // written by its name.
    show(UpdateRoomOperationSerializer().serialize(context, UpdateRoomRequest("room-1", listOf("log-1", "log-2"), 500, 10, handler, "lobby")))

    // The unknown extra member is skipped, so only id is read.
    val deleted = DeleteMessageOperationDeserializer().deserialize(context, call(200), """{"id":"msg-1","extra":[1]}""".toByteArray())
    println("DeleteMessage 200 -> id=${deleted.id}")
    // A 204 reply with no payload gives a DeleteRoomResponse with no members, and only its class
    // name is printed.
    println("DeleteRoom 204 -> ${DeleteRoomOperationDeserializer().deserialize(context, call(204), null)::class.simpleName}")

    // There is no X-Amzn-ErrorType header, so __type selects ValidationException. The null entry
    // in fieldList is dropped, which leaves one field.
    val validation = """{"__type":"ValidationException","message":"bad input","reason":"FIELD_VALIDATION_FAILED",""" +
        """"fieldList":[{"name":"id","message":"too long"},null]}"""
    // The 429 header's suffix after ':' is cut off, giving ThrottlingException. The 500 code is
    // not modeled, so it gives the base exception. The 502 HTML body cannot be parsed as JSON, so
    // it gives a parse failure that has a cause and no code.
    val errors = listOf(
        call(400, "X-Amzn-RequestId" to "req-1") to validation,
        call(429, "X-Amzn-ErrorType" to "ThrottlingException:http://internal/", "X-Amzn-RequestId" to "req-2") to """{"message":"slow down"}""",
        call(500, "X-Amzn-RequestId" to "req-3") to """{"code":"InternalServerError","message":"boom"}""",
        call(502) to "<html>bad gateway</html>",
    )
    // Every reply here is expected to throw, so a reply that returned normally would print
    // nothing.
    for ((reply, body) in errors) {
        try {
            DeleteMessageOperationDeserializer().deserialize(context, reply, body.toByteArray())
        } catch (e: ServiceException) {
            // The request id comes from X-Amzn-RequestId and is null for the 502 call, which sends
            // no headers. The status comes from the response kept on the exception.
            println("DeleteMessage ${reply.response.status.value} -> ${e::class.simpleName}: ${e.message} " +
                "(code=${e.errorCode}, requestId=${e.requestId}, status=${e.httpResponse?.status?.value}, cause=${e.cause?.javaClass?.simpleName})")
            // Only the validation error has a reason and a field list, and the reason prints as
            // its wire text, FIELD_VALIDATION_FAILED.
            if (e is ValidationException) println("  reason=${e.reason}, fields=${e.fieldList?.map { "${it.name}: ${it.message}" }}")
        }
    }
}

/**
 * The response body stays Empty, because payloads are handed to deserialize separately.
 */
fun call(status: Int, vararg headers: Pair<String, String>) = HttpCall(HttpResponse(HttpStatusCode(status), Headers(*headers)))

fun show(request: HttpRequestBuilder) {
    // An Empty body is not Bytes, so it prints as null.
    val body = (request.body as? HttpBody.Bytes)?.bytes?.decodeToString()
    // Headers print as a sorted map, for example {Content-Type=application/json}.
    println("${request.method} ${request.url.path.encoded} ${request.headers} $body")
}
