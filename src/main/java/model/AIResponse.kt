package model

import com.example.safevpn.data.model.chat_ai.ExpertResponse

/**
 * Either the server's answer (queryResult) or the text of what went wrong (error).
 */
data class AIResponse(
    val queryResult: ExpertResponse?,
    val error: String?
) {
    constructor(error: String) : this(null, error)
}
