// Stand-in for the runtime's restJson1 error reader (the maker's runtime is not fetched).
package aws.smithy.kotlin.runtime.awsprotocol.json

import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

object RestJsonErrorDeserializer {
    private val CODE = SdkFieldDescriptor(SerialKind.String, JsonSerialName("code"))
    private val TYPE = SdkFieldDescriptor(SerialKind.String, JsonSerialName("__type"))
    private val MESSAGE = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    private val CAPITAL_MESSAGE = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Message"))
    private val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CODE)
        field(TYPE)
        field(MESSAGE)
        field(CAPITAL_MESSAGE)
    }

    /**
     * The code comes from the X-Amzn-ErrorType header, else the body's code, else its __type, keeping
     * what stands before a ':' and after a '#'. A body that is not a JSON object throws.
     */
    fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        val found = HashMap<Int, String>()
        payload?.let { JsonDeserializer(it) }?.deserializeStruct(OBJ_DESCRIPTOR) {
            while (true) {
                val index = findNextFieldIndex() ?: break
                if (index in OBJ_DESCRIPTOR.fields.indices) found[index] = deserializeString() else skipValue()
            }
        }
        val code = headers["X-Amzn-ErrorType"] ?: found[CODE.index] ?: found[TYPE.index]
        return ErrorDetails(code?.substringBefore(':')?.substringAfterLast('#'), found[MESSAGE.index] ?: found[CAPITAL_MESSAGE.index])
    }
}
