/*
 * Reads one fieldList element from a JSON object into a ValidationExceptionField, setting message
 * and name and skipping any other key. The caller passes in its own deserializer, already
 * positioned at the element, so reading here moves that shared stream forward.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.ValidationExceptionField
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeValidationExceptionFieldDocument(deserializer: Deserializer): ValidationExceptionField {
    val builder = ValidationExceptionField.Builder()
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("name"))
    val objectMembers = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
    }
    // The loop ends when findNextFieldIndex returns null, which happens at the end of this object.
    deserializer.deserializeStruct(objectMembers) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                MESSAGE_DESCRIPTOR.index -> builder.message = deserializeString()
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // As in the exception deserializer, correctErrors runs after reading and before build.
    builder.correctErrors()
    return builder.build()
}
