/*
 * Models DeleteRoom: a request holding one optional room identifier, and a reply with no members
 * that only its Builder creates.
 */
package aws.sdk.kotlin.services.ivschat.model

class DeleteRoomRequest(val identifier: String? = null)

class DeleteRoomResponse private constructor() {
    class Builder {
        fun build(): DeleteRoomResponse = DeleteRoomResponse()

        // No member is required.
        internal fun correctErrors(): Builder = this
    }
}
