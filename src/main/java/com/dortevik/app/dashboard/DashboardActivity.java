package com.dortevik.app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.CustomDrawerLayout;

import core.mobile.service.request.BuzzPointsRequest;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import core.app.model.menu.MenuButton;
import core.app.service.session.account.AccountHolder;
import app.core.domain.banking.support.view.utils.Analytics;
import app.model.marketing.MarketingMessage;
import app.accountdetails.transactions.AccountDetailsFragment;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import core.app.ui.deposit.DepositSessionHelper;
import app.pelvario.ValueListener;
import core.app.ui.marketing.adapter.MarketingMessageAdapter;
import core.app.ui.sidebar.menu.SidebarMenu;
import core.app.ui.sidebar.menu.SidebarMenuAdapter;
import app.util.StringUtils;

import d.b.k.a_2;
import d.b.m.a.d_2;
import androidx.fragment.app.FragmentTransaction;
import d.v.d.o;

import java.util.List;

/**
 * Dashboard activity hosting the account details fragment and the sidebar drawer.
 ******************************************************************************/
public class DashboardActivity extends BaseActivity implements ValueListener {
    // Applies aliased images to views
    public final ButtonStyler aliasResolver = new ButtonStyler();
    /*****************************************************************************************************************************************************************************************
     * Instance variables
     *****************************************************************************************************************************************************************************************/
    // The current value of the request account customer number
    public String accountCustNumber;
    // The current value of the request history account number
    public String historyAcctNumber;
    // The state of the sami account call flag
    public boolean samiAccountCallPending;
    // The state of the sami history call flag
    public boolean samiHistoryCallPending;
    // The Views, Adapters, etc. used by this activity
    public ViewGroup leftDrawer;
    public CustomDrawerLayout drawerLayout;
    public ListView dashboardMenu;
    public a_2 drawerToggle;
    public ImageView headerImage;
    public TextView lastLogin;
    public ViewGroup menuContainer;
    public SidebarMenuAdapter menuAdapter;

