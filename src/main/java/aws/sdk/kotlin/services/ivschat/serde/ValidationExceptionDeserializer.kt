/*
 * Turns an error response body into a ValidationException. deserialize starts an empty builder,
 * fills it from the JSON payload when one is present, calls correctErrors and builds. The helper
 * walks the top-level JSON object field by field and sets fieldList, message and reason. It hands
 * each fieldList element to deserializeValidationExceptionFieldDocument, which reads from the same
 * deserializer.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.ValidationException
import aws.sdk.kotlin.services.ivschat.model.ValidationExceptionReason
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class ValidationExceptionDeserializer : HttpDeserializer.NonStreaming<ValidationException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ValidationException {
        val builder = ValidationException.Builder()

        // With a null payload no field is set, so the exception is built from whatever the builder
        // holds after correctErrors.
        if (payload != null) {
            deserializeValidationExceptionError(builder, payload)
        }

        // correctErrors runs on both paths, after all fields are read and before build.
        builder.correctErrors()

        return builder.build()
    }
}

internal fun deserializeValidationExceptionError(builder: ValidationException.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The descriptors are rebuilt on every call; each index comes from the order in which the
    // descriptor is registered below.
    val FIELD_LIST_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("fieldList"))
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val REASON_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("reason"))
    val objectMembers = SdkObjectDescriptor.build {
        field(FIELD_LIST_DESCRIPTOR)
        field(MESSAGE_DESCRIPTOR)
        field(REASON_DESCRIPTOR)
    }
    deserializer.deserializeStruct(objectMembers) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // Null elements are consumed and then dropped, so [{"name":"a"}, null] gives a
                // one-element list.
                FIELD_LIST_DESCRIPTOR.index -> builder.fieldList = buildList {
                    // Each element is read by the shared deserializer, which advances through the
                    // same payload.
                    deserializer.deserializeList(FIELD_LIST_DESCRIPTOR) {
                        while (hasNextElement()) {
                            val el0 = if (nextHasValue()) {
                                deserializeValidationExceptionFieldDocument(deserializer)
                            } else {
                                deserializeNull()
                                null
                            }

                            if (el0 != null) add(el0)
                        }
                    }
                }
                MESSAGE_DESCRIPTOR.index -> builder.message = deserializeString()
                // The raw string is converted to the enum through fromValue.
                REASON_DESCRIPTOR.index -> builder.reason = ValidationExceptionReason.fromValue(deserializeString())
                // A null index means the object has no more fields; keys not listed above reach
                // the else branch and are skipped.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
