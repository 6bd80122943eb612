/*
 * Main screen of the app. onCreate installs the splash screen, fetches two view models, builds the
 * navigation drawer with its interest groups, the message list with its empty view and a banner
 * ad, and asks for notification permission on Android 13+. Only then does it route the launch
 * extras. Extras from the first intent and from later intents both go through handleLaunchExtras,
 * where TARGET picks one of five actions: a daily message, an interest group, a single message,
 * onboarding or the store page. Opening a group or a daily message changes the view model's
 * selection and closes the drawer, while opening a message or onboarding starts another activity.
 */
package com.sellara.lovemessages.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.g1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q;

import ads.BannerRequest;

import analytics.AnalyticsTracker;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.ui.message.MessageActivity;
import com.sellara.lovemessages.ui.onboarding.OnboardingActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.pm0;
import com.google.android.material.navigation.NavigationView;

import compat.ContextHelper;
import compat.TransitionOptions;

import concurrency.TaskRunner;

import content.DataLoader;
import content.LoadTask;
import content.UiHelper;

import contracts.PermissionContract;

import dao.DailyMessageDao;
import dao.QueryCallable;

import dialog.PermissionDialogListener;

import filter.MessageFilter;
import filter.SortMode;

import groups.InterestGroup;

import interest.DailyInterest;

import interstitial.InterstitialHandle;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import list.EmptyViewObserver;
import list.MessageAdapter;

import main.DailyMessageObserver;
import main.MainDrawerListener;
import main.MainObserver;
import main.MainViewModel;
import main.MessageClickHandler;
import main.NotificationViewModel;
import main.ToolbarClickListener;

import navigation.ItemSelectedListener;

import persistence.BaseDatabase;
import persistence.BoundQuery;
import persistence.TrackedLiveData;

import provider.ComponentProvider;

import selection.Selection;

import share.ShareResultCallback;

import splash.LegacySplash;
import splash.ModernSplash;

import starter.ActivityStarter;

import support.AppSession;
import support.BaseCompatActivity;
import support.DialogParams;
import support.DrawerToggle;
import support.RequestBuilder;
import support.ToggleDelegate;

import util.EnumSupport;

/**
 * Implementing ItemSelectedListener lets onCreate register this activity as the drawer's item
 * listener.
 */
public class MainActivity extends BaseCompatActivity implements ItemSelectedListener {
    /**
     * Kept as a field because openMessage uses its current size as the bounds of the launch
     * transition.
     */
    public RecyclerView recyclerView;
    public MainViewModel viewModel;
    public NotificationViewModel notificationViewModel;
    /**
     * Zero. It is the start index of the item loop in addInterestGroup and the first argument of
     * the toolbar listener and the permission-dialog listener.
     */
    public static final int defaultIndex = 0;

