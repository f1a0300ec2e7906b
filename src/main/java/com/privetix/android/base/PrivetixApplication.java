/*
 * Application object that holds the app's shared state in static fields: user, screen metrics,
 * download lists, endpoint strings and video-source switches. onCreate fills these fields, starts
 * an asynchronous fetch of the source switch, attempts an automatic login when one is recent, and
 * configures the image loader. Response handlers in the same package write their results back into
 * these static fields, and activities and fragments read them directly.
 */
package com.privetix.android.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.privetix.android.R;
import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.net.HttpClient;
import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.util.AppVersion;
import com.privetix.android.util.CookieUtils;
import com.privetix.android.util.LogUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.cookie.Cookie;

public class PrivetixApplication extends Application
{
    public static String vipLevel;
    public static UserInfo currentUser;

    public static Context appContext;
    /**
     * Defaults to 0.9; getScaleRatio puts that value back if the ratio was set to zero or below.
     */
    private static float scaleRatio = 0.9f;
    public static String cardUrl;
    @SuppressWarnings("rawtypes")
	public static ArrayList downloadTasks;
	public static HashMap downloadingTasks = new HashMap();
	public static ArrayList waitingTasks = new ArrayList();
	public static Timer retryTimer;
    public static com.c.a.b.a_2 imageLoader;

    private static PrivetixApplication instance;
    public static boolean isInBackground = false;
    public static String keywordsUrl;
    public static String menuUrl;
    public static int screenHeight;
    public static int screenWidth;
    public static int screenDensityDpi;
    public static float screenDensity;
    public static HashMap sharedMap;
    public static Timer timer;
    public static int thumbHeight;
    public static int thumbWidth;
    public static UserExtraInfo userExtraInfo;
    
    
    
    public static DisplayImageOptions bigPhotoOptions; //大图加载
    public static DisplayImageOptions userPhotoOptions;//小图加载
    public static String topVideoUrl = "http://www.videoapp.example/api/app.php?action=top&key=YOUR_API_KEY&gameId=1063&menuid=1&type=click&time=day&page=%d";
    public static String searchVideoMenu2Url = "http://www.videoapp.example/api/app.php?action=searchVideo&menuid=2&gameid=1063&keyword=%E6%B7%B1%E6%B8%8A%E7%88%86%E7%B2%89&key=YOUR_API_KEY&page=%d";
    public static String searchVideoMenu3Url = "http://www.videoapp.example/api/app.php?action=searchVideo&menuid=3&gameid=1063&keyword=PK+DNF&key=YOUR_API_KEY&page=%d"; // PK
    public static String searchVideoMenu4Url = "http://www.videoapp.example/api/app.php?action=searchVideo&menuid=4&gameid=1063&keyword=%E5%88%B7%E5%9B%BE+%E7%AB%9E%E9%80%9F+DNF&key=YOUR_API_KEY&page=%d";
    public static String searchVideoMenu5Url = "http://www.videoapp.example/api/app.php?action=searchVideo&menuid=5&gameid=1063&keyword=%E6%94%BB%E7%95%A5+%E8%A7%A3%E8%AF%B4+DNF&key=YOUR_API_KEY&page=%d";
    public static String appVersion;
    /**
     * Assigned once in the static block below, ending in "/" so a file name can be appended
     * directly.
     */
    public static final String downloadDir;

    public static boolean imageCacheEnabled = true;
    public static boolean thumbnailsEnabled = true;


    public static boolean isFirstLaunch = true;
    public static int requestCode = 7777;
    

    /**
     * This runs when the class loads, before onCreate, so these values exist even before the
     * application object is created.
     */
    static
    {
        thumbWidth = 200;
        thumbHeight = 200;
        imageLoader = null;
        sharedMap = new HashMap();
        downloadTasks = new ArrayList();
        cardUrl = "http://www.videoapp.example/api/user.php?action=card&key=YOUR_CARD_API_KEY";
        keywordsUrl = "http://www.videoapp.example/api/app.php?action=keywords&key=YOUR_API_KEY&appid=127";
        menuUrl = "http://www.videoapp.example/api/app.php?action=menu&key=YOUR_API_KEY&appid=1";
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
    }
    
