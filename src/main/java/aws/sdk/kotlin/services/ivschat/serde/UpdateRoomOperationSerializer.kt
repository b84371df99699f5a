package aws.sdk.kotlin.services.ivschat.serde

import aws.sdk.kotlin.services.ivschat.model.UpdateRoomRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Builds the UpdateRoom request as a POST to a fixed path, with every input member in the JSON body.
 */
class UpdateRoomOperationSerializer : HttpSerializer.NonStreaming<UpdateRoomRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateRoomRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path.encoded = "/UpdateRoom"
        }
        builder.body = HttpBody.fromBytes(serializeUpdateRoomOperationBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}
