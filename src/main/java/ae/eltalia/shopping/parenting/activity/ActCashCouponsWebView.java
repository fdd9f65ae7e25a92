/*
 * Shows the cashback page from UrlConfig in a CommonWebView for a logged-in user. initWebView
 * builds the web view and ends by calling loadUrlFromIntent, which stores the URL in url and
 * currentUrl and goes through requestPage to loadWebPage. onNewIntent, onRetry and some activity
 * results repeat that path. Leaving by back or through onStop copies web cookies into the user
 * session. A logout broadcast between onCreate and onDestroy closes the screen.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.analytics3.RequestHandler;
import app.callback.DismissListener;
import app.common.LoginSyncUtils;
import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.config.UserProfile;

public class ActCashCouponsWebView extends BaseActivity {

	private Context context;
	private LinearLayout container;
	private String currentUrl = "";
	private app.config.UserProfile loginManager;

	private SessionReceiver sessionReceiver;
	private View progressView;
	/**
	 * The page to load, set by loadUrlFromIntent. The runnables in loadWebPage read it when they
	 * run, not when they are posted.
	 */
	private String url = "";
	public boolean loggedIn = false;
	private CommonWebView webView;

	// Closes the screen when the user is no longer logged in.
	private class SessionReceiver extends BroadcastReceiver {

		private SessionReceiver() {}

		/**
		 * Reached for the logout action registered in onCreate. It finishes only when UserProfile
		 * confirms the user is logged out.
		 */
		public void onReceive(Context context, Intent intent) {
			if (!app.config.UserProfile.getInstance(ActCashCouponsWebView.this.getApplicationContext()).isLoggedIn()) {
				ActCashCouponsWebView.this.finish();
			}
		}
	}

	/**
	 * The intent argument is not read. Each call takes the cashback URL from UrlConfig, so a new
	 * intent reloads the same page.
	 */
	private void loadUrlFromIntent(Intent intent) {
		this.url = app.config.UrlConfig.getInstance().getCashbackUrl();
		currentUrl = this.url;
		requestPage();
	}

	private void initWebView() {
		initCommonViews();
		this.context = this;
		this.container = findViewById(R.id.llar_webview);
		progressView = findViewById(R.id.progress_bar_wait);
		progressView.setVisibility(View.VISIBLE);

		this.webView = new CommonWebView(this.context);
		this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Loading events drive the base activity's progress dialog, and load errors become an
		// alert. The other callbacks are empty.
		this.webView.initialize("ActCashCouponsWebView",
				this,
				true,
				new CommonWebView.WebViewCallback() {
					@Override
					public void onPageStarted3(WebView wv_common, String url, Bitmap favicon) {
					}

					@Override
					public void showLoading() {
						showProgressDialog();
					}

					@Override
					public void onShortListUpdated(PageTypeModel pageTypeModel) {
					}

					@Override
					public void onLoginRequested(PageTypeModel pageTypeModel) {
					}

					@Override
					public void hideLoading() {
						hideProgressDialog();
					}

					@Override
					public void onReceivedError2(WebView wv_common, int errorCode, String description, String failingUrl) {
						// The alert needs a window that is still alive and shown, so nothing is
						// raised for a finishing or hidden screen.
						if (!isFinishing())
							if (isActivityVisible) {
								DialogUtils.showAlert(context,
										"Error !",
										"Please try again.",
										new DismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});
							}
					}

					@Override
					public void onRedirectUrl(String url) {
					}

					@Override
					public void onPageFinished3(WebView wv_common, String url) {
					}
				}
		);
		this.webView.setWebChromeClient(
				new WebChromeClient() {
					@Override
					public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
						Logger.getInstance().logError("ActCashCouponsWebView", "Console Message:" + consoleMessage);
						if (consoleMessage != null) {
							// The try/catch keeps a failure in collecting or sending the report
							// inside this handler. The result from super is returned either way.
							try {
								RequestHandler.getInstance().logConsoleMessage(
										consoleMessage,
										"ActCashCouponsWebView",
										currentUrl,
										"",
										"Console WV cash coupons webview",
										LoginSyncUtils.getPendingParams().toString(),
										webView.getUrl()
								);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return super.onConsoleMessage(consoleMessage);
					}
				}
		);
		this.container.addView(this.webView);
		UserProfile userProfile = UserProfile.getInstance(this.context);
		this.loginManager = userProfile;
		this.loggedIn = userProfile.isLoggedIn();
		// Loading is the last step of setup, so the web view is attached and loggedIn is read
		// before the first request goes out.
		loadUrlFromIntent(getIntent());
	}

	/**
	 * A logged-out user gets no sign-in dialog here; the method does nothing. Logged in but
	 * offline, it shows the no-network view instead of loading.
	 */
	private void requestPage() {
		if (app.config.UserProfile.getInstance(this).isLoggedIn()) {
			if (AppUtils2.isNetworkAvailable(getActivityContext())) {
				Logger.getInstance().logError("ActCashCouponsWebView", "wvUrl:" + this.url);
				loadWebPage();
			} else {
				showNoNetworkView();
			}
		}
	}

	/**
	 * Logged in, the URL is loaded with login sync parameters so the page can share the app
	 * session. Logged out, it is loaded without them. The progress dialog is shown first in both
	 * cases.
	 */
	public void loadWebPage() {
		showProgressDialog();
		if (app.config.UserProfile.getInstance(this.context).isLoggedIn()) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(url,
								LoginSyncUtils.buildLoginSyncParams(context));
					}
				});
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl(url);
				}
			});
		}
	}

	@Override
	public void onRetry() {
		requestPage();
	}

	@Override
	public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.getInstance().logError("ActCashCouponsWebView", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
		if (requestCode == LOGIN_REQUEST) {
			if (resultCode == 10001)
				finish();
			else if (resultCode == Activity.RESULT_OK) {
				// After a successful login, the page is asked through its JavaScript bridge to
				// recheck the app login status. requestPage then loads it again with fresh sync
				// parameters.
				if (this.loginManager.isLoggedIn()) {
					this.webView.evaluateJavascript("javascript:MobileBridge.checkapploginstatus(apploginstatus())", null);
				}
				requestPage();
			}
		} else if (requestCode == 6666) {
			requestPage();
		}
	}

	public void onBackPressed() {
		LoginSyncUtils.syncUserFromCookies(this.context, this.webView.getUrl());
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cash_coupons);

		// Only Android 8.0 (API 26) leaves the orientation unspecified. Every other level locks
		// the screen to portrait.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		initWebView();

		this.sessionReceiver = new SessionReceiver();
		android.content.IntentFilter intentFilter1 = new android.content.IntentFilter();
		intentFilter1.addAction(getString(R.string.action_logout));

		// From API 33 on, the receiver is registered as not exported, so other apps cannot send it
		// the logout action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(this.sessionReceiver, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(this.sessionReceiver, intentFilter1);

		sendScreenView("");
	}

	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(this.sessionReceiver);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadUrlFromIntent(intent);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission result goes to the web view as well as to the base class.
		this.webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onStop() {
		super.onStop();
		// The null check covers a stop before initWebView has set both fields. Syncing here as
		// well as in onBackPressed updates the session whenever the screen leaves view.
		if (this.webView != null && this.context != null) {
			LoginSyncUtils.syncUserFromCookies(this.context, this.webView.getUrl());
		}
	}

	@Override
	public void onRefresh() {
	}
}