    /**
     * If the screen size has not been read yet (width or height below 1, such as 0 before
     * onCreate), this reads it through getInstance().initScreenMetrics() before returning the
     * ratio.
     */
    public static float getScaleRatio()
    {
    	if(scaleRatio<=0)
    		scaleRatio = 0.9f;
    	if (screenHeight < 1 || screenWidth < 1)
            getInstance().initScreenMetrics();
        return scaleRatio;
    }

    public static String externalDownloadPath = null;

    public static boolean debugMode = false;

 
    public static boolean isReady = false;

    public static String appInitUrl = null;

    /**
     * The first entry is "0" here, so selectVideoSource leaves URLs unchanged until
     * VideoSourceResponseHandler replaces this array.
     */
    public static String[] videoSourceSwitchArray = new String[]
    {
    		   "0", "0", "whc", "0", "0", "khc", "100", "50"
    }; // 0为最外层开关

    public static float dimensionScale = 0;

    public static String currentVideoSource = "privetix";

    /**
     * 0 means no offset has been picked yet; see getRandomOffset.
     */
    static int randomOffset = 0;
    public MediaPlayerWrapper mediaPlayer = null;
    public static boolean needRelogin = false;


    static boolean userInfoLoaded = false;


    public static int pendingCount = 0;

    public static String appId = "127";
    public static boolean isBusy;

    public static ArrayList searchHistory = new ArrayList();
    public static ArrayList favoriteVideos = new ArrayList();

    public static ArrayList keywordList = new ArrayList();


    /**
     * 判断关键字是否已经存在
     */
    public static boolean containsKeyword(String keyword)
    {
        // Linear scan with equals that stops at the first match; an empty list gives false.
        boolean contained = false;

        for (String key : (ArrayList<String>) keywordList)
            if (key.equals(keyword))
            {
                contained = true;
                break;
            }
        return contained;
    }

    public static synchronized PrivetixApplication getInstance()
    {

        // Normally returns the object that onCreate stored; a new one is constructed only when
        // none is stored.
        synchronized (instance)
        {
            String threadName = Thread.currentThread().getName();

            if (instance == null)
            {
                System.out.println("currentThreadName:" + threadName);
                instance = new PrivetixApplication();
            }

        }
        return instance;
    }

    public static int getRandomOffset()
    {
        if (randomOffset == 0)
        {
            // Math.random() lies in [0,1), so the value lies in [2,9) and truncates to 2 through
            // 8. It is never 0, so it is picked once and then kept.
            randomOffset = (int) (Math.random() * 7d + 2d);
        }
        return randomOffset;
    }

    public static boolean isUserInfoLoaded()
    {
        return userInfoLoaded;
    }


    public static int getNotificationIcon()
    {

        return R.drawable.logo_for_notification;

    }

    private void initImageLoader() {
    	// maxMemory() is cast to int and only logged, together with a quarter of it.
    	int memSize = (int) Runtime.getRuntime().maxMemory();
    	LogUtil.info("PrivetixApplication", "memSize == " + memSize + "b");
    	LogUtil.info("PrivetixApplication", "memSizeForImg == " + memSize / 4 + "b");

    	// Four loader threads, weak memory cache, MD5 file names on disk, a 100 MB (104,857,600
    	// byte) disk cache, at most 480x800 for decoded images in memory, and LIFO order so the
    	// newest requests load first.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .threadPoolSize(4) //设置线程数量
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new WeakMemoryCache())
        .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //设置硬盘缓存方式
        .diskCacheSize(100 * 1024 * 1024) //设置硬盘缓存大小 100 M
        .memoryCacheExtraOptions(480, 800) //设置最大加载的图片大小
        .threadPriority(6)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
    	//初始化ImageLoader
    	ImageLoader.getInstance().init(config);
        
