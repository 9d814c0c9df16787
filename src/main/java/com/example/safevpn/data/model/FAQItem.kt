/*
 * Builds the fixed, ordered list of help questions and their answers. Every question and answer
 * text is read from string resources through the given Context. Each entry pairs a hand-assigned
 * numeric id with a question and an answer. The answer is either one block of text
 * (FAQAnswer.Text) or a sequence of illustrated steps (FAQAnswer.Guide built from GuideStep
 * values). The list is built anew on each call, so each caller gets its own mutable ArrayList.
 */
package com.example.safevpn.data.model

import android.content.Context
import com.example.safevpn.R

/**
 * The ids are typed by hand in getFaqsList and run 1 to 13 with no gaps, but nothing enforces
 * uniqueness, so a new entry needs an unused number. Because this is a data class, equality
 * compares id, question and answer together.
 */
data class FAQItem(
    val id: Int,
    val question: String,
    val answer: FAQAnswer
) {
    companion object {
        /**
         * Strings are resolved when this runs, so a list built before a language or configuration
         * change keeps the old text; call again to get fresh strings. The result always holds 13
         * items.
         */
        fun getFaqsList(context: Context): ArrayList<FAQItem> {
            val faqList = ArrayList<FAQItem>()

            faqList.add(
                FAQItem(
                    1,
                    context.getString(R.string.faq_q_1),
                    FAQAnswer.Text(context.getString(R.string.faq_a_1))
                )
            )

            // Unlike its neighbours, this pair is read from anonymous_online_anonymity resources
            // rather than faq_q_2 and faq_a_2, so a search by the faq_q_ pattern misses it.
            faqList.add(
                FAQItem(
                    2,
                    context.getString(R.string.anonymous_online_anonymity),
                    FAQAnswer.Text(context.getString(R.string.anonymous_online_anonymity_description))
                )
            )

            faqList.add(
                FAQItem(
                    3,
                    context.getString(R.string.faq_q_3),
                    FAQAnswer.Text(context.getString(R.string.faq_a_3))
                )
            )

            faqList.add(
                FAQItem(
                    4,
                    context.getString(R.string.faq_q_4),
                    FAQAnswer.Text(context.getString(R.string.faq_a_4))
                )
            )

            faqList.add(
                FAQItem(
                    5,
                    context.getString(R.string.faq_q_5),
                    FAQAnswer.Text(context.getString(R.string.faq_a_5))
                )
            )

            faqList.add(
                FAQItem(
                    6,
                    context.getString(R.string.faq_q_6),
                    FAQAnswer.Text(context.getString(R.string.faq_a_6))
                )
            )

            faqList.add(
                FAQItem(
                    7,
                    context.getString(R.string.faq_q_7),
                    FAQAnswer.Text(context.getString(R.string.faq_a_7))
                )
            )

            // This is the first step-by-step answer. Its four steps keep list order, and each
            // pairs a drawable id with the text read for that step.
            faqList.add(
                FAQItem(
                    8, context.getString(R.string.faq_q_8),
                    FAQAnswer.Guide(
                        listOf(
                            GuideStep(
                                R.drawable.img_server,
                                context.getString(R.string.faq_a_8_step_1_desc)
                            ),
                            GuideStep(
                                R.drawable.img_freemium,
                                context.getString(R.string.faq_a_8_step_2_desc)
                            ),
                            GuideStep(
                                R.drawable.img_premium,
                                context.getString(R.string.faq_a_8_step_3_desc)
                            ),
                            GuideStep(
                                R.drawable.img_smart,
                                context.getString(R.string.faq_a_8_step_4_desc)
                            ),
                        )
                    )
                )
            )

            // This guide has three steps and reuses img_smart and img_server from the previous
            // guide, so a drawable id does not identify a single step.
            faqList.add(
                FAQItem(
                    9, context.getString(R.string.battery_saver_question),
                    FAQAnswer.Guide(
                        listOf(
                            GuideStep(
                                R.drawable.img_smart,
                                context.getString(R.string.battery_saver_option_guide)
                            ),
                            GuideStep(
                                R.drawable.img_4,
                                context.getString(R.string.battery_saver_select)
                            ),
                            GuideStep(
                                R.drawable.img_server,
                                context.getString(R.string.battery_saver_battery_story)
                            ),
                        )
                    )
                )
            )

            // This guide has four steps and again reuses img_freemium and img_premium; only the
            // description text differs from the first guide's images.
            faqList.add(
                FAQItem(
                    10, context.getString(R.string.purchased_premium_question),
                    FAQAnswer.Guide(
                        listOf(
                            GuideStep(
                                R.drawable.img_profile,
                                context.getString(R.string.purchased_premium_profile)
                            ),
                            GuideStep(
                                R.drawable.img_freemium,
                                context.getString(R.string.purchased_premium_pro)
                            ),
                            GuideStep(
                                R.drawable.img_premium,
                                context.getString(R.string.purchased_premium_option)
                            ),
                            GuideStep(
                                R.drawable.img_faq,
                                context.getString(R.string.purchased_premium_faqs_option)
                            ),
                        )
                    )
                )
            )

            // Items 11 to 13 return to plain text answers, each read from its own question and
            // answer resource pair.
            faqList.add(
                FAQItem(
                    11,
                    context.getString(R.string.refund_premium_question),
                    FAQAnswer.Text(context.getString(R.string.refund_premium_answer))
                )
            )

            faqList.add(
                FAQItem(
                    12,
                    context.getString(R.string.free_minutes_question),
                    FAQAnswer.Text(context.getString(R.string.free_minutes_answer))
                )
            )

            faqList.add(
                FAQItem(
                    13,
                    context.getString(R.string.remove_ads_question),
                    FAQAnswer.Text(context.getString(R.string.remove_ads_answer))
                )
            )

            // Order is insertion order, so callers see ids ascending from 1 to 13.
            return faqList
        }
    }
}