    // Adapts XML layout and shows the content of UI
    @Override
    // Called when the activity is starting
    public final void onCreate(Bundle savedInstanceState) {
        // Install the splash screen (separate implementation for Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Both branches install the splash before super.onCreate and setContentView, so it is
            // in place before the activity's own layout.
            ModernSplash splashScreen = new ModernSplash(this);
            splashScreen.install();

        } else {
            LegacySplash splashScreen = new LegacySplash(this);
            splashScreen.install();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewModel = (MainViewModel) (new ComponentProvider((g1_2)(this))).get(MainViewModel.class);
        viewModel.analyticsTracker = new AnalyticsTracker(this);
        notificationViewModel = (NotificationViewModel) (new ComponentProvider((g1_2)(this))).get(NotificationViewModel.class);
        // Registers this activity with the shared session. openGroup later reads that session's ad
        // controller.
        AppSession.getInstance().attach(this);

        // MainObserver's second argument tells the observers apart: 2 for premium here, 1 for the
        // unread count, 0 for the messages and 3 for notifications.
        viewModel.premium.e(this, new MainObserver(this, 2));

        // Sets the action bar (app bar) for this activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Creates burger menu
        DrawerToggle toggle = new DrawerToggle(this, drawer, toolbar);
        drawer.a(toggle);

        // Syncs the burger icon with the current state of the drawer
        DrawerLayout toggleDrawer = toggle.drawerLayout;
        // Syncs the toggle by hand. The slider position is 1.0 only when a start view is found and
        // DrawerLayout.o accepts it, otherwise 0.0. The same test picks closeDescRes over
        // openDescRes for the description.
        View startDrawer = toggleDrawer.f(Gravity.START);
        toggle.setPosition((startDrawer != null && DrawerLayout.o(startDrawer)) ? 1.0F : 0.0F);
        View currentDrawer = toggleDrawer.f(Gravity.START);
        int description = (currentDrawer != null && DrawerLayout.o(currentDrawer))
                ? toggle.closeDescRes
                : toggle.openDescRes;
        ToggleDelegate delegate = toggle.delegate;
        // The warning is logged at most once per toggle, because warnedNoIndicator is set right
        // after it. It is logged only while the delegate reports the navigation indicator as not
        // visible.
        if (!toggle.warnedNoIndicator && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warnedNoIndicator = true;
        }
        // Applies the slider and the description resource chosen above in a single call.
        delegate.setUpIndicator(toggle.slider, description);

        // Handles taps on the toolbar
        toolbar.setOnClickListener(new ToolbarClickListener(defaultIndex, drawer));

        // Detects when burger menu is opened or closed
        drawer.a(new MainDrawerListener(this));


        // Sets the menu options of the drawer
        Menu menuNav = navigationView.getMenu();
        // Sets categories in menu group "my categories"
        SubMenu groupOfInterests = menuNav.findItem(R.id.menu_subtitle_group_of_interests).getSubMenu();
        // Seven interest groups are appended one after another through addInterestGroup. Each call
        // adds a styled title item and that group's items to the same submenu.
        addInterestGroup(groupOfInterests, d0_2.c().b(1000));
        addInterestGroup(groupOfInterests, d0_2.c().b(2000));
        addInterestGroup(groupOfInterests, d0_2.c().b(3000));
        addInterestGroup(groupOfInterests, d0_2.c().b(4000));
        addInterestGroup(groupOfInterests, d0_2.c().b(5000));
        addInterestGroup(groupOfInterests, d0_2.c().b(6000));
        addInterestGroup(groupOfInterests, d0_2.c().b(7000));

        // Styles the menu option
        UiHelper optionStyle = UiHelper.getInstance();
        // The five footer items get the same small text appearance. Each title is wrapped in a
        // SpannableString whose span runs from 0 to its full length, so the whole title is
        // restyled and then written back.
        MenuItem title = menuNav.findItem(R.id.action_news);
        optionStyle.getClass();
        SpannableString s = new SpannableString(title.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuSmall), 0, s.length(), 0);
        title.setTitle(s);

