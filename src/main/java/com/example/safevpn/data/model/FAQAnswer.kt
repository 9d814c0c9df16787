/*
 * An FAQ answer is either guide steps or plain text.
 */
package com.example.safevpn.data.model

sealed class FAQAnswer {
    data class Guide(
        val guide: List<GuideStep>
    ) : FAQAnswer()

    data class Text(
        val text: String
    ) : FAQAnswer()
}
