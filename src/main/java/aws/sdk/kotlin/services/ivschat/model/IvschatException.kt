/*
 * Declares four service errors that carry only a message. Each extends IvschatException, so
 * catching the base class covers all of them.
 */
package aws.sdk.kotlin.services.ivschat.model

import aws.smithy.kotlin.runtime.ServiceException

/** The base of every error this service returns. */
open class IvschatException(message: String? = null, cause: Throwable? = null) : ServiceException(message, cause)

/**
 * The message may be null, and the cause always stays null.
 */
class AccessDeniedException(message: String?) : IvschatException(message)

class PendingVerification(message: String?) : IvschatException(message)

class ResourceNotFoundException(message: String?) : IvschatException(message)

class ThrottlingException(message: String?) : IvschatException(message)
