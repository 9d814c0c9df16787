package app.holder

/** Speech recognition is not available on this device. */
class SpeechRecognitionException(message: String? = null) : Exception(message)

/** The recognizer could not run (for example, voice typing is turned off). */
class SpeechFailureException(message: String? = null) : Exception(message)
