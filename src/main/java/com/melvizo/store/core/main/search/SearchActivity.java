/*
 * Runs the search screen, which keeps one of three views in front: HotWordsFragment with hot words
 * and history, DropDownBoxFragment with suggestions, and SearchResultFragment with results. The
 * search button, the search key and the input listeners send text to performSearch, which trims
 * it, adds it to SearchHistory and switches to the result view. showHotWords, showDropDown and
 * showResults move between the views and reset the ones being left. The lastQuery and
 * suppressRecord fields carry state between searches, and the history is saved on every pause.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xender.melvizo.R;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.main.search.hotword.SearchHistory;
import com.melvizo.store.core.main.search.state.SearchParams;

/**
 * Search screen switching between the hot words, the dropdown box and the search results.
 */
public class SearchActivity extends AppCenterBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    EditText searchEdit;
    private RelativeLayout backgroundView;
    /** the clear button associated with the search input */
    private ImageView clearButton;
    private View verticalLine;
    private ImageView searchButton;

    HotWordsFragment hotWordsFragment;
    DropDownBoxFragment dropDownFragment;
    SearchResultFragment searchResultFragment;

    /**
     * Registered in onCreate for the hot-words search action and connectivity changes, and
     * unregistered in onDestroy.
     */
    private SearchBroadcastReceiver networkReceiver;

    private OnResultListener callback;

    Handler handler;

    private SearchHistory suggestionStore;

    /**
     * Once true, performSearch stops storing the query in SearchParams; searchFromIntent and the
     * empty-input hint fallback set it.
     */
    boolean suppressRecord = false;

    /**
     * The last value handled by performSearch, empty input included; a new query equal to it is
     * ignored.
     */
    String lastQuery;

    private SearchQueryCallback listener;

    /**
     * Makes the direct search from the intent run on the first onResume only.
     */
    private boolean firstResume = true;

    /**
     * Read from the direct_start_search extra; when true, the hot words view is not switched in at
     * start and onResume searches the intent's word.
     */
    private boolean directSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.appcenter_common_bg_color_grey);

        setContentView(R.layout.appcenter_activity_main_search);
        // Cancels the image loader's tasks under the search tag.
        com.melvizo.store.common.image.AsyncImageLoader.getInstance(this.getApplicationContext()).cancelTask(
                "search");
        directSearch = getIntent().getBooleanExtra("direct_start_search", false);
        handler = new SearchHandler(this);
        suggestionStore = SearchHistory.getInstance(this);
        initViews();

        // The background view is shown without a network and hidden with one; performSearch checks
        // this again on each new search.
        if (!com.melvizo.store.common.apps.NetworkUtils.isNetworkAvailable(this)) {
            setBackgroundVisible(true);
        } else {
            setBackgroundVisible(false);
        }

        listener = new SearchSuggestionAdapter(this);

        callback = new ActivityResultListener(this);
        networkReceiver = new SearchBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("hotwords_search_intent");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter);
        }

    }

    /**
     * Initialization of UI modules
     */
    private void initViews() {
        backgroundView = (RelativeLayout) findViewById(R.id.main_background_view);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);

        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.clear_edit);
        clearButton.setOnClickListener(this);
        verticalLine = findViewById(R.id.vertical_line);
        setClearVisible(false);

        searchButton = (ImageView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        logPageView();

        // fetch the three fragments
        hotWordsFragment = (HotWordsFragment) findViewById(
                R.id.appcenter_hotwords_interface);
        dropDownFragment = (DropDownBoxFragment) findViewById(
                R.id.appcenter_dropdownbox_interface);
        searchResultFragment = (SearchResultFragment) findViewById(
                R.id.appcenter_searchresult_interface);
        // With a direct search, the hot words view is not switched in, but the hot words are still
        // requested; requestHotWords ignores the call while a request is already running.
        if (!directSearch) {
            showHotWords();
        }
        hotWordsFragment.requestHotWords();
    }

    private void logPageView() {
        com.melvizo.store.core.report.InstallReport.reportSimple(this, "s000_en");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The hint comes from the search_word extra when it is non-empty; performSearch later
        // compares the hint against this extra.
        String searchWord = getIntent().getStringExtra("search_word");
        if (searchWord != null && !searchWord.isEmpty()) {
            searchEdit.setHint(searchWord);
        } else {
            searchEdit.setHint(getResources().getString(R.string.appcenter_search_box_default_content));
        }

        // fetch the three views again if needed
        if (hotWordsFragment == null) {
            hotWordsFragment = (HotWordsFragment) findViewById(
                    R.id.appcenter_hotwords_interface);
        }
        hotWordsFragment.setListener(listener);

        if (dropDownFragment == null) {
            dropDownFragment = (DropDownBoxFragment) findViewById(
                    R.id.appcenter_dropdownbox_interface);
        }
        dropDownFragment.setListener(listener);

        if (searchResultFragment == null) {
            searchResultFragment = (SearchResultFragment) findViewById(
                    R.id.appcenter_searchresult_interface);
        }
        searchResultFragment.setCallback(callback);

        hotWordsFragment.setCallback(callback);

        // The direct search runs only on the first resume, so returning to the screen does not
        // search again.
        if (directSearch && firstResume) {
            firstResume = false;
            searchFromIntent(searchWord);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        suggestionStore.saveRecords();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_btn:
                String keyword = searchEdit.getText().toString();
                // Only non-empty text is reported, but performSearch runs either way, so an empty
                // box can still fall back to the hint.
                if (!keyword.equals("")) {
                    com.melvizo.store.core.utils.AppStorePageTracker.reportSearchDone(
                            AppCenterApplication.getInstance(), keyword);
                }
                performSearch(keyword);
                break;
            case R.id.clear_edit:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // Returns true only for the search and back keys, and back finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            String keyword = searchEdit.getText().toString();
            performSearch(keyword);
            handled = true;
            if (!keyword.equals("")) {
                com.melvizo.store.core.utils.AppStorePageTracker.reportSearchDone(
                        AppCenterApplication.getInstance(), keyword);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        return handled;
    }

    void setClearVisible(boolean visibility) {
        if (visibility) {
            verticalLine.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            verticalLine.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    void setBackgroundVisible(boolean visibility) {
        if (visibility) {
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the input text in the search box with the target.
     * @param text target string to contrast with the current entry
     * @return true/false with regard to the equiality
     */
    boolean matchesText(String text) {
        // The comparison is exact and case-sensitive, and the box text is not trimmed.
        return searchEdit.getText().toString().equals(text);
    }

    private boolean isHotWordsShown() {
        return hotWordsFragment.isShown();
    }

    private boolean isDropDownShown() {
        return dropDownFragment.isShown();
    }

    private boolean isResultShown() {
        return searchResultFragment.isShown();
    }

    /**
     * Determines whether only the hot words (and history) is visible.
     */
    final boolean isHotWordsOnly() {
        // isShown is true only when the view and all of its ancestors are visible.
        return isHotWordsShown() && !isDropDownShown() && !isResultShown();
    }

    /**
     * Determines whether the result area is visible without the dropdown.
     */
    final boolean isResultOnly() {
        return isResultShown() && !isDropDownShown();
    }

    /**
     * Determines whether the dropdown is shown.
     */
    final boolean isDropDownOnly() {
        // True whenever the dropdown is shown, whatever the other two views show.
        return isDropDownShown();
    }

    /**
     * Shows the hot words (and history) interface and refreshes it.
     */
    final void showHotWords() {
        // Pending suggestion queries are dropped and the results are reset before switching; the
        // refresh runs only when the view was not already the only one shown.
        if (isDropDownShown()) {
            dropDownFragment.clearQueue();
        }
        if (isResultShown()) {
            searchResultFragment.reset();
        }
        if (!isHotWordsOnly()) {
            hotWordsFragment.setVisibility(View.VISIBLE);
            dropDownFragment.setVisibility(View.GONE);
            searchResultFragment.setVisibility(View.GONE);

            hotWordsFragment.refresh();
        }
    }

    /**
     * Shows the result interface.
     */
    private void showResults() {
        if (isDropDownShown()) {
            dropDownFragment.clearQueue();
        }

        if (!isResultOnly()) {
            hotWordsFragment.setVisibility(View.GONE);
            dropDownFragment.setVisibility(View.GONE);
            searchResultFragment.setVisibility(View.VISIBLE);
        }

        // The result view is cleared on every call, even when it was already in front.
        searchResultFragment.clearSearch();
    }

    /**
     * Shows the dropdown box, which contains the brief result list.
     */
    final void showDropDown() {
        // Only the dropdown is made visible here, and the other views keep their visibility; its
        // rows are reset only when it was hidden before.
        if (isResultShown()) {
            searchResultFragment.reset();
        }
        if (!isDropDownShown()) {
            dropDownFragment.setVisibility(View.VISIBLE);
            dropDownFragment.reset();
        }
    }

    /**
     * Trims the input of leading and trailing spaces and, when it differs from the last query,
     * records it in the history and shows its results.
     * An empty input falls back to the intent's search word when that is the current hint.
     * @param query text from the input box
     */
    void performSearch(String query) {
        // Example: when lastQuery is chess and the box holds "  chess ", trimming gives chess,
        // which equals lastQuery, so nothing runs again. Searching with an empty box sets
        // lastQuery to "", after which chess runs again.
        query = trimSpaces(query);
        if (query == null) {
            query = "";
        }
        if (!suppressRecord) {
            // The query is stored before the hint fallback, so an empty input stores an empty
            // string here.
            SearchParams.setLastQuery(query);
        }
        if (query.isEmpty()) {
            String hint = getIntent().getStringExtra("search_word");
            // The hint is used only when it still equals the search_word extra, meaning onResume
            // set it from the extra and not from the default text.
            if (hint != null && !hint.isEmpty() && hint.equals(searchEdit.getHint().toString())) {
                suppressRecord = true;
                searchEdit.setText(hint);
                query = hint;
                // report for direct search
                com.melvizo.store.core.utils.AppStorePageTracker.reportSearchDone(
                        AppCenterApplication.getInstance(), hint);
            }
        }
        // A new non-empty query clears the old results, adds the query to the history, updates the
        // offline background, shows the result view and starts the search, in that order.
        if (!query.equals(lastQuery)) {
            if (!query.isEmpty()) {
                searchResultFragment.clearResults();
                suggestionStore.addRecord(query);

                if (!com.melvizo.store.common.apps.NetworkUtils.isNetworkAvailable(this)) {
                    setBackgroundVisible(true);
                } else {
                    setBackgroundVisible(false);
                }
                showResults();
                searchResultFragment.search(query);
            }
            lastQuery = query;
        }
    }

    /**
     * 从intent语境中搜索
     * @param keyword the text for search.
     */
    final void searchFromIntent(String keyword) {
        // Setting suppressRecord first makes performSearch skip SearchParams; the box's earlier
        // text is stored there instead, and the keyword is written into the box only after the
        // search has started.
        suppressRecord = true;
        SearchParams.setLastQuery(searchEdit.getText().toString());
        performSearch(keyword);
        searchEdit.setText(keyword);
    }

    /**
     * Open/close the inputing keyboard.
     * @param open true for opening, false for closing
     */
    private void toggleKeyboard(boolean open) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and HIDE_NOT_ALWAYS hides it
        // unless it was shown with SHOW_FORCED.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            keyboard.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            keyboard.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @param string text to trim, may be null
     * @return the text without leading and trailing spaces
     */
    public static String trimSpaces(String string) {
        // Only the plain space character is removed, unlike String.trim, which also drops tabs and
        // other control characters; "  ab  " gives ab, and "   " gives an empty string because
        // both loops stop once the string is empty.
        if (string == null) {
            return string;
        }
        while (string.startsWith(" ")) {
            string = string.substring(1);
        }
        while (string.endsWith(" ")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }
}
