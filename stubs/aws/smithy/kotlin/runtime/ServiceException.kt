// Stand-in for the runtime's service exception (the maker's runtime is not fetched): the base of
// the model's exceptions, holding the error metadata that setAseErrorMetadata fills.
package aws.smithy.kotlin.runtime

import aws.smithy.kotlin.runtime.http.HttpResponse

open class ServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    var errorCode: String? = null
    var requestId: String? = null
    var httpResponse: HttpResponse? = null
}
