/*
 * Builds the HTTP request for a DeleteRoom call as a POST to /DeleteRoom with a JSON body that
 * holds the room's identifier. Content-Type defaults to application/json whenever the body is not
 * Empty.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.DeleteRoomRequest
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

class DeleteRoomOperationSerializer : HttpSerializer.NonStreaming<DeleteRoomRequest> {
    override fun serialize(context: ExecutionContext, input: DeleteRoomRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path.encoded = "/DeleteRoom"
        }
        builder.body = HttpBody.fromBytes(serializeDeleteRoomOperationBody(context, input))

        // setMissing leaves in place any Content-Type that is already on the builder.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}

private fun serializeDeleteRoomOperationBody(context: ExecutionContext, input: DeleteRoomRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptor binds the property to the JSON key identifier, and the object descriptor
    // lists it as its only field.
    val IDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("identifier"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(IDENTIFIER_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // identifier is written unconditionally, so an input with identifier "r1" gives the body
        // {"identifier":"r1"}.
        field(IDENTIFIER_DESCRIPTOR, input.identifier)
    }

    return serializer.toByteArray()
}
