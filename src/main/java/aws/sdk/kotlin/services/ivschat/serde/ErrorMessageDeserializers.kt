/*
 * Turns an error reply body into one of the four message-only exceptions. Each deserializer
 * ignores its context and call and passes only the payload to one shared private reader. That
 * reader picks out the JSON member named message and skips every other member, however deeply it
 * is nested.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.AccessDeniedException
import aws.sdk.kotlin.services.ivschat.model.PendingVerification
import aws.sdk.kotlin.services.ivschat.model.ResourceNotFoundException
import aws.sdk.kotlin.services.ivschat.model.ThrottlingException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class AccessDeniedExceptionDeserializer : HttpDeserializer.NonStreaming<AccessDeniedException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?) = AccessDeniedException(deserializeErrorMessage(payload))
}

class PendingVerificationDeserializer : HttpDeserializer.NonStreaming<PendingVerification> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?) = PendingVerification(deserializeErrorMessage(payload))
}

class ResourceNotFoundExceptionDeserializer : HttpDeserializer.NonStreaming<ResourceNotFoundException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?) = ResourceNotFoundException(deserializeErrorMessage(payload))
}

class ThrottlingExceptionDeserializer : HttpDeserializer.NonStreaming<ThrottlingException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?) = ThrottlingException(deserializeErrorMessage(payload))
}

// These errors have one member, message; with no payload it stays null.
private fun deserializeErrorMessage(payload: ByteArray?): String? {
    // With no payload the exception is built with a null message, and no JSON is parsed.
    if (payload == null) return null
    // The descriptors are rebuilt on every call. Registering MESSAGE_DESCRIPTOR in the object
    // descriptor is what sets its index to 0, so that step must come before the loop compares
    // indexes against it.
    val deserializer = JsonDeserializer(payload)
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
    }
    var message: String? = null
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Members are read in whatever order they arrive, until findNextFieldIndex reports the end
        // of the object.
        loop@while (true) {
            // An unknown member such as code or __type gets an index that matches no descriptor,
            // and its whole value is skipped.
            when (findNextFieldIndex()) {
                // If message appears twice, each match overwrites the last, so the later value
                // wins.
                MESSAGE_DESCRIPTOR.index -> message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return message
}
