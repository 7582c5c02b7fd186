/*
 * Sends app usage events to Firebase Analytics through one shared tracker reached by
 * getInstance(). Each record method builds a Bundle, adds its optional parameter, then adds
 * channel and version name from MyApplication.appInfo when that is present, and logs it under one
 * of the event-name fields. Some methods build the Bundle themselves after a DebugLog line, others
 * through TextBuilders.createBundle with a debug message. The newer ones hand off to logWithApp.
 * The FirebaseAnalytics object is created on first use from MyApplication.instance, so the
 * application must be set up before the first event is recorded.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.evneza.freeplayer.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.crypto.DebugLog;
import util.text.TextBuilders;

import java.util.concurrent.Executors;

public class AnalyticsTracker {
	/**
	 * Volatile, so a thread that skips the lock in getInstance() sees a fully built tracker and
	 * not a partly constructed one.
	 */
	public static volatile AnalyticsTracker instance;

	static {
		Executors.newFixedThreadPool(10);
	}

	// 埋点相关
	public String splashLoginEvent = "gp2_splash_login"; // 启动页加载成功事件
	public String splashDirectStartEvent = "gp2_splash_direct_start"; // 已登录，直接跳转事件
	public String pageErrorEvent = "gp2_page_error"; // 页面接口错误事件
	public String videoPlayEvent = "gp2_video_play"; // 播放视频事件
    public String videoStartPlayEvent = "gp2_video_start_play"; // 播放视频事件
    public String recommendVideoPlayEvent = "gp2_recommend_video_play"; // 播放推荐视频事件
	public String playlistVideoPlayEvent = "gp2_player_playlist_video_play"; // 播放视频事件
	public String nativeVideoPlayEvent = "gp2_native_video_play"; // 播放视频事件
	public String nativeMusicPlayEvent = "gp2_native_music_play"; // 播放音乐事件
	public String youtuShareVideoPlayEvent = "gp2_youtu_share_video_play"; // 播放videoId分享视频事件
	public String previousVideoPlayEvent = "gp2_previous_video_play"; // 播放上一个视频事件
	public String nextVideoPlayEvent = "gp2_next_video_play"; // 播放下一个视频事件
	public String rateChangedEvent = "gp2_rate_changed"; // 倍速播放变化事件
	public String subtitleChangedEvent = "gp2_subtitle_changed"; // 字幕切换事件
	public String pipPreviousVideoEvent = "gp2_pip_previous_video_play"; // 小窗模式播放上一个视频事件
	public String pipNextVideoEvent = "gp2_pip_next_video_play"; // 小窗模式播放下一个视频事件
    public String pipMinimizeEvent = "gp2_pip_minimize"; // 小窗模式最小化事件
	public String enterPipEvent = "gp2_enter_pip"; // 进入小窗模式事件
    public String quitPipEvent = "gp2_quit_pip"; // 退出小窗模式事件
    public String closePipEvent = "gp2_close_pip"; // 关闭小窗模式事件
    public String pipPermissionRefuseEvent = "gp2_pip_permission_refuse"; // 小窗权限拒绝消息提示播放
	public String searchEvent = "gp2_search"; // 搜索事件
	public String shareVideoEvent = "gp2_share_video"; // 分享视频
	public String shareAppEvent = "gp2_share_app"; // 分享App
	public String logoutEvent = "gp2_logout"; // 退出登录事件
	public String openLoginGuideEvent = "gp2_open_login_guide"; // 弹出登录窗事件;
	public String loginGuideSigninEvent = "gp2_login_guide_signin"; // 登录窗内登录按钮事件
	public String loadLoginPageEvent = "gp2_load_login_page"; // load登录页面事件
    public String loadLoginPageCompleteEvent = "gp2_load_login_page_complete"; // load登录页面成功事件
	public String receiveLoginEndEvent = "gp2_receive_login_end"; // 接收到登录关闭事件
	public String userinfoSuccessEvent = "gp2_userinfo_success"; // 获取用户信息成功事件
	public String playerVideoInfoErrorEvent = "gp2_player_video_info_error"; // 播放页videoInfo接口失败事件
	public String playerErrorEvent = "gp2_player_error"; // 播放器播放异常事件
    public String downloadPluginCancelEvent = "gp2_download_plugin_cancel"; // 播放失败提示弹窗下载插件取消事件
    public String downloadPluginOkEvent = "gp2_download_plugin_ok"; // 播放失败提示弹窗下载插件点击事件
    public String downloadEvent = "gp2_download"; // 下载到本地事件
    public String cleanCacheEvent = "gp2_clean_cache"; // 显示清理缓存界面事件
	public String globalErrorEvent = "gp2_global_error"; // 全局系统事件
    public String searchBarCloseEvent = "gp2_search_bar_close"; // 搜索框取消事件
    public String searchBarOpenEvent = "gp2_search_bar_open"; // 搜索框打开事件
    public String searchBarClickEvent = "gp2_search_bar_click"; // 搜索框搜索事件
    public String resetAppEvent = "gp2_reset_app"; // reset App事件
    public String commentDisplayEvent = "gp2_comment_display"; // 评论显示
    public String replyDisplayEvent = "gp2_reply_display"; // 回复显示
    public String commentLikeEvent = "gp2_comment_like"; // 评论喜欢
    public String commentDislikeEvent = "gp2_comment_dislike"; // 评论不喜欢
    public String replyLikeEvent = "gp2_reply_like"; // 回复喜欢
    public String replyDislikeEvent = "gp2_reply_dislike"; // 回复不喜欢
    public String publishCommentEvent = "gp2_publish_comment"; // 发布评论
    public String publishReplyEvent = "gp2_publish_reply"; // 发布回复
    public String deleteCommentEvent = "gp2_delete_comment"; // 删除评论
    public String deleteReplyEvent = "gp2_delete_reply"; // 删除回复
    public String notificationSendEvent = "gp2_notification_send"; // Notification发送成功事件
    public String notificationPlayEvent = "gp2_notification_play"; // Notification播放视频事件
    public String notificationCloseEvent = "gp2_notification_close"; // Notification关闭事件
    public String notificationOpenEvent = "gp2_notification_open"; // Notification打开APP事件

	// 埋点相关参数
    public String channelKey = "gp2_channel"; // 渠道
    public String versionNameKey = "gp2_version_name"; // 版本名称
    public String pageTypeKey = "gp2_page_type"; // 页面类型
    /**
     * Static, unlike the keys around it, so callers read these strings without going through
     * getInstance().
     */
    public static String subPageKey = "gp2_sub"; // 我的订阅cell类型
    public static String forYouPageKey = "gp2_foryou"; // 探索cell类型
    public static String trendPageKey = "gp2_trend"; // 热门cell类型
    public static String musicPageKey = "gp2_music"; // 音乐cell类型
    public static String channelsPageKey = "gp2_channels"; // 频道cell类型
    public static String playlistPageKey = "gp2_playlist"; // 播放列表cell类型
    public static String channelDetailPageKey = "gp2_channel_detail"; // 频道详情页类型
    public static String channelDetailChildPageKey = "gp2_channel_detail_child"; // 频道详情子页面tab类型
    /**
     * Holds the same text as searchEvent; one is a static string, the other an event name, so
     * changing one does not change the other.
     */
    public static String searchPageKey = "gp2_search"; // 搜索页面类型
    public static String mePageKey = "gp2_me"; // 我的页面类型
    public String pageFromKey = "gp2_page_from"; // 埋点来自哪个页面
    public String rateNameKey = "gp2_rate_name"; // 倍速名称
    public String subtitleNameKey = "gp2_subtitle_name"; // 字幕名称
    public String keywordKey = "gp2_keyword"; // 搜索关键字
    public static String shareWayWhatsapp = "gp2_share_way_whatsapp"; // whatsapp分享
    public static String shareWayMessage = "gp2_share_way_message"; // message分享
    public static String shareWayCopylink = "gp2_share_way_copylink"; // copylink分享
    public static String moreActionPage = "gp2_more_action"; // moreaction弹窗打开的页面
    public static String meActivityPage = "gp2_me_activity"; // 个人页的活动cell的类型
    public static String playerLikeKey = "gp2_player_like"; // 播放页点赞事件类型
    public static String playerInputCommentsKey = "gp2_player_input_comments"; // 播放页发表评论事件类型
    public static String playerCommentsOperationKey = "gp2_player_comments_operation"; // 播放页对评论的操作事件类型
    public static String playerSavePlaylistKey = "gp2_player_save_playlist"; // 播放页保存播放列表事件类型
    public static String emptyDataLoginKey = "gp2_empty_data_login"; // 空数据页面入口
    public static String loginGuideKey = "gp2_login_guide"; // 登录页面入口
    public static String subscribeOptionKey = "gp2_subscribe_option"; // subscribe选项选择事件类型
	/**
	 * Read by both recordAppShare and recordVideoShare, which differ in how they handle an empty
	 * share way.
	 */
	public String shareWayKey = "gp2_share_way"; // 分享方式

	/**
	 * Kept apart from pageFromKey: recordOpenLoginGuide writes its origin here, while
	 * recordVideoPlay uses pageFromKey.
	 */
	public String loginPageFromKey = "gp2_login_page_from"; // 来自哪个事件
	public String playerErrorReasonKey = "gp2_player_error_reason"; // 播放异常原因参数
    public String cleanConditionKey = "gp2_clean_condition"; // 清理缓存条件参数
	public String globalErrorUrlKey = "gp2_global_error_url"; // global error错误地址

	/**
	 * Null until the first getFirebaseAnalytics() call, so code in this class reads it only
	 * through that method.
	 */
	public FirebaseAnalytics firebaseAnalytics;
	/**
	 * The outer check lets calls after the first avoid the lock; the inner check, made while
	 * holding the class lock, stops two threads that both saw null from creating two trackers.
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds its Bundle through TextBuilders.createBundle, then adds channel and version by hand,
	 * the same steps logWithApp performs.
	 */
	public void recordYoutuSharePlay() {
		Bundle params = TextBuilders.createBundle("-analysis- recordYoutuSharePlay");
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(youtuShareVideoPlayEvent, params);
	}

	public void recordNativeVideoPlay() {
		Bundle params = TextBuilders.createBundle("-analysis- recordNativeVideoPlay");
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(nativeVideoPlayEvent, params);
	}

	/**
	 * Locks on the same class monitor as getInstance(), with the same check, lock and check again
	 * pattern, so only one FirebaseAnalytics object is fetched.
	 */
	public final FirebaseAnalytics getFirebaseAnalytics() {
		if (firebaseAnalytics == null) {
			synchronized (AnalyticsTracker.class) {
				if (firebaseAnalytics == null) {
					firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance);
				}
			}
		}
		return firebaseAnalytics;
	}

	/**
	 * pageType is stored without an emptiness check, so a null or empty value is still sent under
	 * pageTypeKey. Passing trendPageKey logs gp2_page_error with gp2_page_type set to gp2_trend.
	 */
	public void recordPageError(String pageType) {
		DebugLog.log("-analysis- recordPageError pageType: " + pageType);
		Bundle params = new Bundle();
		params.putString(pageTypeKey, pageType);
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(pageErrorEvent, params);
	}

	public void recordAppShare(String shareWay) {
		DebugLog.log("-analysis- recordAppShare shareWay: " + shareWay);
		Bundle params = new Bundle();
		// A null or empty shareWay is left out, so the event is still logged, just without a share
		// way.
		if (!TextUtils.isEmpty(shareWay)) {
			params.putString(shareWayKey, shareWay);
		}
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(shareAppEvent, params);
	}

	public void recordPublishReply() {
		Bundle params = TextBuilders.createBundle("-analysis- recordPublishReply");
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(publishReplyEvent, params);
	}

	public void recordDeleteReply() {
		Bundle params = TextBuilders.createBundle("-analysis- recordDeleteReply");
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(deleteReplyEvent, params);
	}

	public void recordVideoShare(String shareWay) {
		DebugLog.log("-analysis- recordVideoShare shareWay: " + shareWay);
		Bundle params = new Bundle();
		// Unlike recordAppShare, the share way is stored even when null or empty.
		params.putString(shareWayKey, shareWay);
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(shareVideoEvent, params);
	}

	public void recordNativeMusicPlay() {
		Bundle params = TextBuilders.createBundle("-analysis- recordNativeMusicPlay");
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		getFirebaseAnalytics().logEvent(nativeMusicPlayEvent, params);
	}

	public void recordVideoPlay(String pageFrom) {
		Bundle params = TextBuilders.createBundle("-analysis- recordVideoPlay pageFrom: " + pageFrom);
		// An empty pageFrom is dropped; for example recordVideoPlay("") logs gp2_video_play
		// carrying only channel and version.
		if (!TextUtils.isEmpty(pageFrom)) {
			params.putString(pageFromKey, pageFrom);
		}
		logWithApp(videoPlayEvent, params);
	}

	public void recordOpenLoginGuide(String pageFrom) {
		Bundle params = TextBuilders.createBundle("-analysis- recordOpenLoginGuide pageFrom: " + pageFrom);
		// Same empty check as recordVideoPlay, but the origin goes under loginPageFromKey.
		if (!TextUtils.isEmpty(pageFrom)) {
			params.putString(loginPageFromKey, pageFrom);
		}
		logWithApp(openLoginGuideEvent, params);
	}

	/**
	 * These one-line methods add no parameters of their own; whatever the Bundle holds is sent
	 * with channel and version appended by logWithApp.
	 */
	public void recordDownload() {
		logWithApp(downloadEvent, TextBuilders.createBundle("-analysis- recordDownload"));
	}

	public void recordDownloadPluginOK() {
		logWithApp(downloadPluginOkEvent, TextBuilders.createBundle("-analysis- recordDownloadPluginOK"));
	}

	public void recordDownloadPluginCancel() {
		logWithApp(downloadPluginCancelEvent, TextBuilders.createBundle("-analysis- recordDownloadPluginCancel"));
	}

	public void recordPlayerPlaylistVideoPlay() {
		logWithApp(playlistVideoPlayEvent, TextBuilders.createBundle("-analysis- recordPlayerPlaylistVideoPlay"));
	}

	public void recordRecommendVideoPlay() {
		logWithApp(recommendVideoPlayEvent, TextBuilders.createBundle("-analysis- recordRecommendVideoPlay"));
	}

	/**
	 * Adds the channel and version name, as every event does, and logs the event.
	 */
	public void logWithApp(String event, Bundle params) {
		// With a null appInfo the event is still sent, only without channel and version, so events
		// from before appInfo is set carry no build details.
		if (MyApplication.appInfo != null) {
			params.putString(channelKey, MyApplication.appInfo.channel);
			params.putString(versionNameKey, MyApplication.appInfo.versionName);
		}
		// Each call creates the FirebaseAnalytics object on first use, so logWithApp can be the
		// first call made on a fresh tracker.
		getFirebaseAnalytics().logEvent(event, params);
	}
}