    /*****************************************************************************************************************************************************************************************
     * Public methods
     *****************************************************************************************************************************************************************************************/
    @Override
    public void onSessionReset() {
        // drawerLayout is set only in onPostCreate, and only when the layout has
        // R.id.drawer_layout. The views used below are looked up in that same block, so without it
        // they are null.
        if (drawerLayout != null && drawerLayout.d(leftDrawer) != 1) {

            final AppStrings s = AppStrings.StringResources;

            // Set the drawer layout background
            aliasResolver.applyImage(leftDrawer, R.string.alias_sidebar_background_img, null);

            // Set this handler on the header background
            headerImage.setOnClickListener(null);

            // Set the header image
            aliasResolver.applyImage(headerImage, R.string.alias_sidebar_menusectionheaderbackground_img, null);

            final StringBuilder stringBuilder = new StringBuilder();
            StringUtils.appendString(s, R.string.alias_sidebar_lastlogin_txt, stringBuilder, " ");
            stringBuilder.append(s.login.lastLoginDate);
            final String loginText = stringBuilder.toString();

            // The spoken header puts the display name first when there is one: "NAME" and "Last
            // Login X" give "NAME. Last Login X". With no name it is the login text alone.
            final String loginContentDescription = s.session.displayName == null ? loginText
                    : s.session.displayName + ". " + loginText;
            headerImage.setContentDescription(loginContentDescription);

            // Set last login text
            lastLogin.setText(loginText);
            // Set last login color
            StringUtils.applyTextColor(s, R.string.alias_sidebar_last_login_color_txt, lastLogin);

            // Obtain the last login layout params
            final RelativeLayout.LayoutParams lastLoginLp = (RelativeLayout.LayoutParams) lastLogin
                    .getLayoutParams();

            // Set last login alignment
            int alignRuleType;
            // Determine the alignment
            switch (s.getInt(R.string.alias_sidebar_lastloginalignment_txt)) {

                case 0:
                    alignRuleType = RelativeLayout.ALIGN_PARENT_LEFT;
                    break;
                case 1:
                    alignRuleType = RelativeLayout.CENTER_IN_PARENT;
                    break;
                case 2:
                    alignRuleType = RelativeLayout.ALIGN_PARENT_RIGHT;
                    break;
                default:
                    // Only 0 (left), 1 (centered) and 2 (right) are accepted. Any other configured
                    // value throws and aborts the rest of the session reset.
                    throw new RuntimeException("Invalid value for last login alignment!");

            }
            // Pass the updated alignment into the layout params and set it
            lastLoginLp.addRule(alignRuleType, -1);
            lastLogin.setLayoutParams(lastLoginLp);

            // Filter the menu list so that only enabled buttons are shown

            final List<MenuButton> menuList = MenuButton.filter(SidebarMenu.buttons, SidebarMenu.options());
            // A new adapter is built on each reset from the currently enabled buttons.
            // onValueChanged refreshes whichever adapter this field holds.
            menuAdapter = new SidebarMenuAdapter(this, menuList, App.instance.getConfig().valueEngine);
            dashboardMenu.setAdapter(menuAdapter);

            // Set divider (if any) to cell separator
            final Integer separatorColor = AppStrings.StringResources.getColor(R.string.alias_sidebar_cellseparatorcolor_txt);
            if (separatorColor != null) {
                dashboardMenu.setDivider(new ColorDrawable(separatorColor));
                // The height is in pixels. Without a configured color the ListView keeps its
                // layout's divider.
                dashboardMenu.setDividerHeight(1);
            }

            // Set the onClickListener
            dashboardMenu.setOnItemClickListener((parent, view, position, id) -> {
                // -1 is View.NO_ID, so rows whose view has no id are ignored.
                if (view.getId() != -1) {
                    new ButtonClickHandler(DashboardActivity.this).onClick(view);
                }
            });

            // Set Visibility to GONE if no items are available in the drawer
            menuContainer.setVisibility(menuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

            // Load the smart dashboard
            loadSmartDashboard(null);
        }
    }

    /**
     * Does nothing when the drawer layout was never found.
     */
    public void closeDrawerIfOpen() {
        if (drawerLayout != null && drawerLayout.h(leftDrawer)) {
            drawerLayout.a(leftDrawer);
        }
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle bundle) {
        super.onBundleResult(requestCode, resultCode, bundle);
        // Only result codes 200 and 201 are recorded, and the status is stored as the code's text.
        // Any other code leaves vertifiStatus and vertifiMessage unchanged.
        if (requestCode == 8807) {
            switch (resultCode) {
                case 200:
                    AccountHolder.getInstance().vertifiStatus = "200";
                    break;
                case 201:
                    final String msg = bundle.getString(Intent.EXTRA_TEXT);
                    AccountHolder.getInstance().vertifiStatus = "201";
                    AccountHolder.getInstance().vertifiMessage = msg;
                    break;
            }
        }
    }

    // Sets up the dashboard content and launches any activity or fragment requested after login
    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        // The content view must exist before onPostCreate looks up R.id.drawer_layout and the
        // drawer views inside it.
        setContentView(R.layout.dashboard);
        // Register this activity as the value listener
        App.instance.getConfig().valueEngine.setListener(this);

        // If Vertifi is enabled, determine the device screen size and density, then pass them into the session pool
        if (AppStrings.StringResources.getBoolean(R.string.alias_is_vertifi_enabled, false)) {

            // Obtain the width and height of the device's screen
            final WindowManager wm = (WindowManager) App.instance.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            final Display d = wm.getDefaultDisplay();
            final Point p = StringUtils.getDisplaySize(d);

            // Keep the width as the shorter side
            DepositSessionHelper.screenWidth = p.x;
            DepositSessionHelper.screenHeight = p.y;

            // Keeps width as the shorter side whatever the orientation at launch: a 1920 by 1080
            // reading is stored as width 1080, height 1920. Equal sides are left as they are.
            if (DepositSessionHelper.screenWidth > DepositSessionHelper.screenHeight) {
                int temp1 = DepositSessionHelper.screenWidth;
                int temp2 = DepositSessionHelper.screenHeight;
                DepositSessionHelper.screenWidth = temp2;
                DepositSessionHelper.screenHeight = temp1;
            }

            // determine the screen density
            final DisplayMetrics displaymetrics = new DisplayMetrics();
            d.getMetrics(displaymetrics);

            // These screen fields are set only when alias_is_vertifi_enabled is true. Otherwise
            // DepositSessionHelper keeps whatever values it held.
            DepositSessionHelper.screenDensity = displaymetrics.density;
        }

        // Check for no saved instance state first
        if (savedInstanceState == null) {
            // Instantiate the AccountDetailsFragment and add it to the frame
            final AccountDetailsFragment frag = new AccountDetailsFragment();

            if (AppStrings.StringResources.getBoolean(R.string.alias_is_buzz_points_enabled, false)) {
                // Opt-in Buzz Point information
                getCallManager().execute(new BuzzPointsRequest(), true);
            }

            // Runs only on first creation. After recreation the fragment manager restores
            // fragments from saved state, and the BuzzPointsRequest, the launches and the screen
            // tracking in this block are not repeated.
            final FragmentTransaction fragTran = getSupportFragmentManager().beginTransaction();
            fragTran.add(R.id.content_frame, frag, AccountDetailsFragment.CANONICAL_NAME);
            fragTran.commit();

            // Launch the activity requested by a shortcut, if any
            if (getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null) {
                // If the class name cannot be resolved, the intent falls back to DashboardActivity
                // itself.
                Class<?> fragmentClass = DashboardActivity.class;
                try {
                    // Using reflection to get the class of the shortcut we need to launch
                    fragmentClass = Class.forName(getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                final Intent shortcutIntent = new Intent(this, fragmentClass);
                if (getIntent().hasExtra("com.dortevik.extra.SCREEN_TITLE"))
                    shortcutIntent.putExtra("com.dortevik.extra.SCREEN_TITLE", getIntent().getStringExtra("com.dortevik.extra.SCREEN_TITLE"));
                super.startActivity(shortcutIntent);
            } else {
                // An activity from a shortcut takes precedence over any fragment. Among fragments,
                // FRAGMENT_TO_LAUNCH_AFTER_LOGIN wins over the shortcut one. With neither set,
                // only the account details fragment is shown.
                String fragmentClassName = getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN");
                if (fragmentClassName == null) {
                    fragmentClassName = getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN");
                }
                // A dashboard opened to respect the start screen (the springboard's accounts after its
                // login) shows the start screen chosen in the settings.
                if (fragmentClassName == null && getIntent().getBooleanExtra("Extra.EXTRA_RESPECT_STARTSCREEN", false)) {
                    fragmentClassName = app.ui.theme.StartScreenRegistry.get().getFragmentName();
                }

                if (fragmentClassName != null) {
                    showFragmentWithArgs(fragmentClassName, null);
                }

            }

            Analytics.trackScreen(this, null, false);
        }
    }

    // Called as part of the activity lifecycle when an activity is going into permanent shutdown or when rotation occurs from landscape mode to portrait mode
    @Override
    public void onDestroy() {
        // Call the BaseActivity onDestroy
        super.onDestroy();

        // Clear the listener reference
        if (App.instance.getConfig().valueEngine.listener != null) {
            // Null-checked because the engine may hold no listener reference at this point.
            App.instance.getConfig().valueEngine.listener.clear();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Instantiate the drawer layout
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);

        // If the drawer layout is not null, finish constructing the layout
        if (drawerLayout != null) {
            // Both callbacks refresh the options menu. a(View) also clears focus from the account
            // fragment's search view when both exist.
            drawerToggle = new a_2(this, drawerLayout, R.string.global_drawer_open_label_txt,
                    R.string.global_drawerclose_label_txt) {
                @Override
                public void a(View drawerView) {
                    // Clear focus from the search view
                    final AccountDetailsFragment frag = (AccountDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                            AccountDetailsFragment.CANONICAL_NAME);
                    if (frag != null) {
                        if (frag.searchView != null) {
                            frag.searchView.clearFocus();
                        }
                    }
                    // Invalidate options menu
                    invalidateOptionsMenu();
                }

                @Override
                public void b(View view) {
                    // Invalidate options menu
                    invalidateOptionsMenu();
                }
            }; //Close of anonymous inner class

            drawerLayout.a(drawerToggle);

            drawerToggle.a(drawerToggle.b.e(GravityCompat.START) ? 1.0F : 0.0F);

            if (drawerToggle.e_4) {
                final d_2 d = drawerToggle.c;
                final int res = drawerToggle.b.e(
                        GravityCompat.START) ? drawerToggle.g : drawerToggle.f;
                if (!drawerToggle.h && !drawerToggle.a.a()) {
                    drawerToggle.h = true;
                }
                drawerToggle.a.a(d, res);
            }

            final View tempView = new View(this);
            tempView.setVisibility(View.INVISIBLE);
            tempView.setContentDescription(AppStrings.StringResources.getString(R.string.alias_global_drawer_open));

            tempView.setContentDescription(AppStrings.StringResources.getString(R.string.alias_global_drawer_close));

            // Let the marketing message container intercept touch events
            drawerLayout.setInterceptTouchEventChildId(R.id.marketing_message_container);

            // These lookups run only when drawerLayout was found. onSessionReset uses these views
            // after checking drawerLayout alone.
            leftDrawer = (ViewGroup) drawerLayout.findViewById(R.id.left_drawer);

            headerImage = (ImageView) leftDrawer.findViewById(R.id.dashboardmenu_header_image);
            lastLogin = (TextView) leftDrawer.findViewById(R.id.dashboardmenu_last_login);

            menuContainer = (ViewGroup) leftDrawer.findViewById(R.id.dashboardmenu_container);
            dashboardMenu = (ListView) menuContainer.findViewById(R.id.dashboardmenu);

            // Setup marketing messages
            final RecyclerView marketingView = (RecyclerView) leftDrawer.findViewById(R.id.marketing_message_container);
            final MarketingMessageAdapter marketingAdapter = new MarketingMessageAdapter(
                    AppStrings.StringResources.session.marketingMessages.getMessages(MarketingMessage.NavigationTarget.SIDEBAR, false));
            marketingView.setAdapter(marketingAdapter);
            // Attach a snap helper
            final o snapHelper = new o();
            snapHelper.a(marketingView);
            // Display marketing messages only if they exist
            if (marketingView.getAdapter().getItemCount() > 0
                    && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                marketingView.setVisibility(View.VISIBLE);
            } else {
                marketingView.setVisibility(View.GONE);
            }

            // Lock the drawer closed unless this is the initial activity
            if (!getIntent().getBooleanExtra("com.dortevik.global.extra.INITIAL_ACTIVITY", false))
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Hide the drawer from accessibility
            drawerLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    // Called as part of the activity lifecycle when an activity is about to go into the foreground as the result of user interaction
    @Override
    public void onResume() {
        super.onResume();

        // Check for an active Buzz Points sign up; check for success message
        if (getIntent().getBooleanExtra("com.dortevik.extra.STARTSCREEN_TELVILIA_WARNING", false)) {
            final AccountHolder accountHolder = AccountHolder.getInstance();
            final String lastName = accountHolder.lastName;
            // Resetting the extra makes the alert show once per intent. Later resumes of the same
            // activity find false and skip it.
            getIntent().putExtra("com.dortevik.extra.STARTSCREEN_TELVILIA_WARNING", false);
            showAlert(AppStrings.StringResources.getString(R.string.alias_sidebar_buzz_points_txt),
                    AppStrings.StringResources.getString(
                            R.string.alias_buzz_points_sign_up_success_message_txt) + lastName);
        }
    }

    // Called to retrieve per-instance state from an activity before being killed so that the state can be restored in onCreate(Bundle) or onRestoreInstanceState(Bundle) -
    // the Bundle populated by this method will be passed to both
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Call the BaseActivity onSaveInstanceState
        super.onSaveInstanceState(bundle);

        // Add instance variables to bundle
        bundle.putString("com.dortevik.extra.ACCOUNT_CUST_NUMBER", accountCustNumber);
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putString("com.dortevik.extra.HISTORY_ACCT_NUMBER", historyAcctNumber);
        bundle.putBoolean("com.dortevik.extra.SAMI_ACCOUNT_CALL_PENDING", samiAccountCallPending);
        bundle.putBoolean("com.dortevik.extra.SAMI_HISTORY_CALL_PENDING", samiHistoryCallPending);

    }

    /*****************************************************************************************************************************************************************************************
     * ValueListener Methods
     *****************************************************************************************************************************************************************************************/

    // Handles events sent from a ValueListener
    @Override
    public void onValueChanged(int valId, int kind) {
        // Refresh the sidebar menu
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Same test and call as closeDrawerIfOpen. Back reaches the base handling only when that
        // test fails.
        if (drawerLayout != null && drawerLayout.h(leftDrawer)) {
            drawerLayout.a(leftDrawer);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_M:
                if (event.isCtrlPressed()) {
                    if (drawerLayout != null
                            && drawerLayout.h(leftDrawer)) {
                        drawerLayout.a(leftDrawer);
                    } else {
                        if (drawerLayout != null
                                && !drawerLayout.h(leftDrawer)) {
                            drawerLayout.k(leftDrawer);
                        }
                    }
                }
                // Every M key-up is consumed here, with or without Ctrl, so it never reaches the
                // base handler. Only Ctrl+M acts on the drawer.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.a(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore instance variables from bundle
        accountCustNumber = savedInstanceState.getString("com.dortevik.extra.ACCOUNT_CUST_NUMBER");
        // A missing key restores null for the strings and false for the flags.
        historyAcctNumber = savedInstanceState.getString("com.dortevik.extra.HISTORY_ACCT_NUMBER");
        samiAccountCallPending = savedInstanceState.getBoolean("com.dortevik.extra.SAMI_ACCOUNT_CALL_PENDING");
        samiHistoryCallPending = savedInstanceState
                .getBoolean("com.dortevik.extra.SAMI_HISTORY_CALL_PENDING");
    }
}
