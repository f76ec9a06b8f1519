package network.request

/** A response whose body is the raw text. */
typealias Response2 = Response<String>
