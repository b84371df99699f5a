/*
 * Builds the HTTP request for a DeleteMessage call as a POST to the fixed path /DeleteMessage. The
 * request body is a JSON object that serializeDeleteMessageOperationBody produces from the input.
 * Content-Type is set to application/json only when the body is not Empty, and only if no
 * Content-Type header is already present.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.DeleteMessageRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

class DeleteMessageOperationSerializer : HttpSerializer.NonStreaming<DeleteMessageRequest> {
    override fun serialize(context: ExecutionContext, input: DeleteMessageRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path.encoded = "/DeleteMessage"
        }
        builder.body = HttpBody.fromBytes(serializeDeleteMessageOperationBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}

private fun serializeDeleteMessageOperationBody(context: ExecutionContext, input: DeleteMessageRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors map each request property to its JSON key, and they are built anew on every
    // call.
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("id"))
    val REASON_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("reason"))
    val ROOMIDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("roomIdentifier"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ID_DESCRIPTOR)
        field(REASON_DESCRIPTOR)
        field(ROOMIDENTIFIER_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        field(ID_DESCRIPTOR, input.id)
        // reason is optional and is left out of the JSON when null, while id and roomIdentifier
        // are always written. For example, id "m1" with no reason and roomIdentifier "r1" produces
        // {"id":"m1","roomIdentifier":"r1"}.
        input.reason?.let { field(REASON_DESCRIPTOR, it) }
        field(ROOMIDENTIFIER_DESCRIPTOR, input.roomIdentifier)
    }

    return serializer.toByteArray()
}
