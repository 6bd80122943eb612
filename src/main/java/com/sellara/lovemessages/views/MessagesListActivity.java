/*
 * Main screen that lists the messages of one category at a time, chosen from a navigation drawer,
 * and drives ads and analytics around those choices. onCreate resolves the start category, builds
 * the loading view, toolbar and drawer, schedules ad loading, and opens the category. The trend
 * category is fetched from the ranking and has a refresh action, while every other category is
 * read by LoadMessagesTask on a background thread. Both paths end in updateAdapter, which creates
 * or refills a TextMessageAdapter and restores a saved scroll position once. currentCategory is
 * the shared state: callbacks drop results for a category that is no longer open, and onPause
 * persists it for the next launch.
 */
package com.sellara.lovemessages.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.sellara.standardlibrary.util.NetworkUtil;
import br.com.sellara.standardlibrary.views.activities.SellaraBaseActivity;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.controllers.MessageRepository;
import com.sellara.lovemessages.controllers.MessagesLoadedListener;
import com.sellara.lovemessages.utils.DateUtils;
import com.sellara.lovemessages.models.analytics.AnalyticsEvents;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.google.android.gms.ads.AdView;

import java.util.List;

@SuppressWarnings("ResourceType")
public class MessagesListActivity extends SellaraBaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Created in onCreate before initCategory, which reads from it; every later view method
     * assumes it is set.
     */
    protected MessageRepository repository = null;
    protected ListView messagesList = null;
    private Toolbar toolbar;
    private View emptyView = null;
    private NavigationView navigationView;
    /**
     * Scroll position from a restored instance state; the next updateAdapter call applies it and
     * then clears it.
     */
    private Parcelable listState = null;
    private View loadingView = null;
    /**
     * Label of the open category; it is compared against string resources to decide whether a
     * finished load still applies, and it is saved in onPause.
     */
    private String currentCategory = null;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setRefreshVisible checks it.
     */
    private Menu menu;
    /**
     * Shown when the banner ad fails to load and hidden again once one loads.
     */
    private View offlineBanner;

    /**
     * Passed to the adapter on each updateAdapter call; false makes rows show only the message
     * text.
     */
    protected boolean showRank = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before initCategory and initViews, because both read from the repository.
        repository = new MessageRepository(this);

        initCategory();
        initViews();
        initAds();
        // Runs after initViews because openCategory uses the list, the loading view and the
        // toolbar.
        openCategory(currentCategory);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.trend_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the trend refresh item is handled here; onNavigationItemSelected also sends drawer
        // items through this method first.
        switch (id) {
            case R.id.trend_refresh:
                refreshTrendMessages();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void addListeners() {
    }

    /**
     * On first run the tutorial has not been shown yet. The start category is then featured during
     * the promotion period, otherwise trend. The tutorial is then marked shown, so later launches
     * restore the category saved in onPause.
     */
    private void initCategory() {
        if (repository.isTutorialShown()) {
            currentCategory = repository.getCategory();
        } else {
            if (DateUtils.isInPromotionPeriod())
                currentCategory = getString(R.string.featured_category);
            else currentCategory = getString(R.string.trend_category);

            repository.setTutorialShown(true);
        }
    }

    private void initViews() {
        initLoading();

        offlineBanner = findViewById(R.id.offline_banner);
        messagesList = (ListView) findViewById(R.id.messages_list_view);
        emptyView = findViewById(R.id.empty_view);

        initToolbar();
        initDrawer();
    }

    private void initLoading() {
        loadingView = findViewById(R.id.loading);
        ProgressBar progress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);

        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        progress.setIndeterminate(true);
        // MULTIPLY blends the primary colour into the indeterminate spinner drawable.
        progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before the toolbar becomes the action bar, so it starts with the
        // current category.
        toolbar.setTitle(currentCategory);
        setSupportActionBar(toolbar);
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private void initDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the drawer indicator in the state that matches the drawer.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps each icon's own colours instead of tinting them all alike.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // The featured item is made visible only during the promotion period.
        if (DateUtils.isInPromotionPeriod())
            navigationView.getMenu().findItem(R.id.nav_featured).setVisible(true);

        // initMenuItems must run first, because selectNavigationItem may check an item it adds.
        initMenuItems();
        selectNavigationItem();
    }

    private void selectNavigationItem() {
        // The first six categories map in order to the first six static menu items, so their index
        // is turned into that item's id. From index 6 up, items added by initMenuItems use the
        // index itself as id, so index 8 is checked as id 8.
        int position = repository.getCategories().indexOf(currentCategory);

        if (position < 6)
            position = navigationView.getMenu().getItem(position).getItemId();

        navigationView.setCheckedItem(position);
    }

    private void initMenuItems() {
        int textAppearance = R.style.TextFontSmall;

        Menu menu = navigationView.getMenu();

        applyTextStyle(menu.findItem(R.id.action_rate), textAppearance);
        applyTextStyle(menu.findItem(R.id.action_about), textAppearance);
        applyTextStyle(menu.findItem(R.id.action_like), textAppearance);
        applyTextStyle(menu.findItem(R.id.action_help), textAppearance);
        applyTextStyle(menu.findItem(R.id.action_see_gifit), textAppearance);

        List<String> categories = repository.getCategories();
        // Categories below index 6 already have static items. Each later one is added to the
        // categories group with its list index as both id and order, and onNavigationItemSelected
        // uses that id to look the name back up.
        for (int i = 6; i < categories.size(); i++) {
            menu.add(R.id.categories_menus, i, i, categories.get(i));

            MenuItem menuItem = menu.getItem(i);
            // Each added category gets an empty transparent icon.
            Drawable icon = new ColorDrawable(Color.TRANSPARENT);

            menuItem.setIcon(icon);
            applyTextStyle(menuItem, R.style.TextFontNormal);
        }

        // Exclusive checking keeps only one category item checked at a time.
        menu.setGroupCheckable(R.id.categories_menus, true, true);
    }

    private void applyTextStyle(MenuItem menuItem, int textAppearance) {
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        // The span covers the whole title, from 0 to its length.
        spanString.setSpan(new TextAppearanceSpan(this, textAppearance), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);
    }

    private void initAds() {
        @SuppressWarnings({"ConstantConditions", "deprecation"})
        final View banner = this.findViewById(R.id.admob_banner);
        ViewTreeObserver vto = banner.getViewTreeObserver();
        // Waits for the first layout pass, so the banner view is laid out before ads are prepared.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so the ad setup runs only after the first
                // layout; the removal method was renamed at API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Ad preparation runs on a new thread, and loadAds posts the final load back to
                // the UI thread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        loadAds();
                    }
                });

                thread.start();
            }

        });
    }

    protected void loadAds() {
        // The listener drives offlineBanner: it is hidden once a banner loads and shown when
        // loading fails.
        adsRevenueController.prepareAdsBanner(
                (AdView) findViewById(R.id.admob_banner),
                (AdView) findViewById(R.id.admob_banner_floor),

                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        offlineBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        offlineBanner.setVisibility(View.VISIBLE);
                    }
                });

        adsRevenueController.prepareAdsInterstitial(
                getString(R.string.apikey_admob_interstitial),
                getString(R.string.apikey_admob_interstitial_floor)
        );

        // The load itself is posted to the UI thread, because this method runs on the worker
        // thread started in initAds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsRevenueController.loadAds();
            }
        });
    }

    @Override
    protected void initializeEncouragins() {
        // The encouragement setup runs in a background task.
        new EncouragementTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Only a non-empty label is saved, so initCategory on the next launch reads a real
            // category; any error while saving is ignored.
            if (currentCategory != null && !currentCategory.equals("") && !currentCategory.isEmpty())
                repository.setCategory(currentCategory);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        @SuppressWarnings("ConstantConditions")
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes the back press and closes, instead of the screen being left.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saves the list's scroll state under the key that onRestoreInstanceState reads back.
        if (messagesList != null && messagesList.onSaveInstanceState() != null)
            bundle.putParcelable("LIST_STATE_BUNDLE", messagesList.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        try {
            super.onRestoreInstanceState(savedInstanceState);
            // The state is kept in listState rather than applied now, because the adapter may not
            // exist yet. On failure the error goes to analytics and the list starts at the top.
            listState = savedInstanceState.getParcelable("LIST_STATE_BUNDLE");
        } catch (Exception ex) {
            analytics.sendException("NotRecoveryScrollPos", ex);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        // Asks for a 32-bit RGBA window surface.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        if (!onOptionsItemSelected(item)) {
            // Items that onOptionsItemSelected consumes skip this dispatch. Ids that match no
            // fixed item belong to the dynamic category items, whose id is their index in
            // getCategories.
            int itemId = item.getItemId();

            if (itemId == R.id.action_help) {
                openOnboarding();
            } else if (itemId == R.id.nav_favorites) {
                switchCategory(getString(R.string.favorite_messages_category));
            } else if (itemId == R.id.nav_history) {
                switchCategory(getString(R.string.sent_messages_category));
            } else if (itemId == R.id.nav_sugestion) {
                openCupidArrow();
            } else if (itemId == R.id.nav_top) {
                switchCategory(getString(R.string.top_ranking_category));
            } else if (itemId == R.id.nav_featured) {
                switchCategory(getString(R.string.featured_category));
            } else if (itemId == R.id.nav_trend) {
                switchCategory(getString(R.string.trend_category));
            } else {
                // For example, item id 7 switches to categories.get(7).
                String category = repository.getCategories().get(itemId);
                switchCategory(category);
            }
        }

        @SuppressWarnings("ConstantConditions")
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, whichever branch ran.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private void openOnboarding() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        startActivity(intent);
        // This screen finishes; OnboardingActivity starts a new list when it ends.
        finish();
    }

    private void switchCategory(String label) {
        currentCategory = label;

        // Each category switch adds one to the interstitial trigger count, and the interstitial is
        // shown only when the controller allows it.
        adsRevenueController.incrementInterstitialTriggerCount(1);
        if (adsRevenueController.interstitialCanBeDisplayed(1)) {
            adsRevenueController.showAdsInterstitial();
        }

        toolbar.setTitle(label);
        openCategory(label);

        // Every switch is reported to analytics with the chosen label.
        AnalyticsEvents events = (AnalyticsEvents) analytics.getAnalyticsEvents();
        analytics.sendEvent(events.trackChooseCategory(label));
    }

    private void fetchMessages(int limit, MessagesLoadedListener listener) {
        // Clearing the adapter makes the next updateAdapter build a new TextMessageAdapter instead
        // of refilling the old one.
        messagesList.setAdapter(null);

        hideEmptyView();

        loadingView.setVisibility(View.VISIBLE);
        // The loading view stays visible until showMessages hides it.
        repository.fetchRanking(limit, listener);
    }

    private void refreshTrendMessages() {
        // Asks for at most 100 ranked messages.
        fetchMessages(100, new MessagesLoadedListener() {
            @Override
            public void onMessagesLoaded(final List<TextMessage> messages) {
                // Results are posted to the UI thread and shown only while trend is still open, so
                // a late reply cannot replace another category's list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isCategoryOpen(R.string.trend_category))
                            showMessages(messages);
                    }
                });
            }
        });
    }

    private void showMessages(List<TextMessage> messages) {
        loadingView.setVisibility(View.GONE);

        // An empty result shows the server-failure text when the network is up and the offline
        // text otherwise. The adapter is still set, so the ListView shows the empty view.
        if (messages.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable(MessagesListActivity.this))
                showEmptyText(R.string.empty_list_text_trend_category_server_fail);
            else
                showEmptyText(R.string.empty_list_text_trend_category_net_off);
        }

        updateAdapter(messages);
    }

    @Override
    public void onNetworkOn() {
        super.onNetworkOn();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the connection returns, the trend list is fetched again, but only while
                // trend is open.
                if (isCategoryOpen(R.string.trend_category))
                    refreshTrendMessages();
            }
        });
    }

    private void showEmptyText(int content) {
        emptyView.setVisibility(View.VISIBLE);
        // Registered as the list's empty view, so the ListView shows it while the adapter has no
        // rows.
        messagesList.setEmptyView(emptyView);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText(content);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        // Detaching the empty view keeps the ListView from showing it while the next load runs.
        messagesList.setEmptyView(null);
    }

    private boolean isCategoryOpen(int category) {
        boolean isOpen = false;

        try {
            // A null currentCategory throws here and counts as not open.
            isOpen = (currentCategory.equals(getString(category)));
        } catch (Exception ex) {
        }

        return isOpen;
    }

    private void openCategory(String category) {
        // Trend is the only category that comes from the ranking and has the refresh action; all
        // others are read by LoadMessagesTask.
        if (category.equals(getString(R.string.trend_category))) {
            setRefreshVisible(true);
            refreshTrendMessages();
        } else {
            setRefreshVisible(false);
            new LoadMessagesTask(category).execute();
        }
    }

    private void setRefreshVisible(boolean visible) {
        // If this runs before onCreateOptionsMenu, as it can from onCreate, the call does nothing
        // and the item keeps its state from the menu resource.
        if (menu != null)
            menu.findItem(R.id.trend_refresh).setVisible(visible);
    }

    protected void onMessageOpened(TextMessage text) {
        // Records the opening in the repository, then starts the detail screen.
        repository.markOpened(text);
        openMessageDetail(text);
    }

    public void toggleFavorite(TextMessage msg) {
        // The favorite state is flipped in the repository, and the list is redrawn to show the new
        // icon.
        if (!msg.isFavorite())
            repository.addFavorite(msg);
        else repository.removeFavorite(msg);

        ((BaseAdapter) messagesList.getAdapter()).notifyDataSetChanged();

        // A favorite toggle adds two to the interstitial trigger count. Analytics gets the rank
        // uuid and the favorite state read after the repository call.
        adsRevenueController.incrementInterstitialTriggerCount(2);
        AnalyticsEvents events = (AnalyticsEvents) analytics.getAnalyticsEvents();
        analytics.sendEvent(events.trackFavorite(msg.getRank().getUuid(), msg.isFavorite()));
    }

    private void openMessageDetail(TextMessage text) {
        Intent intent = new Intent(this, MessageActivity.class);

        Bundle bundle = new Bundle();
        // The detail screen receives the whole message serialized under the key "text", and
        // onActivityResult reads the same key back.
        bundle.putSerializable("text", text);
        intent.putExtras(bundle);

        adsRevenueController.incrementInterstitialTriggerCount();
        startTransition(intent);
    }

    private void openCupidArrow() {
        Intent intent = new Intent(this, CupidArrowActivity.class);
        adsRevenueController.incrementInterstitialTriggerCount();
        startTransition(intent);
    }

    private void startTransition(Intent intent) {
        // The new screen scales up from the list's full bounds; request code 199 lets
        // onActivityResult recognise its return.
        View view = messagesList;

        android.support.v4.app.ActivityCompat.startActivityForResult(this, intent, 199,
                android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result 299 from a screen started with 199 is handled. With data, the returned
        // message's favorite flag is copied onto the matching rows; without data, the whole
        // category is reloaded.
        if (requestCode == 199) {
            if (resultCode == 299) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    TextMessage msg = (TextMessage) extras.getSerializable("text");

                    if (messagesList != null) {
                        TextMessageAdapter adapter = (TextMessageAdapter) messagesList.getAdapter();

                        if (adapter != null) {
                            adapter.updateFavorite(msg);
                            adapter.notifyDataSetInvalidated();
                        }
                    }
                } else
                    openCategory(currentCategory);
            }
        }
    }

    private void updateAdapter(List<TextMessage> messages) {
        // A null adapter, as fetchMessages leaves it, is replaced by a new one from createAdapter;
        // otherwise the existing adapter is refilled in place.
        TextMessageAdapter adapter = (TextMessageAdapter) messagesList.getAdapter();

        if (adapter == null) {
            adapter = (TextMessageAdapter) createAdapter(messages);
            messagesList.setAdapter(adapter);
        } else {
            adapter.setMessages(messages);
            adapter.notifyDataSetInvalidated();
        }

        adapter.setShowRank(showRank);

        // The saved scroll position is applied once, on the first load after a restore, then
        // cleared so later refreshes keep their own position.
        if (listState != null) {
            messagesList.onRestoreInstanceState(listState);
            listState = null;
        }
    }

    /**
     * Subclasses may override this, but updateAdapter and onActivityResult cast the result to
     * TextMessageAdapter, so it must stay one.
     */
    protected BaseAdapter createAdapter(List<TextMessage> messages) {
        // Favorite taps toggle the favorite, and message taps open the detail screen.
        return (new TextMessageAdapter(messages, this, new MessageActionListener() {
            @Override
            public void onFavoriteClicked(TextMessage message) {
                toggleFavorite(message);
            }

            @Override
            public void onMessageClicked(TextMessage message) {
                onMessageOpened(message);
            }
        }));
    }

    /**
     * Runs on the LoadMessagesTask worker thread. Sent shows the sent messages and favorites the
     * stored favorites. Any other category is filtered by name and sorted by favorite state.
     */
    private List<TextMessage> fetchCategoryMessages(String category) {
        List<TextMessage> messages;

        if (category.equals(getString(R.string.sent_messages_category)))
            messages = repository.getSentMessages();
        else if (category.equals(getString(R.string.favorite_messages_category)))
            messages = repository.getFavorites();
        else {
            messages = repository.getMessagesByCategory(category);
            // Only plain categories are sorted by favorite state; the sent and favorites lists
            // keep the order the repository returns.
            repository.sortByFavorite(messages);
        }

        return messages;
    }

    private class EncouragementTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            addGifitEncouraging(4);
            addRateEncouraging(R.string.custom_rate_encouraging_message, R.string.custom_rate_encouraging_ok, R.string.custom_rate_encouraging_cancel, 2);
            return null;
        }
    }

    private class LoadMessagesTask extends AsyncTask<Void, Void, List<TextMessage>> {
        /**
         * Fixed when the task is created, so onPostExecute can tell whether the open category
         * changed while it ran.
         */
        private String categoryName = null;

        public LoadMessagesTask(String categoryName) {
            this.categoryName = categoryName;
        }

        protected List<TextMessage> doInBackground(Void... params) {
            return loadCategoryMessages(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the loading view appears before the
            // background read starts.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<TextMessage> textMessages) {
            // Results are dropped if the user has switched to another category meanwhile.
            if (categoryName.equals(currentCategory))
                onMessagesLoaded(textMessages);
        }

        /**
         * Runs on the worker thread; kept apart from doInBackground so a subclass can change what
         * is loaded.
         */
        protected List<TextMessage> loadCategoryMessages(Void... params) {
            return fetchCategoryMessages(categoryName);
        }

        protected void onMessagesLoaded(List<TextMessage> messages) {
            loadingView.setVisibility(View.GONE);

            // Only sent and favorites have an empty-list text, so an empty plain category shows a
            // blank list. A non-empty result hides any leftover empty view, because this path does
            // not pass through fetchMessages.
            if (messages.isEmpty()) {
                if (currentCategory.equals(getString(R.string.sent_messages_category)))
                    showEmptyText(R.string.empty_list_text_sent_messages_category);
                else if (currentCategory.equals(getString(R.string.favorite_messages_category)))
                    showEmptyText(R.string.empty_list_text_favorite_category);
            } else hideEmptyView();

            updateAdapter(messages);
        }
    }
}
