// Stand-in for the runtime's JSON serde (the maker's runtime is not fetched): reading and writing
// are handed on to Jackson's streaming parser and generator.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.ListSerializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.StructSerializer
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import java.io.ByteArrayOutputStream

class JsonSerialName(val name: String) : FieldTrait

private val SdkFieldDescriptor.serialName: String get() = (trait as JsonSerialName).name

class JsonSerializer : Serializer, StructSerializer, ListSerializer {
    private val output = ByteArrayOutputStream()
    private val generator = JsonFactory().createGenerator(output)

    override fun beginStruct(descriptor: SdkObjectDescriptor): StructSerializer = apply { generator.writeStartObject() }

    override fun endStruct() = generator.writeEndObject()

    // A null string is written as JSON null.
    override fun field(descriptor: SdkFieldDescriptor, value: String?) = generator.writeStringField(descriptor.serialName, value)

    override fun field(descriptor: SdkFieldDescriptor, value: Int) = generator.writeNumberField(descriptor.serialName, value)

    override fun field(descriptor: SdkFieldDescriptor, serializeValue: (Serializer) -> Unit) {
        generator.writeFieldName(descriptor.serialName)
        serializeValue(this)
    }

    override fun listField(descriptor: SdkFieldDescriptor, block: ListSerializer.() -> Unit) {
        generator.writeArrayFieldStart(descriptor.serialName)
        block()
        generator.writeEndArray()
    }

    override fun serializeString(value: String) = generator.writeString(value)

    fun toByteArray(): ByteArray {
        generator.flush()
        return output.toByteArray()
    }
}

/**
 * Reads one JSON document as a single stream: nested objects and lists are read from this same
 * deserializer, which keeps the descriptor of each object it is inside.
 */
class JsonDeserializer(payload: ByteArray) : Deserializer, Deserializer.FieldIterator, Deserializer.ElementIterator {
    private val parser = JsonFactory().createParser(payload)
    private val objects = ArrayDeque<SdkObjectDescriptor>()
    private var peeked: JsonToken? = null

    private fun peek(): JsonToken? = peeked ?: parser.nextToken().also { peeked = it }

    private fun next(): JsonToken? = (peeked ?: parser.nextToken()).also { peeked = null }

    private fun expect(token: JsonToken) {
        val found = next()
        check(found == token) { "expected $token but found $found" }
    }

    override fun deserializeStruct(descriptor: SdkObjectDescriptor) = apply {
        expect(JsonToken.START_OBJECT)
        objects.addLast(descriptor)
    }

    override fun deserializeList(descriptor: SdkFieldDescriptor) = apply { expect(JsonToken.START_ARRAY) }

    // A member whose value is null is passed over, as if it were absent.
    override fun findNextFieldIndex(): Int? {
        while (true) {
            if (peek() == JsonToken.END_OBJECT) {
                next()
                objects.removeLast()
                return null
            }
            expect(JsonToken.FIELD_NAME)
            val name = parser.currentName()
            if (peek() == JsonToken.VALUE_NULL) {
                next()
                continue
            }
            // A member name that matches no field gives the index one past the last field
            // (fields.size) in this stub, where the smithy-kotlin runtime's JSON deserializer
            // returns its Deserializer.FieldIterator.UNKNOWN_FIELD constant.
            return objects.last().fields.find { it.serialName == name }?.index ?: objects.last().fields.size
        }
    }

    override fun deserializeString(): String {
        expect(JsonToken.VALUE_STRING)
        return parser.text
    }

    override fun skipValue() {
        next()
        parser.skipChildren()
    }

    override fun hasNextElement(): Boolean = (peek() != JsonToken.END_ARRAY).also { if (!it) next() }

    override fun nextHasValue(): Boolean = peek() != JsonToken.VALUE_NULL

    override fun deserializeNull(): Nothing? {
        expect(JsonToken.VALUE_NULL)
        return null
    }
}
