/*
 * Turns the HTTP reply to a DeleteMessage call into either a DeleteMessageResponse or a thrown
 * exception. deserialize checks the status first and hands any non-success status to
 * throwDeleteMessageError. That function returns Nothing, so the builder below is reached only for
 * successful replies. On success, deserializeDeleteMessageOperationBody reads the JSON body, when
 * there is one, into the builder, and correctErrors is called before the response is built.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.DeleteMessageResponse
import aws.sdk.kotlin.services.ivschat.model.IvschatException
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class DeleteMessageOperationDeserializer : HttpDeserializer.NonStreaming<DeleteMessageResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DeleteMessageResponse {
        if (!call.response.status.isSuccess()) throwDeleteMessageError(context, call, payload)
        return DeleteMessageResponse{
            // A null payload leaves the builder's id unset instead of failing, and a present
            // payload is parsed field by field into the same builder.
            payload?.let { deserializeDeleteMessageOperationBody(this, it) }
            correctErrors()
        }
    }
}

private fun throwDeleteMessageError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The response is rewrapped with the already-read payload so that the per-code deserializers
    // and the error metadata can see the body again.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the body cannot be read as a restJson1 error, a generic IvschatException is thrown
        // with the parse failure as its cause and no error details attached.
        throw IvschatException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedCall.response, null)
        }
    }
    // The error code picks a specific deserializer, so a code of "ThrottlingException" goes to
    // ThrottlingExceptionDeserializer. Any code not listed falls back to a plain IvschatException
    // that carries only the parsed message.
    val ex = when (errorDetails.code) {
        "ThrottlingException" -> ThrottlingExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "PendingVerification" -> PendingVerificationDeserializer().deserialize(context, wrappedCall, payload)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> IvschatException(errorDetails.message)
    }
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

private fun deserializeDeleteMessageOperationBody(builder: DeleteMessageResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("id"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ID_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // findNextFieldIndex yields the index of the matching descriptor, or null once the
            // object ends. Any field other than id is skipped, so a body like {"id":"a","extra":1}
            // sets only id.
            when (findNextFieldIndex()) {
                ID_DESCRIPTOR.index -> builder.id = deserializeString()
                null -> break@loop
                // unknown fields are ignored
                else -> skipValue()
            }
        }
    }
}
