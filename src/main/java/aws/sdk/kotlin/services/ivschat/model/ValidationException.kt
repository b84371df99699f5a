package aws.sdk.kotlin.services.ivschat.model

class ValidationException private constructor(builder: Builder) : IvschatException(builder.message) {
    val fieldList: List<ValidationExceptionField>? = builder.fieldList
    val reason: ValidationExceptionReason? = builder.reason

    class Builder {
        var fieldList: List<ValidationExceptionField>? = null
        var message: String? = null
        var reason: ValidationExceptionReason? = null

        fun build(): ValidationException = ValidationException(this)

        // message and reason are required: when the body left them out they are set empty.
        internal fun correctErrors(): Builder {
            if (message == null) message = ""
            if (reason == null) reason = ValidationExceptionReason.SdkUnknown("")
            return this
        }
    }
}

class ValidationExceptionField private constructor(builder: Builder) {
    val message: String? = builder.message
    val name: String? = builder.name

    class Builder {
        var message: String? = null
        var name: String? = null

        fun build(): ValidationExceptionField = ValidationExceptionField(this)

        // name and message are required: when the body left them out they are set empty.
        internal fun correctErrors(): Builder {
            if (message == null) message = ""
            if (name == null) name = ""
            return this
        }
    }
}

sealed class ValidationExceptionReason(val value: String) {
    object FieldValidationFailed : ValidationExceptionReason("FIELD_VALIDATION_FAILED")
    object Other : ValidationExceptionReason("OTHER")
    object UnsupportedOperation : ValidationExceptionReason("UNSUPPORTED_OPERATION")

    /** A value this client does not know, kept as it came. */
    class SdkUnknown(value: String) : ValidationExceptionReason(value)

    override fun toString(): String = value

    companion object {
        fun fromValue(value: String): ValidationExceptionReason =
            listOf(FieldValidationFailed, Other, UnsupportedOperation).find { it.value == value } ?: SdkUnknown(value)
    }
}