    	// Large images show big_default_photo while loading, for an empty URI and on failure, are
    	// stretched to the exact target size, and are cached in memory and on disk.
    	bigPhotoOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.big_default_photo)
        .showImageForEmptyUri(R.drawable.big_default_photo)//设置请求url无效时显示的图片
        .showImageOnFail(R.drawable.big_default_photo)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .cacheInMemory(true)
        .cacheOnDisk(true)//设置是否使用硬盘缓存
        .build();

        userPhotoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.userpic_default_photo)//设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.userpic_default_photo)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.userpic_default_photo).cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    }

    private void loadCdnSwitch()
    {
        String url = "http://so.videoapp.example/guideMobile.txt";
        LogUtil.debug("PrivetixApplication", "PrivetixApplication.CDN_CLOUND_SWITCH_URL == http://so.videoapp.example/guideMobile.txt");
        // The random query value and the timestamp parameter make each request URL different, so
        // no cache can answer with an earlier copy.
        RequestParams param = new RequestParams("random", System.currentTimeMillis());
        HttpClient.get(url + "?a=" + Math.random(), param, new VideoSourceResponseHandler(this));
    }

    public static void removeDownloadTask(String downloadTaskId)
    {
        // Removes entries whose DownloadInfo id equals downloadTaskId; a null id throws at equals.
        for (int i = 0; i < downloadTasks.size(); i++)
            if (downloadTaskId.equals(((DownloadInfo) downloadTasks.get(i)).getId()))
                downloadTasks.remove(i);

    }

    private void checkLastLogin()
    {
        LogUtil.verbose("PrivetixApplication", "checkTologin");

        SharedPreferences preference = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        boolean isLoginedLastTime = preference.getBoolean("is_logined_last_time", false);


        long lastTime = preference.getLong("last_login_time", 0);

        // 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. A missing last_login_time
        // reads as 0, so the difference is far larger and the result is false.
        boolean loginedInAWeek = (System.currentTimeMillis() - lastTime) < (1000 * 60 * 60 * 24 * 7);

        LogUtil.verbose("PrivetixApplication", "isLoginedLastTime == " + isLoginedLastTime);
        LogUtil.verbose("PrivetixApplication", "loginedInAWeek == " + loginedInAWeek);

        // Automatic login needs both the flag and the time written by recordAccount; the stored
        // account and password are then reposted.
        if (loginedInAWeek && isLoginedLastTime)
        {
            String account = preference.getString("login_account", "");
            String password = preference.getString("login_password", "");
            loginUser(account, password);
        }
    }

    private void loginUser(final String account, final String password)
    {
        String loginUrl = "http://m.videoapp.example/login.php?action=login&comouterTime=1&keeplogin=1";
        LogUtil.verbose("PrivetixApplication", "login");

        RequestParams params = new RequestParams();
        params.put("user", account);
        params.put("password", password);
        // The handler receives the same credentials so recordAccount can save them again with a
        // fresh time on success.
        HttpClient.post(loginUrl, params, new LoginResponseHandler(this, account, password));
    }

    public void initScreenMetrics()
    {
        // Reads the application context's display metrics, so the values are in pixels for the
        // current orientation at the time of the call.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;

        LogUtil.verbose("PrivetixApplication", "PrivetixApplication.screenWidth == " + screenWidth);
        LogUtil.verbose("PrivetixApplication", "PrivetixApplication.screenHeight == " + screenHeight);
    }

    public static void setUserInfoLoaded(boolean loaded)
    {
        userInfoLoaded = loaded;
    }

    public static int nextRequestCode()
    {
        // Post-increment returns the current value and then advances it: the first call gives
        // 7777, the next 7778.
        return requestCode++;
    }


    protected String getVipLevel(Context context)
    {
        LogUtil.verbose("PrivetixApplication", "getVipLevel");

        List<Cookie> cookies = HttpClient.getCookies();
        String vipLevel = "0";

        // The first cookie named "wvp" wins, and its last character is the level: a value "ab3"
        // yields "3". Without that cookie the result is "0".
        for (Cookie cookie : cookies)
            if (cookie.getName().equals("wvp"))
            {
                vipLevel = cookie.getValue().charAt(cookie.getValue().length() - 1) + "";
                break;
            }
        return vipLevel;
    }

    protected void saveCookies(Context context, String domain)
    {
        CookieUtils.saveCookies(context, domain, HttpClient.getCookies());
    }

    protected void recordAccount(Context context, String account, String password)
    {
        LogUtil.debug("PrivetixApplication", "recordAccountToSharePre");

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // All four keys go in one commit, so checkLastLogin never reads a partial set.
        editor.putString("login_account", account).putString("login_password", password).putBoolean("is_logined_last_time", true).putLong("last_login_time", System.currentTimeMillis()).commit();
    }

    protected void requestUserExtraInfo(Context context, String userId, String bid, String vipLevel)
    {
        LogUtil.verbose("PrivetixApplication", "requestUserExtraInfo");

        // The URL carries the user's bid and the app's version name.
        String urlExtraInfo = "http://www.videoapp.example/mobile/apps/home_action-numdata_bid-" + bid + "_appver-a" + AppVersion.getVersionName(context) + ".html";

        LogUtil.debug("PrivetixApplication", "bid == " + bid);
        LogUtil.debug("PrivetixApplication", urlExtraInfo);

        HttpClient.get(urlExtraInfo, null, new UserExtraInfoResponseHandler(this));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtil.debug("PrivetixApplication", "onCreate");
        LogUtil.debug("PrivetixApplication", "id == " + AppVersion.getId(this));
        LogUtil.debug("PrivetixApplication", "android.os.Build.MODEL == " + Build.MODEL);

        // The instance is stored first so getInstance and getScaleRatio return this object during
        // the rest of startup.
        instance = this;
        appContext = getApplicationContext();
        appVersion = AppVersion.getVersionName(this);



        externalDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        initScreenMetrics();

        mediaPlayer = new MediaPlayerWrapper(this);

        appInitUrl = "http://m.videoapp.example/mobile/apps/appInit_appid-" + appId + ".html";

        // This only starts the request; videoSourceSwitchArray keeps its default until the reply
        // arrives.
        loadCdnSwitch();

        // Auto-login is attempted only if no login has completed yet in this process.
        if (!userInfoLoaded)
            checkLastLogin();

        initImageLoader();

    }

    @Override
    public void onLowMemory()
    {
        System.gc();
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        // The media player created in onCreate is released only if it exists.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }


    /**
     * 切换视频源,使用CDN动态加速
     *
     * @param videoSourceSwitchArray CDN开关信息
     * @param videoPlayUrl           默认视频url
     */
    public static String selectVideoSource(String[] videoSourceSwitchArray, String videoPlayUrl)
    {
        // With {"1","30","a","0","50","b"}, the first draw below 0.3 replaces every "hc" with "a".
        // Otherwise a second, independent draw below 0.5 uses "b", which is 0.7×0.5 = 35% overall,
        // and the remaining 35% keep the URL. Any mode other than 1 keeps the URL and resets
        // currentVideoSource.
        int mode = Integer.valueOf(videoSourceSwitchArray[0]); // 0外层开关,1接受概率

        if (mode == 1)
        {
            float wRange = Float.valueOf(videoSourceSwitchArray[1]) / 100; // 转换为0.0~1.0
            float kRange = Float.valueOf(videoSourceSwitchArray[4]) / 100; // 转换为0.0~1.0

            if (Math.random() < wRange)
            {
                videoPlayUrl = videoPlayUrl.replace("hc", videoSourceSwitchArray[2]); // 使用wRange
                PrivetixApplication.currentVideoSource = videoSourceSwitchArray[2];
            } else if (Math.random() < kRange)
            {
                videoPlayUrl = videoPlayUrl.replace("hc", videoSourceSwitchArray[5]); // 使用kRange
                PrivetixApplication.currentVideoSource = videoSourceSwitchArray[5];
            } else
            {
                PrivetixApplication.currentVideoSource = "privetix";
            }
        } else
        {
            PrivetixApplication.currentVideoSource = "privetix";
        }
        return videoPlayUrl;
    }

}
