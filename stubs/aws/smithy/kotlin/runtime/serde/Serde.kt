// Stand-in for the runtime's format-neutral serde types (the maker's runtime is not fetched): only
// the members that the serializers and deserializers call.
package aws.smithy.kotlin.runtime.serde

enum class SerialKind { String, Integer, List, Struct }

interface FieldTrait

/** A member of an object; its index is its place in the SdkObjectDescriptor that holds it. */
class SdkFieldDescriptor(val kind: SerialKind, val trait: FieldTrait) {
    var index = -1
        internal set
}

class SdkObjectDescriptor private constructor(val fields: List<SdkFieldDescriptor>) {
    class Builder {
        internal val fields = mutableListOf<SdkFieldDescriptor>()

        fun field(descriptor: SdkFieldDescriptor) {
            descriptor.index = fields.size
            fields += descriptor
        }
    }

    companion object {
        fun build(block: Builder.() -> Unit): SdkObjectDescriptor = SdkObjectDescriptor(Builder().apply(block).fields)
    }
}

interface Serializer {
    fun beginStruct(descriptor: SdkObjectDescriptor): StructSerializer
}

interface StructSerializer {
    fun field(descriptor: SdkFieldDescriptor, value: String?)
    fun field(descriptor: SdkFieldDescriptor, value: Int)

    /** Writes the member's name, then lets serializeValue write its value. */
    fun field(descriptor: SdkFieldDescriptor, serializeValue: (Serializer) -> Unit)
    fun listField(descriptor: SdkFieldDescriptor, block: ListSerializer.() -> Unit)
    fun endStruct()
}

interface ListSerializer {
    fun serializeString(value: String)
}

inline fun Serializer.serializeStruct(descriptor: SdkObjectDescriptor, block: StructSerializer.() -> Unit) {
    beginStruct(descriptor).apply(block).endStruct()
}

fun <T> StructSerializer.field(descriptor: SdkFieldDescriptor, value: T, serializeFn: (Serializer, T) -> Unit) {
    field(descriptor) { serializeFn(it, value) }
}

interface Deserializer {
    fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator
    fun deserializeList(descriptor: SdkFieldDescriptor): ElementIterator

    interface FieldIterator {
        /** The index of the next member's descriptor, one that matches none for an unknown member, null at the end. */
        fun findNextFieldIndex(): Int?
        fun deserializeString(): String
        fun skipValue()
    }

    interface ElementIterator {
        fun hasNextElement(): Boolean
        fun nextHasValue(): Boolean
        fun deserializeNull(): Nothing?
    }
}

inline fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.FieldIterator.() -> T): T =
    deserializeStruct(descriptor).block()

inline fun <T> Deserializer.deserializeList(descriptor: SdkFieldDescriptor, block: Deserializer.ElementIterator.() -> T): T =
    deserializeList(descriptor).block()
