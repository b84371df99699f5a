/*
 * Turns the HTTP reply to a DeleteRoom call into an empty DeleteRoomResponse or a thrown
 * exception. The body of a successful reply is never read: only correctErrors is applied to a
 * fresh builder before it is built. Failed replies go through throwDeleteRoomError, which parses
 * the restJson1 error details, picks an exception by its code and attaches the error metadata
 * before throwing.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.DeleteRoomResponse
import aws.sdk.kotlin.services.ivschat.model.IvschatException
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DeleteRoomOperationDeserializer : HttpDeserializer.NonStreaming<DeleteRoomResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DeleteRoomResponse {
        // throwDeleteRoomError returns Nothing, so the builder is created only for success
        // statuses.
        if (!call.response.status.isSuccess()) throwDeleteRoomError(context, call, payload)
        val builder = DeleteRoomResponse.Builder()
        builder.correctErrors()
        return builder.build()
    }
}

private fun throwDeleteRoomError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The response is rewrapped with the payload that was already read, so the error metadata and
    // the per-code deserializers can still use the body.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        throw IvschatException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedCall.response, null)
        }
    }
    // Unlike DeleteMessage, there is no ThrottlingException branch here. That code therefore ends
    // in the generic IvschatException, which carries just the parsed message.
    val ex = when (errorDetails.code) {
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "PendingVerification" -> PendingVerificationDeserializer().deserialize(context, wrappedCall, payload)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> IvschatException(errorDetails.message)
    }
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
