/*
 * Turns a flat map of string attributes into a list of subscription providers, each with its
 * lists. getSubscriptionProviders reads the comma-separated provider names, then each provider's
 * comma-separated list ids, then four per-list keys built from the format templates. A list
 * missing any of those keys is dropped. A provider with no ids key or no complete lists is still
 * returned, with an empty list.
 */
package com.meldelia.levelup.core.model.util;

import com.meldelia.levelup.core.model.Provider;
import com.meldelia.levelup.core.model.ProviderList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class SubscriptionUtil {

    public static final SubscriptionUtil INSTANCE = new SubscriptionUtil();

    public static final String SUBSCRIPTION_PROVIDERS = "subscription_providers";
    /**
     * Templates are filled with the provider name and then the list id, so provider "news" and
     * list "a" give the keys "news_list_ids" and "news_list_a_terms_url".
     */
    public static final String LIST_ID = "%s_list_ids";
    public static final String ACQUISITION_ID = "%s_list_%s_acquisition_id";
    public static final String CHECKBOX_COPY = "%s_list_%s_checkbox_copy";
    public static final String DEFAULT_STATE = "%s_list_%s_default_state";
    public static final String TERMS_URL = "%s_list_%s_terms_url";

    /**
     * Each separator swallows the whitespace around its comma, so "a , b" splits into "a" and "b".
     * Whitespace at the two ends of the whole value is not trimmed.
     */
    public static final Pattern splitPattern = Pattern.compile("\\s*,\\s*");

    private List<String> getProviderIds(Map<String, String> customAttributes, String provider) {
        String id = String.format(LIST_ID, provider);
        String ids = customAttributes.get(id);
        return ids != null ? StringsKt.split(ids, splitPattern, 0) : null;
    }

    private ProviderList getProviderList(Map<String, String> customAttributes, String provider,
                                         String listId) {
        String acquisitionId = customAttributes
                .get(String.format(ACQUISITION_ID, provider, listId));
        String checkboxCopy = customAttributes
                .get(String.format(CHECKBOX_COPY, provider, listId));
        String defaultState = customAttributes
                .get(String.format(DEFAULT_STATE, provider, listId));
        String termsUrl = customAttributes.get(String.format(TERMS_URL, provider, listId));

        // All four keys are required. defaultState only needs to be present, since parseBoolean
        // maps anything other than "true" in any letter case to false.
        return (acquisitionId == null || checkboxCopy == null
                || termsUrl == null || defaultState == null)
                ? null
                : new ProviderList(acquisitionId, listId, checkboxCopy, termsUrl,
                        Boolean.parseBoolean(defaultState));
    }

    private List<String> getProviders(Map<String, String> customAttributes) {
        String providers = customAttributes.get(SUBSCRIPTION_PROVIDERS);
        return providers != null ? StringsKt.split(providers, splitPattern, 0)  : null;
    }

    /**
     * @param customAttributes A map representing the custom attributes.
     * @return A list of all the available subscription providers. If {@link #SUBSCRIPTION_PROVIDERS}
     * is unable to be found in the map, then this list will be empty.
     */
    public List<Provider> getSubscriptionProviders(Map<String, String> customAttributes) {
        // A null map fails through the parameter check instead of producing an empty result.
        if (customAttributes == null) {
            Intrinsics.checkNotNullParameter(customAttributes, "customAttributes");
            throw null;
        }
        List<Provider> providers = new ArrayList<>();
        Iterable<String> list = getProviders(customAttributes);
        if (list != null) {
            for (String provider : list) {
                List<ProviderList> lists = new ArrayList<>();
                Iterable<String> providerIds = getProviderIds(customAttributes, provider);
                if (providerIds != null) {
                    for (String providerId : providerIds) {
                        ProviderList providerList = getProviderList(customAttributes,
                                provider, providerId);
                        if (providerList != null) {
                            lists.add(providerList);
                        }
                    }
                }
                // The provider is added even when its ids key is missing or every list was
                // incomplete, so callers can see providers with no lists.
                providers.add(new Provider(provider, lists));
            }
        }
        return providers;
    }
}
