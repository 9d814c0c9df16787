package app.config

/** The subscription plans the premium screens can buy. */
enum class PremiumPlanType {
    WEEKLY,
    MONTHLY,
    BASE_YEARLY,
    WEEKLY_TRIAL,
    MONTHLY_TRIAL,
    YEARLY_TRIAL,
    WEEKLY_30_AFTER_TRIAL,
    MONTHLY_30_AFTER_TRIAL,
    YEARLY_30_AFTER_TRIAL,
    WEEKLY_50_AFTER_TRIAL,
    MONTHLY_50_AFTER_TRIAL,
    YEARLY_50_AFTER_TRIAL,
    WEEKLY_70_AFTER_TRIAL,
    YEARLY_70_AFTER_TRIAL,
}