        optionStyle = UiHelper.getInstance();
        title = menuNav.findItem(R.id.action_review);
        optionStyle.getClass();
        s = new SpannableString(title.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuSmall), 0, s.length(), 0);
        title.setTitle(s);

        optionStyle = UiHelper.getInstance();
        title = menuNav.findItem(R.id.action_notification);
        optionStyle.getClass();
        s = new SpannableString(title.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuSmall), 0, s.length(), 0);
        title.setTitle(s);

        optionStyle = UiHelper.getInstance();
        title = menuNav.findItem(R.id.action_privacy);
        optionStyle.getClass();
        s = new SpannableString(title.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuSmall), 0, s.length(), 0);
        title.setTitle(s);

        optionStyle = UiHelper.getInstance();
        title = menuNav.findItem(R.id.action_about);
        optionStyle.getClass();
        s = new SpannableString(title.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuSmall), 0, s.length(), 0);
        title.setTitle(s);



        // Set up the RecyclerView for displaying the list of messages.
        recyclerView = findViewById(R.id.messages_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.g(new q(this));

        // Adapter with click handling and an observer that toggles the empty view
        View emptyView = findViewById(R.id.empty_view);
        MessageAdapter adapter = new MessageAdapter(new MessageClickHandler(this));
        EmptyViewObserver adapterDataObserver = new EmptyViewObserver(recyclerView, emptyView);
        // The observer is registered before setAdapter and is also stored on the adapter, so it is
        // already attached when the list first receives data.
        adapter.a.registerObserver(adapterDataObserver);
        adapter.emptyObserver = adapterDataObserver;
        recyclerView.setAdapter(adapter);


        // Observes the view model data shown by this activity
        viewModel.unreadCount.e(this, new MainObserver(this, 1));

        viewModel.messages.e(this, new MainObserver(this, 0));

        // Banner Ad Mob
        AdView adView = findViewById(R.id.admob_banner);
        RequestBuilder adRequest = new RequestBuilder(15);
        adView.a(new BannerRequest(adRequest));

        // Observes view model notifications
        notificationViewModel.notifications.e(this, new MainObserver(this, 3));

        // Request notification permission (API 33+ / Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The check runs only on API 33+, where POST_NOTIFICATIONS is a runtime permission.
            // Older versions skip the whole request.
            boolean isPermissionGranted = ContextHelper
                    .checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;

            // The launcher is registered inside onCreate because registerForActivityResult must be
            // called before the activity is started. Moving this into a later callback would fail
            // at runtime.
            if (!isPermissionGranted) {
                // Registers an Activity Result Launcher to handle the result of requesting for permissions.
                androidx.activity.result.d_2 notificationPermissionContract = registerForActivityResult(
                        new PermissionContract(0),
                        new ShareResultCallback(2, this)
                );
                // If the system says a rationale should be shown, meaning the user already
                // declined once, a dialog explains the request first, and its listener holds the
                // launcher for the positive button. Otherwise the system prompt is launched
                // straight away.
                if(shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                {
                    PermissionDialogListener dialogListener = new PermissionDialogListener(defaultIndex , notificationPermissionContract );
                    pm0 dialogBuilder = new pm0(this, R.style.Theme_Dialog);
                    DialogParams params = (DialogParams) dialogBuilder.t;
                    // The dialog body comes from a layout resource id, so no view object is set.
                    // The negative button gets no listener.
                    params.view = null;
                    params.viewLayoutResId = R.layout.dialog_notification_permission;
                    params.positiveButtonText = getString(R.string.ntf_permission_positive_btn);
                    params.positiveButtonListener = dialogListener;
                    params.negativeButtonText = getString(R.string.ntf_permission_negative_btn);
                    params.negativeButtonListener = null;
                    dialogBuilder.i().show();
                } else {
                    notificationPermissionContract.a(Manifest.permission.POST_NOTIFICATIONS);
                }
            }

        }


        // Handles the launch target passed in the intent extras
        handleLaunchExtras(getIntent().getExtras());
    }


    // Handles the extras of intents delivered to the running activity
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate runs only when the activity is created, so extras of an intent delivered to an
        // already running instance reach the same routing here.
        handleLaunchExtras(intent.getExtras());
    }


    /**
     * Reads TARGET and its companion extras, then calls the matching open method. Every parse
     * failure is caught and ignored, so a malformed or missing extra only skips that action and
     * never stops the activity.
     */
    public final void handleLaunchExtras(Bundle extras){
        if (extras != null && extras.containsKey("TARGET")) {
            // Fallback target, kept when parsing throws. For example, a missing TARGET value makes
            // getString return null, toUpperCase throws, and the empty catch absorbs the error.
            int target = 1;

            // Gets the launch target from the extras
            try {
                target = com.google.android.material.datepicker.f_2.F(extras.getString("TARGET").toUpperCase(Locale.US));
            } catch (Exception ignored){

            }

            // Cases 1 to 5 each start one action. Any other ordinal does nothing.
            switch (EnumSupport.ordinal(target)){
                case 1:
                    // Case 1 needs DAILY_ID. A missing id or a name DailyInterest does not know
                    // throws inside the outer try, and nothing opens. FILTER_ID and
                    // FILTER_SORT_MODE are optional: a missing or unknown value just stays null.
                    // Each value is uppercased with Locale.US before valueOf, so lowercase input
                    // still matches and locale-specific casing rules cannot change the letters.
                    String dailyInterestID = extras.getString("DAILY_ID");
                    String dailyFilterID =  extras.getString("FILTER_ID");
                    String dailySortModeID =  extras.getString("FILTER_SORT_MODE");

                    try {
                        DailyInterest dailyInterest = DailyInterest.valueOf(dailyInterestID.toUpperCase(Locale.US));

                        MessageFilter defaultDailyFilter = MessageFilter.TEXT;
                        MessageFilter dailyFilter = null;
                        try {
                            dailyFilter = MessageFilter.valueOf(dailyFilterID.toUpperCase(Locale.US));
                        }catch (Exception e){

                        }

                        SortMode defaultDailySortMode = SortMode.STANDARD;
                        SortMode dailySortMode = null;
                        try {
                            dailySortMode = SortMode.valueOf(dailySortModeID.toUpperCase(Locale.US));
                        }catch (Exception e){

                        }

                        openDailyMessage(dailyInterest, dailyFilter, dailySortMode);
                    }catch (Exception e){

                    }
                    break;

                case 2:
                    // Case 2 needs both GROUP_ROOT and GROUP_ID, otherwise it does nothing.
                    // INTEREST_ID is optional and, when present, becomes the first element of the
                    // selection path in openGroup.
                    String group = extras.getString("GROUP_ROOT");
                    String item = extras.getString("GROUP_ID");
                    String backId = extras.getString("INTEREST_ID");
                    if (group != null && item != null){
                        try {
                            openGroup(com.google.android.material.datepicker.f_2.E(group.toUpperCase(Locale.US)), item, backId);
                        }catch (Exception e){

                        }
                    }
                    break;

                case 3:
                    // getInt returns 0 when MESSAGE_ID is absent, so a missing id still opens
                    // MessageActivity, with 0.
                    int messageId = extras.getInt("MESSAGE_ID");

                    String messageFilterID =  extras.getString("FILTER_ID");
                    String messageSortModeID =  extras.getString("FILTER_SORT_MODE");

                    MessageFilter defaultFilter = MessageFilter.TEXT;
                    MessageFilter messageFilter = null;
                    try {
                        // A missing or unknown filter or sort mode leaves null, and openMessage
                        // then leaves that key out of its extras.
                        messageFilter = MessageFilter.valueOf(messageFilterID.toUpperCase(Locale.US));
                    }catch (Exception e){

                    }

                    SortMode defaultSortMode = SortMode.STANDARD;
                    SortMode messageSortMode = null;
                    try {
                        messageSortMode = SortMode.valueOf(messageSortModeID.toUpperCase(Locale.US));
                    }catch (Exception e){

                    }

                    openMessage(messageId, messageFilter, messageSortMode);
                    break;

                case 4:
                    openOnboarding();
                    break;

                case 5:
                    UiHelper storeHelper = UiHelper.getInstance();
                    storeHelper.getClass();
                    // The store URL is read from string resources through the application context,
                    // not the activity.
                    Context context = getApplicationContext();
                    String url = context.getString(R.string.app_store_url);
                    e1_2.o(context,url);
                    break;

                default:
            }
        }
    }


    /**
     * Adds group of related interests to the navigation menu
     */
    public final void addInterestGroup(SubMenu menuOfGroup, InterestGroup group){
        // Sets submenu title
        int id = group.id;
        // The title item takes the group's id as both its item id and its order, and the loop
        // below gives every item that same order. The title and its items therefore sort together
        // among the other groups.
        MenuItem titleItem = menuOfGroup.add(R.id.group_of_interests, id,id, getString(group.titleRes));
        UiHelper optionStyle = UiHelper.getInstance();
        optionStyle.getClass();
        // Styles submenu title
        SpannableString s = new SpannableString(titleItem.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextMenuBig), 0, s.length(), 0);
        titleItem.setTitle(s);
        // Makes the group of interests selectable
        menuOfGroup.setGroupCheckable(R.id.group_of_interests,true, true);

        // Creates invisible icon
        ColorDrawable buttonIcon = new ColorDrawable(Color.TRANSPARENT);

        // Adds interests to submenu group
        String [] interestsInCategories = getResources().getStringArray(group.itemsRes);
        for (int i = defaultIndex; i < interestsInCategories.length; i++){
            // Item ids follow the title id. For example, a group with id 1000 and three strings
            // gives items 1001, 1002 and 1003, all with order 1000 and all in the group's own
            // groupId.
            menuOfGroup.add(group.groupId, (id + i + 1), id, interestsInCategories[i]).setIcon(buttonIcon);
        }

        // Makes the interests checkable
        menuOfGroup.setGroupCheckable(group.groupId,true,true);

        d0_2.c().getClass();
        // The title item is found again by id so its expand icon can be set below.
        MenuItem groupItem = menuOfGroup.findItem(id);

        // Shows the interests of an expanded group and sets the matching indicator icon
        menuOfGroup.setGroupVisible(group.groupId,group.expanded);
        // The items show only when the group is expanded. The title icon is one of two fixed
        // resource ids, chosen by the same flag.
        int toggleIcon = group.expanded
                ? 2131230906
                : 2131230905;

        groupItem.setIcon(toggleIcon);
    }

    /**
     * Shows all the messages related with the user's selection
     * @param groupId id of menu item that was selected
     * @param item Menu item that was selected
     */
    public final void openGroup(int groupId, String item, String backId){
        // Shows the loaded ad if there is one, otherwise loads one
        ComponentProvider adProvider = (ComponentProvider) AppSession.getInstance().adController;
        // The controller is given this activity before it shows anything. When no ad is loaded
        // yet, loading starts instead, so this call shows no ad.
        adProvider.activity = this;
        InterstitialHandle loadedAd = (InterstitialHandle) adProvider.loadedAd;
        if (loadedAd != null) {
            loadedAd.show(this);
        } else {
            adProvider.loadAd();
        }

        // The selection path is [item], or [backId, item] when a back id was given. For example,
        // backId "A" and item "B" give the path ["A", "B"] under groupId.
        if (backId == null){
            viewModel.select(new Selection(groupId, Arrays.asList(item)));
        } else {
            viewModel.select(new Selection(groupId, Arrays.asList(backId, item)));

        }

        DataLoader loader = viewModel.loader;

        TaskRunner database = (TaskRunner) loader.executor;
        // A LoadTask holding the loader, the chosen item and the value 1 is handed to the loader's
        // executor.
        database.execute(new LoadTask(loader, item, 1));

        // Close burger menu
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.d();
    }

    /**
    * Show the message according with the user's selection of interests daily
    @param dailyInterest Interest of the daily message that was selected
     */
    public final void openDailyMessage(DailyInterest dailyInterest, MessageFilter filter, SortMode sortMode){
        // Selects the daily interest in the view model
        viewModel.select(new Selection(2, Arrays.asList(dailyInterest.name())));

        // Looks up today's message of the interest and observes it
        String interestName = dailyInterest.name();
        // Selection type 2 with the interest name is set first. The daily query below is then
        // built by hand on the repository's DAO rather than through a DAO method.
        DailyMessageDao dailyMessageDao = (DailyMessageDao) viewModel.repository.dao;
        // Today's date in ISO form, yyyy-MM-dd, from the device clock and default time zone. A row
        // is found only when its stored createdAt text is exactly this string.
        String today = LocalDate.now().toString();
        dailyMessageDao.getClass();
        // Two placeholders, bound by 1-based index: 1 is the interest and 2 is the date. LIMIT 1
        // keeps at most one row even if several rows share the interest and date.
        BoundQuery query = BoundQuery.acquire("SELECT * FROM dailymessage WHERE interest = ? AND createdAt = ? LIMIT 1", 2);
        if (interestName == null) {
            query.bindNull(1);
        } else {
            query.bindString(interestName, 1);
        }
        if (today == null) {
            query.bindNull(2);
        } else {
            query.bindString(today, 2);
        }
        // The live data is created for the "dailymessage" table name with a QueryCallable over the
        // bound query. Its observer receives the live data itself along with the filter, sort mode
        // and interest.
        TrackedLiveData dailyMessage = ((BaseDatabase) dailyMessageDao.database).invalidationTracker
                .createLiveData(new String[]{"dailymessage"}, new QueryCallable(dailyMessageDao, 0, query));
        dailyMessage.e(this, new DailyMessageObserver(this, filter, sortMode, dailyMessage, dailyInterest));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer as openGroup does.
        drawer.d();

    }

    /**
     * Launch the selected message
     */
    // messageId: ID of the message to be displayed
    // filterMode: type of the messages to be displayed in MessageActivity
    public final void openMessage(int messageId, MessageFilter filterMode, SortMode sortMode){
        // Launch new activity to display the message
        Intent messageIntent= new Intent(this, MessageActivity.class);

        // Pass extras to the activity
        Bundle extras = new Bundle();
        // The sort mode goes under FILTER_MODE and the filter under FILTER_START. Each is added
        // only when non-null, so MessageActivity finds the key missing rather than holding null.
        extras.putInt("MESSAGE_ID", messageId);
        if(sortMode != null){
            extras.putSerializable("FILTER_MODE", sortMode);
        }
        if(filterMode != null){
            extras.putSerializable("FILTER_START", filterMode);
        }
        // After the extras, a scale-up transition is built from the list's whole area, from 0,0 to
        // its current width and height. If the list has not been laid out yet, that width and
        // height are 0.
        messageIntent.putExtras(extras);

        // Set up transition animation
        Bundle options = TransitionOptions.scaleUp(recyclerView,0, 0, recyclerView.getWidth(), recyclerView.getHeight()).toBundle();
        Object lock = ContextHelper.lock;
        // Launch activity with the transition animation
        ActivityStarter.start(this, messageIntent , options);
    }

    /**
     * Starts onboarding with no extras and no transition options.
     */
    public final void openOnboarding(){
        // Launch onboarding activity to display onboarding screens
        UiHelper optionStyle = UiHelper.getInstance();
        optionStyle.getClass();
        Intent messageIntent= new Intent(this, OnboardingActivity.class );
        startActivity(messageIntent);
    }

}
