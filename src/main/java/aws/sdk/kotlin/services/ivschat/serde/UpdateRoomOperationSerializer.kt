/*
 * Turns an UpdateRoomRequest into an HTTP request. The serializer class sets the method and path,
 * then calls serializeUpdateRoomOperationBody for the JSON body bytes. That function describes
 * each member with a field descriptor and registers them in an object descriptor, which gives each
 * one its index. It then writes one struct. Only identifier is written without a null check; each
 * other member is left out of the JSON when it is null.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.UpdateRoomRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

/**
 * Builds the UpdateRoom request as a POST to a fixed path, with every input member in the JSON body.
 */
class UpdateRoomOperationSerializer : HttpSerializer.NonStreaming<UpdateRoomRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateRoomRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path.encoded = "/UpdateRoom"
        }
        // fromBytes maps null or zero-length bytes to HttpBody.Empty, and the check below depends
        // on that.
        builder.body = HttpBody.fromBytes(serializeUpdateRoomOperationBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type already present, and header names are matched
            // without regard to case.
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}

internal fun serializeUpdateRoomOperationBody(context: ExecutionContext, input: UpdateRoomRequest): ByteArray {
    val serializer = JsonSerializer()
    val IDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("identifier"))
    val LOGGING_CONFIGURATION_IDENTIFIERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("loggingConfigurationIdentifiers"))
    val MAXIMUM_MESSAGE_LENGTH_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("maximumMessageLength"))
    val MAXIMUM_MESSAGE_RATE_PER_SECOND_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("maximumMessageRatePerSecond"))
    val MESSAGE_REVIEW_HANDLER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("messageReviewHandler"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("name"))
    // Each field call sets the descriptor's index to its position, so identifier gets index 0 and
    // name gets index 5.
    val objectMembers = SdkObjectDescriptor.build {
        field(IDENTIFIER_DESCRIPTOR)
        field(LOGGING_CONFIGURATION_IDENTIFIERS_DESCRIPTOR)
        field(MAXIMUM_MESSAGE_LENGTH_DESCRIPTOR)
        field(MAXIMUM_MESSAGE_RATE_PER_SECOND_DESCRIPTOR)
        field(MESSAGE_REVIEW_HANDLER_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
    }
    serializer.beginStruct(objectMembers).apply {
        // Passed to the String? overload without a null check, unlike the members below.
        field(IDENTIFIER_DESCRIPTOR, input.identifier)
        // An empty list still calls listField with no elements; only a null list skips the member.
        input.loggingConfigurationIdentifiers?.also { list0 ->
            listField(LOGGING_CONFIGURATION_IDENTIFIERS_DESCRIPTOR) {
                for (el0 in list0) {
                    serializeString(el0)
                }
            }
        }
        input.maximumMessageLength?.also { field(MAXIMUM_MESSAGE_LENGTH_DESCRIPTOR, it) }
        input.maximumMessageRatePerSecond?.also { field(MAXIMUM_MESSAGE_RATE_PER_SECOND_DESCRIPTOR, it) }
        // The generic field helper wraps serializeMessageReviewHandlerDocument as a (Serializer)
        // -> Unit lambda, which then writes the nested struct.
        input.messageReviewHandler?.also { field(MESSAGE_REVIEW_HANDLER_DESCRIPTOR, it, ::serializeMessageReviewHandlerDocument) }
        input.name?.also { field(NAME_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
