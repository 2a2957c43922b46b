/*
 * Base screen that shows a web page for a signed-in account through a presenter. onCreate finds
 * the progress bar and web view, asks the subclass for an interactor that wraps the web view, then
 * for a presenter built on it and the account login, and calls start and loadContent before it
 * sets up the toolbar. The presenter answers through the PresenterView methods, and every finish
 * calls its onFinish first.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.uikit.view.pulltorefresh.IndeterminateProgressBar;

public abstract class AbstractAuthorizedWebViewActivity<P extends WebViewPresenter, I extends WebViewInteractor> extends AccessActivity implements WebViewPresenter.PresenterView {

    private IndeterminateProgressBar progressBar;
    private WebView webView;
    protected P presenter;

    /**
     * The account_login extra wins when it is non-empty; otherwise the login of the current
     * mailbox profile is used, or null when there is no profile. For example, an empty extra falls
     * through to the profile.
     */
    private String getAccountLogin() {
        String loginFromExtra = getIntent().getStringExtra("account_login");
        if (!TextUtils.isEmpty(loginFromExtra)) {
            return loginFromExtra;
        }
        final MailboxProfile profile = ((MailApplication) getApplication()).getMailboxContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    /**
     * Called once in onCreate after createInteractor; the result is stored in presenter and must
     * be non-null, since start, loadContent and finish call it directly.
     */
    protected abstract P createPresenter(Context context, I interactor, String accountName);

    /**
     * Receives the web view found by id authorized_web_view, so any layout from getLayoutId must
     * contain it.
     */
    protected abstract I createInteractor(WebView webView);

    protected P getPresenter() {
        return presenter;
    }

    protected String getUrlExtra() {
        return getIntent().getStringExtra("extra_url");
    }

    protected String getExtraUrlType() {
        return getIntent().getStringExtra("extra_url_type");
    }

    public WebView getWebView() {
        return webView;
    }

    private void applyTheme() {
        StatusBarHelper.applyLeelooStyle(this);
    }

    /**
     * Clears the title so that only setTitle2 fills it, and takes the up icon from the toolbar
     * configuration built for getToolbarTheme. The layout must hold a CustomToolbar with id
     * toolbar.
     */
    protected void setupToolbar() {
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ToolbarManager delegate = new ToolbarConfigurator().configure(this, toolbar, getToolbarTheme());
        getSupportActionBar().setHomeAsUpIndicator(delegate.getToolbarConfiguration().getNavigationIcon());
    }

    /**
     * Subclasses override this to theme the toolbar; the default passes null to the configurator.
     */
    protected ToolbarConfiguration getToolbarTheme() {
        return null;
    }

    protected void onHomePressed() {
        onBackPressed();
    }

    protected boolean shouldChangeAccount() {
        return getIntent().getBooleanExtra("extra_change_account", false);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Lets the presenter react before the activity goes away; it needs the presenter created in
     * onCreate.
     */
    @Override
    public void finish() {
        getPresenter().onFinish();
        super.finish();
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setTitle2(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        progressBar = (IndeterminateProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.authorized_web_view);
        // The interactor is built first because the presenter receives it; the presenter gets the
        // application context, not the activity.
        presenter = createPresenter(getApplicationContext(), createInteractor(webView), getAccountLogin());
        presenter.start();
        presenter.loadContent();
        setupToolbar();
        applyTheme();
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    protected int getLayoutId() {
        return R.layout.web_view_activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomePressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /**
     * Shows the login in a long toast, then finishes on a later pass of the message loop instead
     * of inside this callback.
     */
    @Override
    public void showUnauthorizedError(String login) {
        Toast.makeText(this, getString(R.string.unauthorized_error, login), Toast.LENGTH_LONG).show();
        finishDeferred();
    }

    @Override
    public void setLoading(boolean loading) {
        // The bar is shown only when the web view config allows account change; loading with that
        // flag off leaves the bar as it was, while false always hides and stops it.
        if (loading && isAccountChangeEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setRunning(true);
        } else if (!loading) {
            progressBar.setVisibility(View.GONE);
            progressBar.setRunning(false);
        }
    }

    private boolean isAccountChangeEnabled() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration().getWebViewConfig().isAccountChangeEnabled();
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a thread that has
     * one.
     */
    private void finishDeferred() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
