/*
 * Loads the information notice list, either from JSON cached in preferences or by a web API call,
 * then picks one item to show. load decides between cache and network and passes the parsed list
 * to a FetchCallback. refresh chains that to selectLatestItem and hands the pick to the
 * ItemCallback. Parsed lists that fail InformationValidator become null, and every later step
 * treats null as "nothing to show". The static helpers bind the chosen item to a layout and open
 * its URL in the language the device uses.
 */
package app.information;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ChromeLauncher;
import app.common.PreferencesStore;

import app.json.DateAdapter;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.information.InformationList;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;
import jp.go.fentaro.mpa.domain.usecase.webapi.InformationGetWebAPICall;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApiStateListener;
import jp.go.fentaro.sptsmfiledl.usecase.common.impl.OKHttpClientBuilderImpl;

import okhttp3.Request;

public class InformationRepository {
    private final Context context;
    private final ItemCallback itemCallback;
    /**
     * Moshi gets DateAdapter registered so the from and to fields of each item parse into Date.
     */
    private final Moshi moshi;
    private final PreferencesStore prefs;

    public InformationRepository(Context context, ItemCallback itemCallback) {
        this.context = context;
        this.itemCallback = itemCallback;
        this.moshi = new Moshi.Builder()
                .add(Date.class, new DateAdapter())
                .build();
        this.prefs = new PreferencesStore(context);
    }

    /**
     * A first attempt always goes to the network. A later attempt reuses the cached JSON only if a
     * past fetch set the stored flag. Cached data is delivered synchronously, and a fetch delivers
     * through the web API listener.
     */
    public void load(boolean isFirstAttempt, FetchCallback action) {
        if (isFirstAttempt) {
            // Clearing the flag means the cache stays unused until this fetch succeeds and sets it
            // again.
            prefs.setHasStoredInformation(false);
        } else if (prefs.hasStoredInformation()) {
            String jsonString = prefs.getInformationJson();
            action.onFetched(parseInformation(jsonString));
            return;
        }

        fetchInformation(action);
    }

    /**
     * Reloads and reports the chosen item to itemCallback, which gets null when nothing qualifies.
     */
    public void refresh(boolean isFirstAttempt){
        load(isFirstAttempt, information -> {
            notifyItem(information);
        });
    }


    private WebApiStateListener createCallback(FetchCallback action) {
        return new WebApiStateListener() {
            @Override
            public void onResult(String result) {
                // The raw response is cached and the flag set before parsing, so it stays stored
                // even if parsing or validation then yields null.
                prefs.setInformationJson(result);
                prefs.setHasStoredInformation(true);

                InformationList informationList = parseInfo(InformationRepository.this, result);
                action.onFetched(informationList);
            }

            @Override
            public void onFinish() {

                // Re-reads whatever JSON preferences hold, which may come from an earlier fetch;
                // if none is stored, parseInformation returns null.
                String jsonString = prefs.getInformationJson();
                InformationList informationList = parseInfo(InformationRepository.this, jsonString);
                action.onFetched(informationList);
            }

        };
    }

    private void fetchInformation(FetchCallback fetchCallback) {
        // Builds a GET request for the URL in the information_url string resource.
        String url = context.getString(R.string.information_url);
        Request request = new Request.Builder().url(url).build();
        InformationGetWebAPICall infoCall =
                new InformationGetWebAPICall(createCallback(fetchCallback), new OKHttpClientBuilderImpl().createClient());

        infoCall.execute(request);
    }

    /**
     * Returns null for null JSON, for malformed JSON, for data of the wrong type, and for lists
     * rejected by InformationValidator.
     */
    private InformationList parseInformation(String json) {
        if (json == null) {
            return null;
        }

        try {
            InformationList information = moshi.adapter(InformationList.class).fromJson(json);
            if (InformationValidator.isValid(information)) {
                return information;
            }
        } catch (IOException | JsonDataException ignore) {
        }

        return null;
    }

