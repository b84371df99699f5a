package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.ValidationException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ValidationExceptionDeserializer : HttpDeserializer.NonStreaming<ValidationException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ValidationException {
        val builder = ValidationException.Builder()

        // With no payload nothing is parsed, and the exception is built from an empty builder.
        if (payload != null) {
            deserializeValidationExceptionError(builder, payload)
        }

        // This runs after parsing so it sees every member the payload set.
        builder.correctErrors()

        return builder.build()
    }
}
