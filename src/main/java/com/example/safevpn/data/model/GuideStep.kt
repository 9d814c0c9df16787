/*
 * Pairs a drawable resource id with the text of one illustrated answer step.
 */
package com.example.safevpn.data.model

data class GuideStep(
    val imageResId: Int,
    val description: String
)
