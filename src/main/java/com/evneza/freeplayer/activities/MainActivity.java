/*
 * Runs the player's main screen: a ViewPager2 of five list fragments held in tabPages and served
 * by MainPagerAdapter, with a tab strip, a search bar, a back-to-top button and a profile button
 * or avatar. onCreate builds the views and pages, passes a fresh launch intent to handleIntent,
 * runs checkVersionConfig, registers a local broadcast receiver, may start SearchService and
 * starts a VastLoader. handleIntent routes picture-in-picture returns and shared text to the
 * player activities, and onNewIntent chooses between it and refreshData. maybeShowRandomDialog
 * fills the shareDialog and randomRateDialog fields, and onStart dismisses them when the activity
 * comes back into view.
 */
package com.evneza.freeplayer.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.stream.UserProfile;
import app.login.LoginView;
import app.main.install.model.BaseEntry;
import app.main.install.model.DeviceInfo;
import app.main.install.model.PlaybackEntry;
import app.analytics.AnalyticsTracker;
import app.crypto.DebugLog;
import app.ui.actions.VideoBaseActivity;
import app.ui.actions.TabTitleSetter;
import app.ui.actions.MainAnimatorEndListener;
import app.player.ui.ForYouFragment;
import app.player.ui.HomeFeedFragment;
import app.player.ui.TabbedHomeFragment;
import app.player.ui.HomeListFragment;
import app.player.ui.AuthAwareListFragment;
import app.player.ui.HomeFragment;
import app.ads.vast.VastLoader;
import app.ads.vast.DownloadApkTask;
import app.ads.vast.RetryAsyncTask;
import app.providers.AppUpdateInfo;
import app.providers.AppUpdateInfoBase;
import app.providers.AppUpdateManager;
import app.resources.update.AppUpdateUtils;
import app.tasks.OnCompleteListener;
import app.tasks.Task;
import dialogs.RateDialog;
import dialogs.RandomShareDialog;
import dialogs.LoadingDialog;
import dialogs.AlertDialogFragment;
import dialogs.VastPlayerDialog;
import app.util.AppUtils;
import util.text.TextBuilders;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.services.SearchService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends VideoBaseActivity
		 implements View.OnClickListener, RetryAsyncTask.Callback
{
	/**
	 * Same key as the boolean extra that onNewIntent checks to pick refreshData over handleIntent.
	 */
	public static String dataRefresh = "data_refresh";
	public ViewPager2  viewPager;
	public AppBarLayout appBarLayout;
	public View         backTopView;
	public TabLayout    tabLayout;
	public View meButton, searchLayout;
	public TextView     searchHint;
	public ImageView    userThumbnail;
	public MainPagerAdapter pagerAdapter;
	public AdReceiver adReceiver;
	public AppUpdateManager updateManager;
	public AppUpdateInfoBase updateInfo;
	public LoadingDialog loadingDialog;
	public RandomShareDialog shareDialog;
	public RateDialog randomRateDialog;
	/**
	 * Tells the first onStart apart from later ones: it only ever moves from 0 to 1.
	 */
	public int    startCount;
	/**
	 * Ordered page list whose index is the ViewPager position; index 1 is the page shown at start
	 * and the one refreshData reloads.
	 */
	public List<AuthAwareListFragment> tabPages;
	/**
	 * Set by handleIntent from the "from_pip" extra of the latest handled intent.
	 */
	public boolean fromPip;

	/**
	 * Static bridge so the anonymous update listener in checkVersionConfig can reach the dialog
	 * logic.
	 */
	public static void triggerRandomCheck(MainActivity instance)
	{
		instance.maybeShowRandomDialog();
	}

	@Override
	public void onClick(View view)
	{
		if(view == backTopView)
		{
			int index = viewPager.getCurrentItem();
			// Guards the lookup below: with five pages and current index 4, size 5 is not below 5,
			// so it passes; a shorter list returns instead of throwing.
			if(tabPages == null || tabPages.size() < index + 1)
			{
				return;
			}
			AuthAwareListFragment fragment = tabPages.get(index);
			RecyclerView recyclerView = fragment.recyclerView;
			if(recyclerView != null)
			{
				recyclerView.scrollToPosition(0);
			}
			// Setting the behavior's offset back to 0 re-expands an app bar that scrolled away, so
			// the header shows again with the list at its top; other behaviors are left alone.
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
			CoordinatorLayout.Behavior behavior = params.getBehavior();
			if(behavior instanceof AppBarLayout.Behavior)
			{
				AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
				int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
				if(topAndBottomOffset != 0)
				{
					appBarLayoutBehavior.setTopAndBottomOffset(0);
				}
			}
		}
		else if(view == searchLayout)
		{
			// Same flag that chose the search hint in onCreate, so the hint and the search screen
			// it opens always agree.
			if(AppUtils.isLocalSearch())
			{
				Intent intent = new Intent(MainActivity.this, SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(MainActivity.this, SearchOnlineActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		else if(view == meButton || view == userThumbnail)
		{
			Intent intent = new Intent(MainActivity.this, MeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started for a result with restartRequestCode from the base activity, so the result
			// is handled there rather than here.
			startActivityForResult(intent, restartRequestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Orientation is fixed before super.onCreate so the activity is laid out in portrait from
		// the start.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Only a fresh launch handles its intent; after recreation it was already handled, and
		// handling it again would reopen the player.
		if(savedInstanceState == null)
		{
			handleIntent(getIntent());
		}
		setContentView(R.layout.activity_main);
		appBarLayout = findViewById(R.id.main_appbar);
		tabLayout = findViewById(R.id.main_tablayout);
		searchLayout = findViewById(R.id.search_layout);
		meButton = findViewById(R.id.main_me);
		userThumbnail = findViewById(R.id.main_user_thumbnail);
		viewPager = findViewById(R.id.main_viewpager);
		backTopView = findViewById(R.id.back_top);
		searchHint = findViewById(R.id.search_hint);
		findViewById(R.id.main_header);
		backTopView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		meButton.setOnClickListener(this);
		userThumbnail.setOnClickListener(this);
		if(AppUtils.isLocalSearch())
		{
			searchHint.setText(R.string.main_search_hint);
		}
		else
		{
			searchHint.setText(R.string.main_search_hint_normal);
		}
		// The list is cleared and refilled so each onCreate starts from exactly five new fragments
		// in a fixed order.
		if(tabPages == null)
		{
			tabPages = new ArrayList<>();
		}
		TabbedHomeFragment tabbedHomeFragment = new TabbedHomeFragment() ;
		ForYouFragment forYouFragment = new ForYouFragment();
		HomeFeedFragment feedFragment = new HomeFeedFragment();
		HomeListFragment homeListFragment = new HomeListFragment();
		HomeFragment homeFragment = new HomeFragment();
		tabPages.clear();
		tabPages.add(tabbedHomeFragment);
		tabPages.add(forYouFragment);
		tabPages.add(feedFragment);
		tabPages.add(homeListFragment);
		tabPages.add(homeFragment);
		// After recreation FragmentStateAdapter has already re-added its fragments, tagged "f"
		// plus the item id, which by default is the position ("f0" to "f4"); swapping those in
		// keeps tabPages pointing at the fragments actually on screen, which onClick and
		// refreshData depend on.
		if(savedInstanceState != null)
		{
			for(int i = 0; i < tabPages.size(); i++)
			{
				Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
				if(restored instanceof AuthAwareListFragment)
				{
					tabPages.set(i, (AuthAwareListFragment) restored);
				}
			}
		}
		pagerAdapter = new MainPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Titles come from TabTitleSetter; the mediator must be attached after the adapter is set.
		TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabTitleSetter(this));
		mediator.attach();
		// Opens on the second page, not the first.
		viewPager.setCurrentItem(1);
		updateUserThumbnail();
		if(AppUtils.isLocalSearch() && !AppUtils.isLoggedIn())
		{
			// Pulses the profile button to 1.2x scale: 300 ms per pass, 10 repeats in reverse
			// mode, so 11 passes in about 3.3 s.
			PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
			PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
			ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(meButton, scaleXHolder, scaleYHolder);
			scaleObject.setDuration(300);
			scaleObject.setRepeatCount(10);
			scaleObject.setRepeatMode(ValueAnimator.REVERSE);
			scaleObject.addListener(new MainAnimatorEndListener(this));
			scaleObject.start();
		}
		// Any failure in the update check is swallowed so the rest of onCreate still runs.
		try
		{
			checkVersionConfig();
		}
		catch(Exception ex)
		{
		}
		AppUtils.putBoolean("is_first", false);
		if(adReceiver == null)
		{
			adReceiver = new AdReceiver();
		}
		// Listens for "RECEIVER_END_AD" through LocalBroadcastManager; onDestroy unregisters the
		// same instance.
		LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter("RECEIVER_END_AD");
		broadcastHelper.registerReceiver(adReceiver, filter);
		if(AppUtils.isLocalSearch() && AppUtils.getBoolean("search_switch", true))
		{
			Intent clipboardIntent = new Intent(MainActivity.this, SearchService.class);
			try
			{
				// Android O and later needs startForegroundService here; a failure to start is
				// only printed, so creation continues.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					startForegroundService(clipboardIntent);
				}
				else
				{
					startService(clipboardIntent);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// Runs on the application's shared executor, not the default serial one.
		VastLoader vastLoader = new VastLoader(this);
		vastLoader.executeOnExecutor(MyApplication.executor);
	}

	/**
	 * A null intent is ignored; flag-driven routes are handled first, then shared text.
	 */
	public final void handleIntent(Intent newIntent)
	{
		if(newIntent == null)
		{
			return;
		}
		fromPip = newIntent.getBooleanExtra("from_pip", false);
		// The incoming intent is retargeted, not copied, so all its extras reach the player;
		// "native_player" picks NativePlayerActivity over PlayerActivity.
		if(fromPip)
		{
			boolean nativePlayer = newIntent.getBooleanExtra("native_player", false);
			if(nativePlayer)
			{
				newIntent.setClass(this, NativePlayerActivity.class);
			}
			else
			{
				newIntent.setClass(this, PlayerActivity.class);
			}
			startActivity(newIntent);
		}
		else if(AppUtils.isLocalSearch())
		{
			String action = newIntent.getAction();
			// Only ACTION_SEND with non-empty EXTRA_TEXT goes further; other actions do nothing.
			if(Intent.ACTION_SEND.equals(action))
			{
				String videoJson = newIntent.getStringExtra(Intent.EXTRA_TEXT);
				if(!TextUtils.isEmpty(videoJson))
				{
					Intent videoIntent = null;
					try
					{
						// A JSON object with a "video" key opens the native player, one with
						// "audio" opens the music player, and any other JSON object returns
						// without opening anything.
						JSONObject extJson = new JSONObject(videoJson);
						boolean hasVideo = extJson.has("video");
						if(hasVideo)
						{
							videoIntent = new Intent(MainActivity.this, NativePlayerActivity.class);
							AnalyticsTracker.getInstance().recordNativeVideoPlay();
						}
						else if(extJson.has("audio"))
						{
							videoIntent = new Intent(MainActivity.this, MusicPlayerActivity.class);
							AnalyticsTracker.getInstance().recordNativeMusicPlay();
						}
						else
						{
							return;
						}
					}
					catch(Exception ex)
					{
						// not JSON: treat the shared text as a video link
						BaseEntry baseVideo = new PlaybackEntry();
						// The raw shared text is stored as the entry's owner and passed as the
						// "base_video" extra.
						baseVideo.owner = videoJson;
						// A notification-sourced share is played whatever the text holds, and a
						// notification-play event is logged with channel and version name when app
						// info is present.
						boolean fromNotification = newIntent.getBooleanExtra("notification_video", false);
						if(fromNotification)
						{
							Intent playerIntent = new Intent(MainActivity.this, PlayerActivity.class);
							playerIntent.putExtra("base_video", baseVideo);
							startActivity(playerIntent);
							AnalyticsTracker tracker = AnalyticsTracker.getInstance();
							Bundle bundle = TextBuilders.createBundle("-analysis- recordNotificationPlay");
							DeviceInfo deviceInfo = MyApplication.appInfo;
							if(deviceInfo != null)
							{
								bundle.putString(tracker.channelKey, deviceInfo.channel);
								bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
							}
							tracker.getFirebaseAnalytics().logEvent(tracker.notificationPlayEvent, bundle);
							DebugLog.logInfo("notification play: " + videoJson);
						}
						else if(videoJson.startsWith("http") && AppUtils.isLocalSearch())
						{
							try
							{
								URL url = new URL(videoJson);
								String host = url.getHost();
								if(!TextUtils.isEmpty(host) && host.contains("youtu"))
								{
									Intent playerIntent = new Intent(MainActivity.this, PlayerActivity.class);
									playerIntent.putExtra("base_video", baseVideo);
									startActivity(playerIntent);
									AnalyticsTracker.getInstance().recordYoutuSharePlay();
									DebugLog.logInfo("youtube share: "+videoJson);
								}
								else
								{
									showShareNotSupported();
								}
							}
							catch(Exception ex1)
							{
								showShareNotSupported();
							}
						}
						// Returning here keeps the forwarding below from running with videoIntent
						// still null.
						return;
					}
					// The original text and action are passed on so the player can read them as a
					// share.
					videoIntent.putExtra(Intent.EXTRA_TEXT, videoJson);
					videoIntent.setAction(action);
					startActivity(videoIntent);
				}
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if(intent == null)
		{
			return;
		}
		// A data-refresh intent only refreshes; any share or picture-in-picture extras on the same
		// intent are not handled.
		if(intent.getBooleanExtra("data_refresh", false))
		{
			refreshData();
		}
		else
		{
			handleIntent(intent);
		}
	}

	public void refreshData()
	{
		// Needs at least two pages, because the refresh targets index 1.
		if(tabPages == null || tabPages.size() <= 1)
		{
			return;
		}
		viewPager.setCurrentItem(1);
		AuthAwareListFragment fragment = tabPages.get(1);
		// Hides that page's login prompt and shows its data view before the pull-to-refresh
		// starts, so the refresh is visible.
		if(fragment.loginLayout != null)
		{
			fragment.loginLayout.setVisibility(View.GONE);
		}
		if(fragment.dataView != null)
		{
			fragment.dataView.setVisibility(View.VISIBLE);
		}
		SmartRefreshLayout smartRefreshLayout = fragment.refreshLayout;
		if(smartRefreshLayout != null)
		{
			smartRefreshLayout.autoRefresh();
		}
		// A spinner dialog tagged "init_loading" covers the reload; a failure to show it is
		// ignored.
		loadingDialog = new LoadingDialog();
		try
		{
			loadingDialog.showSpinner = true;
			loadingDialog.show(getSupportFragmentManager(), "init_loading");
		}
		catch(Exception ex)
		{
		}
	}

	public final void showShareNotSupported()
	{
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.messageText = getString(R.string.share_not_support);
		fragment.showNegative = false;
		// Single-button alert: the negative button is turned off.
		if(getSupportFragmentManager() != null)
		{
			fragment.show(getSupportFragmentManager(), "share_tip");
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The first start only counts itself; later starts, after returning from another screen,
		// dismiss leftover share or rate dialogs and show the login guide.
		if(startCount == 0)
		{
			startCount++;
		}
		else if(startCount >= 1)
		{
			// While the application has a refresh pending, those later-start steps are skipped.
			if(MyApplication.instance.refreshRequested)
			{
				return;
			}
			if(shareDialog != null)
			{
				try
				{
					shareDialog.dismiss();
				}
				catch(Exception ex)
				{
				}
			}
			if(randomRateDialog != null)
			{
				try
				{
					randomRateDialog.dismiss();
				}
				catch(Exception ex)
				{
				}
			}
			showLoginGuideIfNeeded();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(adReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
		}
	}

	@Override
	public void onResult(Object result, boolean success)
	{
		// The result must be a String or null; a null or empty value shows nothing, and the
		// success flag is not read.
		showVastAd((String)result);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public class AdReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	}

	public class MainPagerAdapter extends FragmentStateAdapter
	{
		public MainPagerAdapter(FragmentActivity fragmentActivity)
		{
			super(fragmentActivity);
		}

		@Override
		public int getItemCount()
		{
			// Reads the activity's tabPages live, giving a count of 0 when the list is null.
			if(tabPages == null)
			{
				return 0;
			}
			return tabPages.size();
		}

		@Override
		public Fragment createFragment(int p1)
		{
			if(tabPages == null)
			{
				return null;
			}
			// The position indexes tabPages directly, so the pager shows the same instances that
			// onClick and refreshData use.
			return tabPages.get(p1);
		}
	}

	public void showVastAd(String videoUrl)
	{
		if(TextUtils.isEmpty(videoUrl))
		{
			return;
		}
		// The ad video plays in a dialog tagged "vast".
		VastPlayerDialog playerDialog = new VastPlayerDialog();
		playerDialog.videoUrl = videoUrl;
		playerDialog.show(getSupportFragmentManager(), "vast");
	}

	public void updateUserThumbnail()
	{
		// Shows the avatar, in place of the profile button, only for a logged-in user with a
		// non-empty avatar URL; every other case swaps the profile button back.
		if(AppUtils.isLoggedIn())
		{
			// An avatar already visible is not loaded again.
			if(userThumbnail.getVisibility() == View.VISIBLE)
			{
				return;
			}
			UserProfile currentUser = LoginView.getCurrentUser();
			if(currentUser != null)
			{
				String avatar = currentUser.getAvatar();
				if(!TextUtils.isEmpty(avatar))
				{
					glide.load(avatar).dontAnimate().into(userThumbnail);
					userThumbnail.setVisibility(View.VISIBLE);
					meButton.setVisibility(View.GONE);
					// After a restart, one user-info success event is logged and the flag cleared,
					// so later calls don't log it again.
					if(restartPending)
					{
						AnalyticsTracker tracker = AnalyticsTracker.getInstance();
						Bundle bundle = TextBuilders.createBundle("-analysis- recordUserinfoSuccess");
						DeviceInfo deviceInfo = MyApplication.appInfo;
						if(deviceInfo != null)
						{
							bundle.putString(tracker.channelKey, deviceInfo.channel);
							bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
						}
						tracker.getFirebaseAnalytics().logEvent(tracker.userinfoSuccessEvent, bundle);
						restartPending = false;
					}
				}
				else
				{
					// The early returns skip view changes when the profile button is already the
					// one showing.
					if(userThumbnail.getVisibility() == View.GONE)
					{
						return;
					}
					userThumbnail.setVisibility(View.GONE);
					meButton.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(userThumbnail.getVisibility() == View.GONE)
				{
					return;
				}
				userThumbnail.setVisibility(View.GONE);
				meButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(userThumbnail.getVisibility() == View.GONE)
			{
				return;
			}
			userThumbnail.setVisibility(View.GONE);
			meButton.setVisibility(View.VISIBLE);
		}
	}

	public final void maybeShowRandomDialog()
	{
		// Math.random() is in [0, 1), so (random * 100) + 1 truncates to 1 through 100.
		double random = Math.random();
		random = (random * 100) + 1 ;
		int i = (int)random;
		// Values 1 to 9 (9 out of 100) show the share dialog; 31 to 39 (another 9) show the rate
		// dialog unless "random_rate" is set; all other values show nothing.
		if(i < 10)
		{
			shareDialog = new RandomShareDialog();
			shareDialog.show(getSupportFragmentManager(), "random_share");
		}
		else if(i > 30 && i < 40 && !AppUtils.getBoolean("random_rate", false))
		{
			randomRateDialog = new RateDialog();
			randomRateDialog.show(getSupportFragmentManager(), "random_rate");
		}
	}

	public final void checkVersionConfig()
	{
		// Any "version_way" other than the default "gp" compares a stored version code with the
		// installed one; "gp" goes through the update manager below.
		String versionway = AppUtils.getString("version_way", "gp");
		if(!"gp".equals(versionway))
		{
			int confVC = MyApplication.instance.getSharedPreferences("evneza.perf", 0).getInt("conf_vc", -1);
			// A stored "conf_vc" of -1 (the default when absent) means no version is set, so only
			// the random dialog runs.
			if(-1 == confVC)
			{
				maybeShowRandomDialog();
				return ;
			}
			PackageManager pm = MyApplication.instance.getPackageManager();
			try
			{
				PackageInfo packageInfo = pm.getPackageInfo(MyApplication.instance.getPackageName(), 0);
				int vc = packageInfo.versionCode;
				if(confVC > vc)//如果后台的版本号大于本地的版本号，则取出下载地址以下载APK
				{
					//检查是否有下载地址
					String downloadUrl = AppUtils.getString("conf_aku", null);
					String popUpUrl = AppUtils.getString("conf_ak5", null);
					if(!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(popUpUrl))
					{
						DownloadApkTask task = new DownloadApkTask(downloadUrl, popUpUrl);
						task.executeOnExecutor(MyApplication.executor);
					}
				}
				else
				{
					maybeShowRandomDialog();
				}
			}
			catch(Exception ignored)
			{
			}
			return ;
		}
		// A missing manager or a null info task falls back to the random dialog.
		updateManager  = AppUpdateUtils.getUpdateManager(this);
		if(updateManager == null)
		{
			maybeShowRandomDialog();
			return ;
		}
		Task<AppUpdateInfoBase> appUpdateInfoTask = updateManager.requestUpdateInfo2();
		if(null != appUpdateInfoTask)
		{
			appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfoBase>(){
					@Override
					public void onComplete(Task<AppUpdateInfoBase> task)
					{
						try
						{
							// A failed or empty result falls back to the random dialog through the
							// static helper.
							if(task == null || !task.isSuccessful() || task.getResult() == null)
							{
								triggerRandomCheck(MainActivity.this);
								return ;
							}
							updateInfo = task.getResult();
							// Only when the result's availability is 2 and type 1 is allowed does
							// an update flow start, with updateRequestCode; otherwise, or if the
							// flow's intent can't be sent, the random dialog is shown. Other
							// exceptions are swallowed.
							if(((AppUpdateInfo) updateInfo).updateAvailability == 2 &&
							   updateInfo.isUpdateTypeAllowed(1))
							{
								try
								{
									updateManager.startUpdateFlow(updateInfo,
														1,
														MainActivity.this,
														updateRequestCode);
								}
								catch (IntentSender.SendIntentException e)
								{
									maybeShowRandomDialog();
								}
							}
							else
							{
								maybeShowRandomDialog();
							}
						}
						catch(Exception ex)
						{
						}
					}
				});
		}
		else
		{
			maybeShowRandomDialog();
		}
	}

	/**
	 * Mirrors a linear interpolator: input 0.25 gives 0.75, so a property runs from its end value
	 * back to its start.
	 */
	public class ReversedInterpolator implements Interpolator
	{
		public final Interpolator base;

		public ReversedInterpolator()
		{
			base = new LinearInterpolator();
		}
		@Override
		public float getInterpolation(float input)
		{
			return 1.0f - base.getInterpolation(input);
		}
	}
}
