/*
 * Describes a selectable language as a display name, a flag drawable and a language code. One
 * shared list of all 25 choices is kept in the companion object, filled once when the companion is
 * first used. The list order is declaration order, which is not alphabetical: English is ninth.
 */
package com.example.safevpn.data.model

import com.example.safevpn.R

data class LanguageModel(
    val languageName: String,
    val flagImage: Int = 0,
    val languageCode: String = ""
) {
    companion object {
        /**
         * This is a var typed as read-only List, so code can swap in a whole new list but cannot
         * add items through this type. It has no initializer because the init block assigns it.
         */
        var languageModelList: List<LanguageModel>

        init {
            // Hindi and Tamil share ic_india, so flagImage is not unique and lookups should go by
            // languageCode. Indonesian is stored as "in" rather than "id", so code matching must
            // use these exact strings.
            languageModelList = mutableListOf(
                LanguageModel("Arabic", R.drawable.ic_egypt, "ar"),
                LanguageModel("French", R.drawable.ic_france, "fr"),
                LanguageModel("German", R.drawable.ic_germany, "de"),
                LanguageModel("Hindi", R.drawable.ic_india, "hi"),
                LanguageModel("Italian", R.drawable.ic_italy, "it"),
                LanguageModel("Japanese", R.drawable.ic_japan, "ja"),
                LanguageModel("Korean", R.drawable.ic_south_korea, "ko"),
                LanguageModel("Russian", R.drawable.ic_russian, "ru"),
                LanguageModel("English", R.drawable.ic_united_kingdom, "en"),
                LanguageModel("Spanish", R.drawable.ic_spanish, "es"),
                LanguageModel("Turkish", R.drawable.ic_turky, "tr"),
                LanguageModel("Chinese", R.drawable.ic_china, "zh"),
                LanguageModel("Dutch", R.drawable.ic_netherlands, "nl"),
                LanguageModel("Polish", R.drawable.ic_poland, "pl"),
                LanguageModel("Tamil", R.drawable.ic_india, "ta"),
                LanguageModel("Thai", R.drawable.ic_thailand, "th"),
                LanguageModel("Urdu", R.drawable.ic_pakistan, "ur"),
                LanguageModel("Romanian", R.drawable.ic_romenia, "ro"),
                LanguageModel("Portuguese", R.drawable.ic_portugal, "pt"),
                LanguageModel("Persian", R.drawable.ic_iran, "fa"),
                LanguageModel("Indonesian", R.drawable.ic_indonasia, "in"),
                LanguageModel("Philippines", R.drawable.ic_philipines, "tl"),
                LanguageModel("Bengali", R.drawable.ic_bengali, "bn"),
                LanguageModel("Malay", R.drawable.ic_malayasia, "ms"),
                LanguageModel("African", R.drawable.ic_alrico, "af")
            )
        }
    }
}
