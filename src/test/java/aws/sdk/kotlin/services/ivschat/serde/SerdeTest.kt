/*
 * Checks the request builders and reply readers of three operations against exact outputs. Request
 * bodies are compared as JSON text byte for byte, so the order of members and the rules for
 * leaving them out both matter. Error tests give the DeleteMessage reply reader a made-up call
 * with a chosen status and headers. They then require an IvschatException and compare its class,
 * message, code, request id and kept response.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.AccessDeniedException
import aws.sdk.kotlin.services.ivschat.model.DeleteMessageRequest
import aws.sdk.kotlin.services.ivschat.model.DeleteRoomRequest
import aws.sdk.kotlin.services.ivschat.model.FallbackResult
import aws.sdk.kotlin.services.ivschat.model.IvschatException
import aws.sdk.kotlin.services.ivschat.model.MessageReviewHandler
import aws.sdk.kotlin.services.ivschat.model.PendingVerification
import aws.sdk.kotlin.services.ivschat.model.ResourceNotFoundException
import aws.sdk.kotlin.services.ivschat.model.ThrottlingException
import aws.sdk.kotlin.services.ivschat.model.UpdateRoomRequest
import aws.sdk.kotlin.services.ivschat.model.ValidationException
import aws.sdk.kotlin.services.ivschat.model.ValidationExceptionReason
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class SerdeTest {
    private val context = ExecutionContext()

    /**
     * The response has no body, because the payload is passed to deserialize on its own.
     */
    private fun call(status: Int, vararg headers: Pair<String, String>) = HttpCall(HttpResponse(HttpStatusCode(status), Headers(*headers)))

    /**
     * The cast is unchecked, so a request whose body is Empty fails here with a cast error.
     */
    private fun body(request: HttpRequestBuilder) = (request.body as HttpBody.Bytes).bytes.decodeToString()

    /**
     * Every error case uses status 400. The test fails if the reader returns instead of throwing,
     * and otherwise the exception is returned for further checks.
     */
    private fun deleteMessageError(body: String, vararg headers: Pair<String, String>) = assertFailsWith<IvschatException> {
        DeleteMessageOperationDeserializer().deserialize(context, call(400, *headers), body.toByteArray())
    }

    @Test
    fun deleteMessageRequest() {
        val request = DeleteMessageOperationSerializer().serialize(context, DeleteMessageRequest("m1", "spam", "r1"))
        assertEquals(HttpMethod.POST, request.method)
        assertEquals("/DeleteMessage", request.url.path.encoded)
        assertEquals("application/json", request.headers["content-type"])
        // Members appear in the order id, reason, roomIdentifier.
        assertEquals("""{"id":"m1","reason":"spam","roomIdentifier":"r1"}""", body(request))
        // A null reason is left out; a null id is still written.
        assertEquals("""{"id":null,"roomIdentifier":"r1"}""", body(DeleteMessageOperationSerializer().serialize(context, DeleteMessageRequest(null, null, "r1"))))
    }

    @Test
    fun deleteMessageReply() {
        // The unknown member other holds a nested id that must be skipped; only the top-level id
        // is taken.
        val payload = """{"other":{"a":[1,{"id":"x"}]},"id":"m1"}""".toByteArray()
        assertEquals("m1", DeleteMessageOperationDeserializer().deserialize(context, call(200), payload).id)
        // A null payload gives a reply whose id is null, not an error.
        assertNull(DeleteMessageOperationDeserializer().deserialize(context, call(200), null).id)
    }

    @Test
    fun deleteRoomRequest() {
        val request = DeleteRoomOperationSerializer().serialize(context, DeleteRoomRequest("r1"))
        assertEquals("/DeleteRoom", request.url.path.encoded)
        assertEquals("""{"identifier":"r1"}""", body(request))
    }

    @Test
    fun deleteRoomReply() {
        // A 204 reply must not throw, even with a payload that is not JSON.
        DeleteRoomOperationDeserializer().deserialize(context, call(204), "ignored".toByteArray())
        val e = assertFailsWith<IvschatException> {
            // The code ThrottlingException yields exactly the base IvschatException here, not its
            // subclass, while the message and errorCode are kept.
            DeleteRoomOperationDeserializer().deserialize(context, call(429, "X-Amzn-ErrorType" to "ThrottlingException"), """{"message":"slow"}""".toByteArray())
        }
        assertEquals(IvschatException::class, e::class)
        assertEquals("slow", e.message)
        assertEquals("ThrottlingException", e.errorCode)
    }

    @Test
    fun updateRoomRequest() {
        val input = UpdateRoomRequest("r1", listOf("l1", "l2"), 500, 10, MessageReviewHandler("arn:x", FallbackResult.ALLOW), "lobby")
        val request = UpdateRoomOperationSerializer().serialize(context, input)
        assertEquals("/UpdateRoom", request.url.path.encoded)
        // The expected text follows descriptor order, with the handler nested and the enum written
        // by its name.
        assertEquals(
            """{"identifier":"r1","loggingConfigurationIdentifiers":["l1","l2"],"maximumMessageLength":500,""" +
                """"maximumMessageRatePerSecond":10,"messageReviewHandler":{"fallbackResult":"ALLOW","uri":"arn:x"},"name":"lobby"}""",
            body(request),
        )
        // Null members are left out, an empty list is written as [].
        val sparse = UpdateRoomRequest("r1", emptyList(), messageReviewHandler = MessageReviewHandler(uri = "arn:y"))
        // Only identifier, the empty list and a handler holding just its uri appear, because the
        // other members default to null.
        assertEquals(
            """{"identifier":"r1","loggingConfigurationIdentifiers":[],"messageReviewHandler":{"uri":"arn:y"}}""",
            body(UpdateRoomOperationSerializer().serialize(context, sparse)),
        )
    }

    @Test
    fun validationException() {
        // The payload repeats fieldList, and the later list replaces the first one. The unknown
        // extra object is skipped.
        val payload = """{"fieldList":[{"name":"old","message":"old"}],"extra":{"a":[]},"message":"bad","reason":"NEW",""" +
            """"fieldList":[{"name":"id","message":"too long","hint":1},null,{"name":"n"}]}"""
        val e = ValidationExceptionDeserializer().deserialize(context, call(400), payload.toByteArray())
        assertEquals("bad", e.message)
        // NEW matches none of the known reasons, so it is kept as SdkUnknown with its text.
        assertEquals(ValidationExceptionReason.SdkUnknown::class, e.reason!!::class)
        assertEquals("NEW", e.reason!!.value)
        // The null element is dropped, and the entry without a message gets an empty one, which
        // leaves two pairs.
        assertEquals(listOf("id" to "too long", "n" to ""), e.fieldList!!.map { it.name to it.message })

        // With no payload, message and reason become empty strings, while fieldList, which is not
        // required, stays null.
        val empty = ValidationExceptionDeserializer().deserialize(context, call(400), null)
        assertEquals("", empty.message)
        assertEquals("", empty.reason!!.value)
        assertNull(empty.fieldList)
    }

    @Test
    fun modeledErrorCodesBecomeTheirExceptions() {
        // The same body serves every case; reason is read only when the code selects
        // ValidationException.
        val body = """{"message":"m","reason":"OTHER"}"""
        val cases = mapOf(
            "ThrottlingException" to ThrottlingException::class,
            "AccessDeniedException" to AccessDeniedException::class,
            "PendingVerification" to PendingVerification::class,
            "ValidationException" to ValidationException::class,
            "ResourceNotFoundException" to ResourceNotFoundException::class,
        )
        for ((code, type) in cases) {
            // The suffix after ':' is cut off, so each code matches its bare name.
            val e = deleteMessageError(body, "X-Amzn-ErrorType" to "$code:http://internal/", "X-Amzn-RequestId" to "req-1")
            assertEquals(type, e::class)
            assertEquals("m", e.message)
            assertEquals(code, e.errorCode)
            assertEquals("req-1", e.requestId)
            assertEquals(400, e.httpResponse!!.status.value)
            // The kept response holds the raw payload as its body, so it can be read again later.
            assertEquals(body, (e.httpResponse!!.body as HttpBody.Bytes).bytes.decodeToString())
        }
        // Without a suffix the header still selects ValidationException, and OTHER maps to the
        // known Other object.
        assertEquals(ValidationExceptionReason.Other, (deleteMessageError(body, "X-Amzn-ErrorType" to "ValidationException") as ValidationException).reason)
    }

    @Test
    fun errorCodeFromTheBody() {
        // With no header the body's __type is used, and everything up to its last '#' is dropped.
        assertEquals(ResourceNotFoundException::class, deleteMessageError("""{"__type":"ns#ResourceNotFoundException"}""")::class)
        // The body's code outranks __type.
        assertEquals(AccessDeniedException::class, deleteMessageError("""{"__type":"Other","code":"AccessDeniedException"}""")::class)
        // The header outranks the body's code, and the header name matches regardless of case.
        val header = deleteMessageError("""{"code":"AccessDeniedException"}""", "x-amzn-errortype" to "PendingVerification")
        assertEquals(PendingVerification::class, header::class)
    }

    @Test
    fun unmodeledOrMissingCodeGivesPlainException() {
        // An unknown code and a missing code both give the base class, carrying the body's
        // message.
        for (body in listOf("""{"code":"InternalServerError","message":"boom"}""", """{"message":"boom"}""")) {
            val e = deleteMessageError(body)
            assertEquals(IvschatException::class, e::class)
            assertEquals("boom", e.message)
        }
    }

    @Test
    fun bodyThatIsNotJsonFailsToParse() {
        // A body that is not JSON fails to parse, and the reader reports that as an
        // IvschatException with a fixed message and the parse failure as its cause.
        val e = deleteMessageError("<html>bad gateway</html>", "X-Amzn-RequestId" to "req-2")
        assertEquals("Failed to parse response as 'restJson1' error", e.message)
        assertEquals(true, e.cause != null)
        // No code could be read, but the request id still comes from the headers.
        assertNull(e.errorCode)
        assertEquals("req-2", e.requestId)
    }
}
