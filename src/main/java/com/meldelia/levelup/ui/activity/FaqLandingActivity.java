/*
 * Shows a list of support FAQs built from app-constant custom attributes, and opens support, a web
 * page, a contact form or a missed-points screen when one is tapped. onCreate builds the use case
 * that onStart needs, onStart fetches the constants off the main thread, and onStop clears the
 * subscription, so each visible period runs one fetch. If a successful result has no
 * sorting_question_ attributes, the list is skipped: the support ticket screen opens and this
 * screen finishes. An error only shows a toast. When support or missed points later reports
 * RESULT_OK, this screen finishes too.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.levelup.repository.AppConstantsRepository;
import com.app.sdk.domain.constants.AppConstantsRequest;
import com.app.sdk.domain.constants.AppConstantsResult;
import com.app.sdk.domain.constants.AppConstantsResult.AppConstantsError;
import com.app.sdk.domain.constants.AppConstantsResult.AppConstantsSuccess;
import com.app.sdk.domain.constants.AppConstantsUseCase;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import app.resources.strings.DimenRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.mobile.sdk.ui.activity.AppConstantsObserver;
import app.main.core.ui.activity.BaseActivity;
import app.mobile.sdk.ui.activity.ComparatorAdapter;
import app.mobile.sdk.ui.activity.SortingKeyComparator;
import app.location.list.FaqAdapter;
import app.util.IdGenerator;

import com.meldelia.levelup.core.model.SupportFaq;

import d.k.a.a.f.g.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;

/** Launches and handles the FAQ UI. */
public class FaqLandingActivity extends BaseActivity implements FaqAdapter.FaqAdapterListener {

    public static final FaqLandingActivity noActivity = null;
    /**
     * matches() must cover the whole key, so the key is "sorting_question_" plus at least one
     * character. "sorting_question_1" matches, but "sorting_question_" and
     * "faq_sorting_question_1" do not. Keys ending in "_destination" also match, so they survive
     * filtering for buildFaqList.
     */
    public static final Pattern sortingQuestionPattern;
    public static final int supportRequestCode;
    public static final int MISSED_POINTS_REQUESTCODE;
    /**
     * Created lazily by _$_findCachedViewById and maps view ids to the views found for them.
     */
    public HashMap _$_findViewCache;
    public AppConstantsUseCase appConstantsUseCase;
    public FaqAdapter adapter;
    /**
     * Holds the constants fetch. It is cleared in onStop so no result arrives while the activity
     * is stopped.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set once in the constructor. fetchAppConstants casts it to DefaultSchedulers, so any other
     * SchedulerProvider would fail there with ClassCastException.
     */
    public final SchedulerProvider schedulers;

    static {
        sortingQuestionPattern = Pattern.compile("sorting_question_.+");
        // Both request codes come from successive IdGenerator.nextId() calls, made after one call
        // whose value is discarded. onActivityResult tells the two launched screens apart only by
        // these codes.
        IdGenerator.nextId();
        supportRequestCode = IdGenerator.nextId();
        MISSED_POINTS_REQUESTCODE = IdGenerator.nextId();
    }

    public final String getUrlDestinationPrefix() {
        String string = getString(StringResourceIds.levelup_faq_url_destination_prefix);
        return string;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView =
                (RecyclerView) _$_findCachedViewById(IdRes.levelup_faq_recycler_view);
        return recyclerView;
    }

    public final String getUrlDestinationTitle() {
        String string = getString(StringResourceIds.levelup_faq_url_destination_title);
        return string;
    }

    /**
     * Must run before fetchAppConstants, which reads appConstantsUseCase. onCreate calls it ahead
     * of onStart for that reason.
     */
    public void setUpUseCase() {
        DataSource dataSource =
                ApiDataSourceFactory.dataSource(this, new ApiCacheRetriever(this, new CacheRetriever()));
        this.appConstantsUseCase = new AppConstantsUseCase(new AppConstantsRepository(dataSource));
    }

