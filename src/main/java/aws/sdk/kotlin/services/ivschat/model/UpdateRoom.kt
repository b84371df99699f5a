/*
 * Models the UpdateRoom input, in which every member defaults to null. The review handler nests
 * its own URI and a fallback result, which is ALLOW or DENY.
 */
package aws.sdk.kotlin.services.ivschat.model

class UpdateRoomRequest(
    val identifier: String? = null,
    val loggingConfigurationIdentifiers: List<String>? = null,
    val maximumMessageLength: Int? = null,
    val maximumMessageRatePerSecond: Int? = null,
    val messageReviewHandler: MessageReviewHandler? = null,
    val name: String? = null,
)

class MessageReviewHandler(val uri: String? = null, val fallbackResult: FallbackResult? = null)

enum class FallbackResult { ALLOW, DENY }
