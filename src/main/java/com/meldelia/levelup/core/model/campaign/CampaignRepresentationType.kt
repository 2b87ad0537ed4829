package com.meldelia.levelup.core.model.campaign

/**
 * The representations the API gives of a loyalty or status campaign. A representation's key,
 * e.g. "spend_based_loyalty_v1", is its name in lower case: the API path and the
 * `representation_type` column of `campaign_details` use it.
 */
enum class CampaignRepresentationType {
    ITEM_BASED_LOYALTY_V1,
    SPEND_BASED_LOYALTY_V1,
    SPEND_BASED_STATUS_V1,
    VISIT_BASED_LOYALTY_V1,
    VISIT_BASED_STATUS_V1
}