    /**
     * App id and API key come from this context. The single request passes through the use case's
     * transformer, the work is subscribed on the IO scheduler, and AppConstantsObserver receives
     * the outcome on the main thread with this activity.
     */
    public void fetchAppConstants() {
        long appId = i_2.a(this);
        String apiKey = RequestUtils.getApiKey(this);
        AppConstantsRequest appConstantsRequest = new AppConstantsRequest(appId, apiKey);
        CompositeSubscription compositeSubscription = this.subscriptions;
        Observable single = Observable.just(appConstantsRequest);
        AppConstantsUseCase appConstantsUseCase = this.appConstantsUseCase;
        compositeSubscription.add(
                single.compose(appConstantsUseCase.transformer())
                        .subscribeOn(((DefaultSchedulers) this.schedulers).ioScheduler())
                        .observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler())
                        .subscribe(new AppConstantsObserver(this)));
    }

    public void setUpActionBar() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(StringResourceIds.levelup_title_faq_landing);
            // Elevation is applied only on API 21 and above. Older devices keep the default action
            // bar.
            if (Build.VERSION.SDK_INT >= 21) {
                supportActionBar.setElevation(
                        getResources().getDimension(DimenRes.levelup_support_actionbar_elevation));
            }
        }
    }

    /**
     * A null or empty attribute map leads to the support ticket screen and finish. So does a map
     * with no key matching the sorting pattern. Otherwise the matching entries become the FAQ
     * list. A result of neither type is ignored.
     */
    public void handleAppConstantsResult(AppConstantsResult appConstantsResult) {
        if (appConstantsResult instanceof AppConstantsSuccess) {
            Map<String, String> customAttributes =
                    ((AppConstantsSuccess) appConstantsResult).type.getCustomAttributes();
            if (customAttributes != null) {
                // An empty attribute map is handled like a missing one.
                if (customAttributes.isEmpty()) {
                    customAttributes = null;
                }
                if (customAttributes != null) {
                    SortedMap<String, String> sortSortingQuestions =
                            sortSortingQuestions(customAttributes);
                    if (sortSortingQuestions.isEmpty()) {
                        startSupportActivity(null);
                        finish();
                        return;
                    }
                    showFaqs(buildFaqList(sortSortingQuestions));
                    return;
                }
            }
            startSupportActivity(null);
            finish();
        } else if (appConstantsResult instanceof AppConstantsError) {
            // On error the screen stays open with whatever list it had. The next onStart fetches
            // again.
            Toast.makeText(this, ((AppConstantsError) appConstantsResult).error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after every successful fetch, so it can run many times. The adapter and layout manager
     * are replaced on each call.
     */
    public void showFaqs(List<SupportFaq> list) {
        this.adapter = new FaqAdapter(list, this);
        // 1 is the vertical orientation, and false means the list is not reversed.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this, 1, false));
        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getRecyclerView().getContext(), 1);
        Drawable divider = androidx.appcompat.content.res.AppCompatResources.getDrawable(getBaseContext(), DrawableRes.levelup_faq_list_divider);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }
        // This guard stops repeated calls from stacking a second divider on the same RecyclerView.
        if (getRecyclerView().getItemDecorationCount() == 0) {
            getRecyclerView().addItemDecoration(itemDecoration);
        }
        RecyclerView recyclerView = getRecyclerView();
        FaqAdapter faqAdapter = this.adapter;
        recyclerView.setAdapter(faqAdapter);
    }

    public boolean isSortingQuestionKey(String key) {
        return sortingQuestionPattern.matcher(key).matches();
    }

    /**
     * Null opens the ticket screen with no FAQ attached. Both this fallback and a LEVELUP tap use
     * supportRequestCode, so either one closes this screen on success.
     */
    public void startSupportActivity(SupportFaq supportFaq) {
        Intent intent = i_2.a(this, getString(StringResourceIds.levelup_activity_levelup_support_ticket));
        if (supportFaq != null) {
            // Companion access; the value itself is unused.
            LevelUpSupportActivity supportActivity = LevelUpSupportActivity.noActivity;
            LevelUpSupportActivity.putFaq(intent, supportFaq);
        }
        startActivityForResult(intent, supportRequestCode);
    }

    public boolean isSupportResultOk(int requestCode, int resultCode) {
        // -1 is Activity.RESULT_OK.
        return requestCode == supportRequestCode && resultCode == -1;
    }

    public static final boolean isMissedPointsResultOk(int requestCode, int resultCode) {
        return requestCode == MISSED_POINTS_REQUESTCODE && resultCode == -1;
    }

    @Override
    public void onFaqClicked(SupportFaq supportFaq) {
        try {
            // A null destination type throws NullPointerException at the switch. An unlisted type
            // throws the checked Exception below, which sneakyThrow passes on unchanged.
            SupportFaq.DestinationType destinationType = supportFaq.getDestinationType();
            switch (destinationType) {
                case LEVELUP:
                    startSupportActivity(supportFaq);
                    break;
                case URL: {
                    // Starts the web view with the FAQ's destination plus the prefix and title
                    // strings from resources.
                    Intent intent = i_2.a(this, getString(StringResourceIds.levelup_activity_webview));
                    String destination = supportFaq.getDestination();
                    String urlDestinationPrefix = getUrlDestinationPrefix();
                    String urlDestinationTitle = getUrlDestinationTitle();
                    intent.putExtra(WebViewActivity.EXTRA_URL, destination);
                    intent.putExtra(WebViewActivity.EXTRA_URL_PREFIX, urlDestinationPrefix);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, urlDestinationTitle);
                    startActivity(intent);
                    break;
                }
                case EMAIL: {
                    Intent intent = i_2.a(this, getString(StringResourceIds.levelup_activity_contact_support));
                    // Companion access; the value itself is unused.
                    ContactSupportFaqActivity contactActivity = ContactSupportFaqActivity.noActivity;
                    ContactSupportFaqActivity.start(intent, supportFaq);
                    startActivity(intent);
                    break;
                }
                case MISSED_POINTS: {
                    Intent intent = i_2.a(this, getString(StringResourceIds.levelup_activity_missed_points));
                    // Started for a result so that a RESULT_OK from missed points finishes this
                    // screen in onActivityResult.
                    startActivityForResult(intent, MISSED_POINTS_REQUESTCODE);
                    break;
                }
                default:
                    throw new Exception("Unknown Support Destination Type");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Companion access; the value itself is unused.
        FaqLandingActivity companion = noActivity;
        // Any other request code or result, including a cancel, leaves the FAQ list open.
        if (isMissedPointsResultOk(requestCode, resultCode) || isSupportResultOk(requestCode, resultCode)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.levelup_activity_faq_landing);
        setUpActionBar();
        setUpUseCase();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen fetches the constants again and
        // rebuilds the list.
        fetchAppConstants();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes and empties the set but keeps it usable for the next onStart.
        // unsubscribe() would not keep it usable.
        this.subscriptions.clear();
    }

    /**
     * Copies the sorting-question entries into a TreeMap ordered by SortingKeyComparator through
     * ComparatorAdapter. The FAQ order therefore comes from that comparator, not from the server
     * map. Two keys the comparator ranks equal collapse into one entry.
     */
    public SortedMap<String, String> sortSortingQuestions(Map<String, String> map) {
        Map linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (isSortingQuestionKey(entry.getKey())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        TreeMap sortedQuestions = new TreeMap(new ComparatorAdapter(new SortingKeyComparator()));
        sortedQuestions.putAll(linkedHashMap);
        return sortedQuestions;
    }

    /**
     * Each non-destination key becomes one SupportFaq, in the map's iteration order. Its text is
     * the key's value, and its destination is the value under key + "_destination", or LEVELUP's
     * name if that key is absent. Example: {"sorting_question_1": "Q1",
     * "sorting_question_1_destination": "d1", "sorting_question_2": "Q2"} gives ("Q1", "d1") and
     * then ("Q2", "LEVELUP").
     */
    public List<SupportFaq> buildFaqList(Map<String, String> map) {
        List<SupportFaq> arrayList = new ArrayList<>();
        for (Map.Entry<String, String> next : map.entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            // The suffix check is case-sensitive. A destination key with no matching question key
            // produces no entry.
            if (kotlin.text.StringsKt.endsWith(key, "_destination", false)) {
                continue;
            }
            String destination = map.get(key + "_destination");
            arrayList.add(new SupportFaq(value,
                    destination == null ? SupportFaq.DestinationType.LEVELUP.name() : destination));
        }
        return arrayList;
    }

    /**
     * A view that is not found is stored as null. The next call looks it up again, because a null
     * hit falls through to findViewById.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public FaqLandingActivity() {
        // The shared scheduler provider is captured once, when the activity is constructed.
        SchedulerProvider provider = RxSchedulers.schedulers;
        this.schedulers = provider;
    }

    public static final int getMissedPointsRequestCode() {
        return MISSED_POINTS_REQUESTCODE;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the original Throwable propagates as is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