    /**
     * Keeps only items whose site list has the element "mynaapp_android" and whose window holds
     * the current time. Both bounds are strict, so an item is skipped at the exact moment it
     * starts or ends.
     */
    private InformationListItem selectLatestItem(InformationList information) {
        Date today = new Date();
        if (information == null) {
            return null;
        }

        List<InformationListItem> candidateList = new ArrayList<>();
        for (InformationListItem item : information.getList()) {
            Date from = item.getFrom();
            Date to = item.getTo();
            if (!item.getSite().contains("mynaapp_android")) {
                continue;
            }

            if (to.after(today) && today.after(from)) {
                candidateList.add(item);
            }
        }
        if (candidateList.size() == 0) {
            return null;
        }

        List<InformationListItem> selectedList = filterLatest(candidateList);
        if (selectedList.size() == 0) {
            return null;
        }

        return selectedList.get(0);
    }

    /**
     * Resets the selection each time a later from appears. For example, with from times 10, 30 and
     * 20, the selection ends as the item at 30.
     */
    private List<InformationListItem> filterLatest(List<InformationListItem> candidateList) {
        List<InformationListItem> selectedList = new ArrayList<>();

        Date latestFrom = new Date(1);
        for (InformationListItem item : candidateList) {
            if (item.getFrom().after(latestFrom)) {
                selectedList.clear();
                selectedList.add(item);
                latestFrom = item.getFrom();
            } else if (item.getFrom() == latestFrom) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }

    public static boolean bindInformationView(InformationListItem item, ConstraintLayout container, Context context) {
        if (container == null) {
            return false;
        }

        // The container is hidden first, so every false return leaves it hidden.
        container.setVisibility(View.GONE);
        if (item == null) {
            return false;
        }

        TextView titleTextView = container.findViewById(R.id.home_information_title_text);
        if (titleTextView == null) {
            return false;
        }

        container.setVisibility(View.VISIBLE);
        TextView infoTextView = container.findViewById(R.id.home_information_info_text);

        // English locales use titleEn and urlEn; any other language uses the default title and
        // url. A missing or empty URL hides the info text but still returns true.
        if (Locale.ENGLISH.getLanguage().equals(getLanguage(context))) {
            titleTextView.setText(item.getTitleEn());
            if (item.getUrlEn() == null || item.getUrlEn().isEmpty()) {
                infoTextView.setVisibility(View.GONE);
                return true;
            }
        } else {
            titleTextView.setText(item.getTitle());
            if (item.getUrl() == null || item.getUrl().isEmpty()) {
                infoTextView.setVisibility(View.GONE);
                return true;
            }
        }

        infoTextView.setVisibility(View.VISIBLE);
        return true;
    }

    private void notifyItem(InformationList information) {
        InformationListItem item = selectLatestItem(information);
        itemCallback.onItemSelected(item);
    }

    public interface ItemCallback {
        void onItemSelected(InformationListItem item);
    }

    /**
     * Picks the URL for the current language and opens it through ChromeLauncher; nothing happens
     * while the fragment has no context.
     */
    public static void openInformation(InformationListItem item, Fragment fragment) {
        if (fragment.getContext() == null) {
            return;
        }
        String language = getLanguage(fragment.getContext());

        String url;
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            url = item.getUrlEn();
        } else {
            url = item.getUrl();
        }

        ChromeLauncher.openChrome(
                url,
                fragment.getActivity(),
                R.string.webview_completed_no_history,
                R.string.dialog_button_common_ok,
                true);
    }

    public static String getLanguage(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            // リソースが取得できない場合は日本語とする
            return Locale.JAPAN.getLanguage();
        }
        Locale locale;
        // Only levels strictly above N read the first entry of the locale list; N and below use
        // the single locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            locale = resources.getConfiguration().getLocales().get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    /**
     * Static bridge that lets the anonymous web API listener call parseInformation on this
     * repository.
     */
    static InformationList parseInfo(InformationRepository r, String json) {
        return r.parseInformation(json);
    }

    static PreferencesStore getPrefs(InformationRepository r) {
        return r.prefs;
    }

    private interface FetchCallback {
        void onFetched(InformationList information);
    }
}
