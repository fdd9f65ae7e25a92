/*
 * Shows the signed-in user's voucher details page inside a CommonWebView, and closes itself once
 * the user is logged out. onCreate builds the web view. requestCoupons then checks login and
 * network and goes through reloadCoupons to loadCouponUrl, which reads the voucher URL from
 * UrlConfig and loads it with login sync parameters. currentUrl and lastUrl keep that URL for
 * logging and console reports. A logout broadcast reaches SessionReceiver between onCreate and
 * onDestroy. Leaving through back first copies web cookies into the user session.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import app.config.UrlConfig;
import app.config.UserProfile;

import java.util.ArrayList;

public class ActCashCoupons extends BaseActivity {

	private LinearLayout container;
	Context context;
	/**
	 * The URL last handed to the web view. The console handler reports it next to the web view's
	 * own current URL, which can differ after in-page navigation.
	 */
	private String currentUrl = "";
	private app.config.UserProfile loginManager;
	public final String logTag = "AccCashCoupon";
	private String requestKey = "jobj_req";

	private View progressView;


	ArrayList items = new ArrayList();
	private String lastUrl = "";
	/**
	 * A snapshot of the login state, taken once at the end of initWebView. The checks elsewhere in
	 * this class ask UserProfile again instead of reading it.
	 */
	public boolean loggedIn = false;

	private SessionReceiver sessionReceiver;
	private CommonWebView webView;

	// Closes the screen when the user is no longer logged in.
	private class SessionReceiver extends BroadcastReceiver {

		private SessionReceiver() {}

		/**
		 * Runs for the logout action registered in onCreate. The login state is read again from
		 * UserProfile rather than taken from the broadcast, and the screen closes only when that
		 * reports logged out.
		 */
		public void onReceive(Context context, Intent intent) {
			if (!app.config.UserProfile.getInstance(ActCashCoupons.this.getApplicationContext()).isLoggedIn()) {
				ActCashCoupons.this.finish();
			}
		}
	}

	private void initWebView() {

		initCommonViews();
		this.context = this;
		this.container = findViewById(R.id.llar_webview);
		progressView = findViewById(R.id.progress_bar_wait);
		progressView.setVisibility(View.VISIBLE);

		this.webView = new CommonWebView(this.context);
		// The full container width, and the height of the page content.
		this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Loading events from the web view drive the base activity's progress dialog, and load
		// errors become an alert. The remaining callbacks are left empty.
		this.webView.initialize(logTag,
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
						// The alert is raised only while the activity is not finishing and is
						// visible, because a dialog needs a live, shown window to attach to.
						if (!isFinishing()) {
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
						Logger.getInstance().logError(logTag, "Console Message:" + consoleMessage);
						if (consoleMessage != null) {
							// The try/catch keeps a failure in collecting or sending the report
							// inside this handler. The result from super is returned either way.
							try {
								RequestHandler.getInstance().logConsoleMessage(
										consoleMessage,
										logTag,
										currentUrl,
										"",
										"Console WV cash coupons",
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
	}

	/**
	 * This is the entry point from onCreate. Logged in with network, it goes to reloadCoupons.
	 * Logged in but offline, it shows the no-network view. Logged out, it shows the sign-in dialog
	 * titled with sign_in_title.
	 */
	private void requestCoupons() {
		if (app.config.UserProfile.getInstance(this).isLoggedIn()) {
			if (AppUtils2.isNetworkAvailable(getActivityContext())) {
				reloadCoupons();
				// runOnUiThread runs its task at once when called on the UI thread, as it is from
				// onCreate, so lastUrl is already set when it is logged here.
				Logger.getInstance().logError(logTag, "makeRequest" + this.lastUrl);
				return;
			}
			showNoNetworkView();
			return;
		}
		DialogUtils.showSignInDialog(this, getResources().getString(R.string.sign_in_title));
	}

	/**
	 * Loads with login sync parameters so the web page can share the app session. This is also the
	 * retry target and the follow-up to a successful login. When logged out, it shows the sign-in
	 * dialog titled with cash_coupons instead.
	 */
	private void loadCouponUrl() {
		if (UserProfile.getInstance(this).isLoggedIn()) {
			if (AppUtils2.isNetworkAvailable(getActivityContext())) {
				this.lastUrl = UrlConfig.getInstance().getMyVoucherDetailsUrl();
				this.currentUrl = this.lastUrl;
				this.webView.loadUrl(this.lastUrl, LoginSyncUtils.buildLoginSyncParams(this));
			} else
				showNoNetworkView();
		} else {
			DialogUtils.showSignInDialog(this, getResources().getString(R.string.cash_coupons));
		}
	}

	@Override
	public void onRetry() {
		loadCouponUrl();
	}

	@Override
	public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.getInstance().logError("AccCashCoupon", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
		// A login result of 10001 closes the screen, and RESULT_OK loads the vouchers now that the
		// user is signed in. Any other result code leaves the screen unchanged.
		if (requestCode == LOGIN_REQUEST) {
			if (resultCode == 10001)
				finish();
			else if (resultCode == Activity.RESULT_OK)
				loadCouponUrl();
		}
	}

	public void onBackPressed() {
		// Cookies are synced before going back, so a login or logout done inside the web page
		// reaches the app session even when this back press closes the screen.
		LoginSyncUtils.syncUserFromCookies(this.context, this.webView.getUrl());
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cash_coupons);
		initWebView();
		requestCoupons();

		this.sessionReceiver = new SessionReceiver();
		android.content.IntentFilter intentFilter1 = new android.content.IntentFilter();
		intentFilter1.addAction(getString(R.string.action_logout));
		// From API 33 on, the receiver is registered as not exported, so other apps cannot send it
		// the logout action. Older levels use the overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(this.sessionReceiver, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(this.sessionReceiver, intentFilter1);

		sendScreenView("");
	}

	protected void onDestroy() {
		super.onDestroy();
		Logger.getInstance().logError("AccCashCoupon", "onDestroy");
		// This pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		unregisterReceiver(this.sessionReceiver);
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Shows the progress dialog, then runs loadCouponUrl on the UI thread. Both branches end
	 * there, and loadCouponUrl checks login again itself, showing the sign-in dialog instead of
	 * loading when the user is logged out.
	 */
	public void reloadCoupons() {
		showProgressDialog();
		if (app.config.UserProfile.getInstance(this.context).isLoggedIn()) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						loadCouponUrl();
					}
				});
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					loadCouponUrl();
				}
			});
		}
	}
}
