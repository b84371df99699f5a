/*
 * Models DeleteMessage: a request of three optional strings, and a read-only reply whose id is
 * taken from a Builder when it is built. The companion's invoke runs a block on a new Builder and
 * then builds it.
 */
package aws.sdk.kotlin.services.ivschat.model

class DeleteMessageRequest(val id: String? = null, val reason: String? = null, val roomIdentifier: String? = null)

class DeleteMessageResponse private constructor(builder: Builder) {
    val id: String? = builder.id

    class Builder {
        var id: String? = null

        fun build(): DeleteMessageResponse = DeleteMessageResponse(this)

        // No member is required.
        internal fun correctErrors(): Builder = this
    }

    companion object {
        operator fun invoke(block: Builder.() -> Unit): DeleteMessageResponse = Builder().apply(block).build()
    }
}
