/*
 * Writes a review handler as a JSON object inside whatever struct the caller has open. Building
 * the descriptor gives fallbackResult index 0 and uri index 1, and the members are written in that
 * order. For example, the result is {"fallbackResult":"ALLOW","uri":"arn:x"}.
 */
package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.MessageReviewHandler
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Writes a MessageReviewHandler as a nested object; each member is left out when null.
 */
internal fun serializeMessageReviewHandlerDocument(serializer: Serializer, input: MessageReviewHandler) {
    val FALLBACKRESULT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("fallbackResult"))
    val URI_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("uri"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(FALLBACKRESULT_DESCRIPTOR)
        field(URI_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // The enum is written by its constant name, so FallbackResult.DENY becomes "DENY".
        input.fallbackResult?.let { field(FALLBACKRESULT_DESCRIPTOR, it.name) }
        input.uri?.let { field(URI_DESCRIPTOR, it) }
    }
}
