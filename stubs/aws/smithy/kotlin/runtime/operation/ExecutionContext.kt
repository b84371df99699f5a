// Stand-in for the runtime's execution context (the maker's runtime is not fetched): the files
// pass it along and never read it.
package aws.smithy.kotlin.runtime.operation

class ExecutionContext
