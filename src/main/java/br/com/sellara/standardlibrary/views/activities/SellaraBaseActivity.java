package br.com.sellara.standardlibrary.views.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.EditText;

import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.SellaraConstants;
import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.controllers.AdsRevenueController;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.encouragings.CustomEncouraging;
import br.com.sellara.standardlibrary.models.encouragings.GifitEncouraging;
import br.com.sellara.standardlibrary.models.encouragings.RateEncouraging;
import br.com.sellara.standardlibrary.models.encouragings.ShareAppEncouraging;
import br.com.sellara.standardlibrary.models.network.INetworkListener;
import br.com.sellara.standardlibrary.models.network.NetworkReceiver;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;
import br.com.sellara.standardlibrary.util.PackageUtil;
import br.com.sellara.standardlibrary.views.customs.Encouraging;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base activity that wires up analytics, ads and encouraging dialogs, and loads ads when the
 * network comes back. Subclasses supply initializeEncouragins and addListeners.
 */
public abstract class SellaraBaseActivity extends AppCompatActivity implements INetworkListener {
    /**
     * Ferramenta de analytics
     */
    protected Analytics analytics;

    protected AdsRevenueController adsRevenueController;

    /**
     * Holds the encouragings registered through the add*Encouraging methods. They are checked on
     * every onResume.
     */
    protected Encouraging encouraging = new Encouraging();

    /**
     * Icone padrão do "3 dots" do overflow menu
     */
    private int overflowMenuIcon = R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;

    /**
     * Only one listener is kept. A later addWappInstallationListener call replaces the earlier
     * one.
     */
    private IWappInstallationListener wappInstallationListener;

    /**
     * Starts false, so the first check notifies the listener only if WhatsApp is installed.
     */
    private boolean hasWhatsapp = false;

    /**
     * Items moved by addToOverflowMenu. They are added to the submenu again each time the options
     * menu is created.
     */
    private ArrayList<MenuItem> childMenuItems = new ArrayList<>();

    /**
     * Stays null until onCreateOptionsMenu runs. Before that, enableEncouragingsMenuItems does
     * nothing.
     */
    private Menu menu = null;

    /**
     * Created on the first add call. Later calls keep this instance and its original parameters.
     */
    private RateEncouraging rateEncouraging;

    private ShareAppEncouraging shareEncouraging;

    protected boolean googleServiceAvailable;

    abstract protected void initializeEncouragins();

    abstract protected void addListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SellaraBaseApplication application = ((SellaraBaseApplication) getApplication());

        analytics = application.getAnalytics();
        // Only SUCCESS counts as available. It is read once here and passed to the ads controller,
        // which is not updated later.
        googleServiceAvailable = application.getGoogleServicesAvailableCode() == ConnectionResult.SUCCESS;
        // Built in onCreate so it already exists when onResume, onPause and onDestroy use it.
        adsRevenueController = new AdsRevenueController(this, analytics, googleServiceAvailable, application.isBuildConfigDebug());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after every subclass onCreate has finished, so encouragings and listeners are set
        // up once per creation.
        initializeEncouragins();

