package app.ads2

/** A consent request or form error: the UMP error code and its message. */
class ConsentError(val errorCode: Int, val message: String?)