        addListeners();
    }

    @Override
    protected void onDestroy() {
        adsRevenueController.destroyAds();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregistered here and registered again in onResume, so network callbacks, and the ad
        // loads they trigger, only happen while the activity is in the foreground.
        NetworkReceiver.getInstance().unregisterReceiver(this);
        adsRevenueController.pauseAdsBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkReceiver.getInstance().registerReceiver(this, this);
        if (analytics != null) {
            analytics.sendPageView(this);
        }
        verifyGooglePlayServicesInstallation();

        adsRevenueController.resumeAdsBanner();

        // The check runs in the background, so hasWhatsapp can still hold the previous value if a
        // share happens right after resume.
        verifyWhatsAppInstallation();
        // Called on every resume. An encouraging past its threshold that has not been answered
        // shows again each time.
        encouraging.show(this);
    }

    private void verifyWhatsAppInstallation() {
        new VerifyWhatsAppInstallationTask().execute();
    }

    private void verifyGooglePlayServicesInstallation() {
        int apiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if ((apiAvailability == ConnectionResult.SERVICE_MISSING) || (apiAvailability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) ||
                (apiAvailability == ConnectionResult.SERVICE_DISABLED)) {
            // Failures while showing the dialog are only logged, so onResume goes on to ads and
            // encouragings.
            try {
                GoogleApiAvailability.getInstance().getErrorDialog(this, apiAvailability, 1).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids listed here return true. Any other id goes to the superclass.
        boolean consumed = true;
        int id = item.getItemId();
        if (id == R.id.action_like) {
            onOpenFacebookAction();
        } else if (id == R.id.action_share) {
            onShareAction();
        } else if (id == R.id.action_about) {
            onAbout();
        } else if (id == R.id.action_rate) {
            onRate();
        } else if (id == R.id.action_see_gifit) {
            onSeeGifit();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed on both down and up, so it never reaches the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:

                    return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }


    /**
     * Método que adiciona um encorajamento de nota do app para quando atingir o determinado número de acessos.
     *
     * @param activationCount  o número de acessos necessário para ativar o encourajamento.
     * @param messageSRC       a mensagem do encourajamento, por exemplo se a mensagem fosse "Você curte o app, não é?" usar R.sgtring.mensagem
     * @param acceptButtonSRC  mensagem de acesso do botão de aceitar encorajamento, por exemplo: R.string.aceito
     * @param denyButtonSRC    mensagem de aceite do botão não aceitar encorajamento, por exemplo: R.string.nao_aceito
     */
    protected void addRateEncouraging(int activationCount, int messageSRC, int acceptButtonSRC, int denyButtonSRC) {
        // Only the first call's parameters are used. The instance is also what makes the rate menu
        // item visible.
        if (rateEncouraging == null) {
            rateEncouraging = new RateEncouraging(this, activationCount, messageSRC, acceptButtonSRC, denyButtonSRC);
        }
        // Unlike share, rate is registered whatever activationCount is. With a count of 0 or less
        // it appears on the first check.
        encouraging.addEncouraging(this, rateEncouraging);
    }

    /**
     * Método que adiciona um encorajamento de compartilhar o app para quando atingir o determinado número de acessos.
     *
     * @param activationCount  o número de acessos necessário para ativar o encourajamento.
     * @param messageSRC       a mensagem do encourajamento, por exemplo se a mensagem fosse "Você curte o app, não é?" usar R.sgtring.mensagem
     * @param acceptButtonSRC  mensagem de acesso do botão de aceitar encorajamento, por exemplo: R.string.aceito
     * @param denyButtonSRC    mensagem de aceite do botão não aceitar encorajamento, por exemplo: R.string.nao_aceito
     */
    protected void addShareEncouraging(int activationCount, int messageSRC, int acceptButtonSRC, int denyButtonSRC) {
        if (shareEncouraging == null) {
            shareEncouraging = new ShareAppEncouraging(this, activationCount, messageSRC, acceptButtonSRC, denyButtonSRC);
        }
        // A count of 0 or less still creates the share encouraging, so its menu item shows, but
        // its dialog is never scheduled.
        if (activationCount > 0) {
            encouraging.addEncouraging(this, shareEncouraging);
        }
    }

    /**
     * Método que adiciona um encorajamento para o Gifit
     *
     * @param activationCount o número de acessos necessário para ativar o encourajamento.
     */
    protected void addGifitEncouraging(int activationCount) {
        // Only the language is compared, so any Portuguese locale qualifies, pt-PT included. Other
        // languages register nothing.
        if (Locale.getDefault().getLanguage().equals(new Locale("pt", "BR").getLanguage())) {
            encouraging.addEncouraging(this, new GifitEncouraging(this, activationCount));
        }
    }

    /**
     * Método que adiciona um encorajamento customizável.
     *
     * @param activationCount         o número de acessos necessário para ativar o encourajamento.
     * @param messageSRC              a mensagem do encourajamento, por exemplo se a mensagem fosse "Você curte o app, não é?" usar R.sgtring.mensagem
     * @param acceptButtonSRC         mensagem de acesso do botão de aceitar encorajamento, por exemplo: R.string.aceito
     * @param denyButtonSRC           mensagem de aceite do botão não aceitar encorajamento, por exemplo: R.string.nao_aceito
     * @param customEncouragingListener
     */
    protected void addCustomEncouraging(int activationCount, int messageSRC, int acceptButtonSRC, int denyButtonSRC, CustomEncouraging.CustomEncouragingListener customEncouragingListener) {
        // Encouraging keeps one instance per class, so a second custom encouraging is dropped.
        encouraging.addEncouraging(this, new CustomEncouraging(this, activationCount, messageSRC, acceptButtonSRC, denyButtonSRC, customEncouragingListener));
    }

    protected void enableEncouragingsMenuItems() {
        if (menu != null) {
            // Each item is shown only if its encouraging was created.
            if (rateEncouraging != null)
                menu.findItem(R.id.action_rate).setVisible(true);
            if (shareEncouraging != null)
                menu.findItem(R.id.action_share).setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_group_more);
        menuItem.setIcon(overflowMenuIcon);
        SubMenu subMenu = menuItem.getSubMenu();

        // Only the group, id, order and title are copied. Icons and other item attributes are not.
        for (MenuItem item : childMenuItems) {
            subMenu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
        }

        // Kept for enableEncouragingsMenuItems, which can run outside menu callbacks.
        this.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so encouragings added after the menu was created
        // still reveal their items.
        enableEncouragingsMenuItems();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Method para definição do icon do overflow menu.
     *
     * @param iconResId o icone do overflow menu
     */
    protected void setOverflowMenuIcon(int iconResId) {
        overflowMenuIcon = iconResId;
    }

    protected void addToOverflowMenu(int menuItemId, Menu menu) {
        // The item is removed from the given menu and kept until the next onCreateOptionsMenu.
        // Each call appends, so calling again with the same id adds it to the submenu again.
        childMenuItems.add(menu.findItem(menuItemId));
        menu.removeItem(menuItemId);
    }

    /**
     * Método para quando clicar no botão de visitar a página da desenvolvedora na google play store no menu.
     */
    protected void onSellaraStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));

        if (analytics != null) {
            analytics.sendEvent(analytics.getAnalyticsEvents().visitSellaraGooglePlayStore());
        }
    }

    private void onSeeGifit() {
        // The referrer is URL-encoded (%3D is '=', %26 is '&', %2520 is an encoded "%20"). Only
        // the utm_source value comes from resources.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SellaraConstants.GIFIT_PACKAGE + "&referrer=utm_source%3D" + getString(R.string.gifit_encouraging_utm_source) + "%26utm_medium%3Dencouragement-menu%26utm_campaign%3DGifit%2520fixa")));
        if (analytics != null) {
            analytics.sendEvent(analytics.getAnalyticsEvents().visitGifitPlayStore());
        }
    }

    private void onRate() {
        encouraging.showEncouragementDialog(this, rateEncouraging);
    }

    /**
     * Método que mostra o dialog de sobre.
     */
    protected void onAbout() {
        AlertDialogUtil.showAboutAlert(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store page is opened before the about dialog is dismissed.
                onSellaraStore();
                dialog.dismiss();
            }
        });
    }

    /**
     * Método para quando o usuário pedir para compartilhar o app.
     */
    protected void onShareAction() {
        AlertDialogUtil.showShareAppConfirmAlert(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button shares the text typed in the dialog's edit field.
                        // The other button shares with a null message.
                        String message = ((EditText)((AlertDialog)dialog).findViewById(R.id.share_app_dialog_edit)).getText().toString();
                        shareApp(message);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareApp(null);
                        dialog.dismiss();
                    }
                }
        );
    }

    private void shareApp(String message) {
        // The analytics event depends on hasWhatsapp, not on which app the user actually picks.
        startActivity(PackageUtil.buildShareAppIntent(this, message));

        if (hasWhatsapp) {
            if (analytics != null) {
                analytics.sendEvent(analytics.getAnalyticsEvents().shareAppWhatsapp());
            }
        } else {
            if (analytics != null) {
                analytics.sendEvent(analytics.getAnalyticsEvents().shareAppOthers());
            }
        }
    }

    /**
     * Método para quando clicar em abrir a página do facebook no menu.
     */
    protected void onOpenFacebookAction() {
        try {
            // If no app can open the page, an alert is shown and no analytics event is sent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SellaraConstants.FACEBOOK_PAGE)));
            if (analytics != null) {
                analytics.sendEvent(analytics.getAnalyticsEvents().visitFacebookPageDirect());

            }
        } catch (ActivityNotFoundException ex) {
            AlertDialogUtil.showBugAlert(this, getString(R.string.web_browser_not_found));
        }
    }

    protected void addWappInstallationListener(IWappInstallationListener wappInstallationListener) {
        this.wappInstallationListener = wappInstallationListener;
    }

    @Override
    public void onNetworkOn() {
        // Ads are loaded on the UI thread, whatever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsRevenueController.loadAds();
            }
        });
    }

    @Override
    public void onNetworkOff() {

    }

    /**
     * Class que verifica se o WhatsApp está instalado
     */
    private class VerifyWhatsAppInstallationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The package lookup runs on the background thread. The listener is called only when
            // the status changes, and on the UI thread.
            final boolean isWhatsAppInstalled = PackageUtil.isWhatsAppInstalled(SellaraBaseActivity.this);
            if (hasWhatsapp != isWhatsAppInstalled) {
                hasWhatsapp = isWhatsAppInstalled;

                if (wappInstallationListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wappInstallationListener.onChangeWappInstallationStatus(isWhatsAppInstalled);
                        }
                    });
                }
            }
            return null;
        }
    }
}
