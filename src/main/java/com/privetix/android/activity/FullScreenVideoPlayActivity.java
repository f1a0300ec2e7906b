/*
 * Plays a video full screen on the media player held by PrivetixApplication, with an overlay of
 * title, clarity label, time views, seek bar and play/pause buttons. onCreate binds the views,
 * reads the video details and subtitle file URL from the intent extras, starts a SubtitleLoadTask
 * thread, then wires the surface, player and seek bar listeners and starts a 500 ms
 * PlayProgressTask timer. Subtitles are parsed from XML into SubtitleItem entries, and
 * updateSubtitle picks the entry for the current second and posts it to a handler. Leaving through
 * the back icon or a double back press returns the player state and position as result code 100.
 * The player's playerState field is shared state: this class sets 3 after start and 4 after pause.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.MediaPlayerWrapper;
import com.privetix.android.entity.SubtitleItem;
import com.privetix.android.util.LogUtil;
import com.privetix.android.utils.TextEncoder;
import com.privetix.android.utils.TextFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FullScreenVideoPlayActivity extends SherlockActivity implements View.OnClickListener{

	/**
	 * Taken from the application object in onCreate rather than created here, so it outlives this
	 * activity; exitWithResult detaches its display and onDestroy only resets it for off-site
	 * videos.
	 */
	MediaPlayerWrapper player;

	//current time view
	TextView currentTimeView;
	
	//seek bar
	SeekBar seekBar;
	
	RelativeLayout fullScreenLayout;
	//video surfaceview
	SurfaceView surfaceView;

	private TextView totalTimeView;
	
	private ProgressBar loadingBar;
	private ImageView loadingImage;
	
	private TextView titleView;	
	private TextView videoInfoView;
	private TextView clarityView;
	
	private ImageView backButton;
	
	private ImageView controlPlayButton;
	private ImageView controlPauseButton;
	
	private ImageView centralPlayButton;
	private ImageView centralPauseButton;
		
	private RelativeLayout bottomControlLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout centralButtonLayout;
	
	/**
	 * Flipped by showControls and hideControls; a tap on the surface view reads it to choose which
	 * of the two to call.
	 */
	boolean controlsVisible=true;
	
	TextView captionView;

	boolean loadedFlag=false;
	String videoUrl;
	String privetixVideoUrl;
	private String title;
	private String videoIntroduction;
	private String quality;
	private String infoFileUrl;
	Button letvSwitchButton=null;
	
	/**
	 * Filled in onPause from the player; nothing else in this class reads them back.
	 */
	int savedPosition;
	int savedPlayerStatus;
	protected boolean isZhanwaiVideo=false;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime;
	
	/**
	 * Taken from the "currentPosition" extra, defaulting to 0 when the extra is absent.
	 */
	int resumePosition;
	
	private Timer progressTimer;
	
	
	Handler eventHandler;

	private ArrayList subtitles;
	private Timer subtitleTimer;
	
	/**
	 * Receives the messages built in updateSubtitle: obj is the formatted caption text, and what
	 * is 1 inside the entry's display window and 0 outside it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler playerMessageHandler = new PlayerMessageHandler(FullScreenVideoPlayActivity.this);
	
	/**
	 * Set in onPause and carried across recreation by onSaveInstanceState and restoreState under
	 * the key "videoPausedAfterActivityOnPause".
	 */
	public boolean videoPausedAfterPause=false;
	
	public boolean isAdClicked=false;
	
	public boolean isActivityPaused=false;
	
	/**
	 * Formats a millisecond count as elapsed time by treating it as an instant in GMT, so 83000
	 * becomes "00:01:23"; the "00:00" default is returned only if formatting throws.
	 */
	private String formatTime(long time) {
		String formatTime = "00:00";
		try {
			SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
			sd.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			formatTime = sd.format(time);
		} catch (Exception e) {
		}
		return formatTime;
	}	
		
	   
    /**
     * 设置播放器的事件监听器等
     */
    private void initPlayerListeners() {
    	// SurfaceHolder
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// Push-buffer surfaces are required for MediaPlayer output on Android before 3.0; later
		// versions ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceCallback(FullScreenVideoPlayActivity.this));
		//MediaPlayerPrepared事件
		player.setOnPreparedListener(new PreparedListener(FullScreenVideoPlayActivity.this));
		//Size事件
		player.setOnVideoSizeChangedListener(new VideoSizeListener(FullScreenVideoPlayActivity.this));
		player.setOnBufferingUpdateListener(new BufferingListener(this));
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        
        
        eventHandler = new EventHandler(this);
        player.setOnInfoListener(new InfoListener(this));
        
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));                
        player.setOnSeekCompleteListener(new SeekCompleteListener(this));
        
        progressTimer = new Timer();
        // Timer tasks run on the timer's own background thread, starting at once and repeating
        // every 500 ms until onDestroy cancels the timer.
        progressTimer.schedule(new PlayProgressTask(this), 0, 500);
		
		
	}

    
    /** 
     * 更新播放进度
     */
    final void updateProgress(int current, int duration) {
    	
		currentTimeView.setText(formatTime(current));
		totalTimeView.setText(formatTime(duration));
		// Set seekbar progress
		int maxseek = seekBar.getMax();
		// Scales the elapsed fraction to the bar's range: current 30000 of duration 120000 with a
		// max of 100 gives 25.
		int progress = (int) (((float) current / duration) * maxseek);
		seekBar.setProgress(progress);
		
		
	}
    
    /**
     * 设置清晰度
     * @param q
     */
    private void setClarity(String q){
		// A non-empty q must be a decimal integer, or Integer.valueOf throws
		// NumberFormatException, which is not caught here; codes other than 12 to 15 leave the
		// label unchanged.
		if(q!=null && !"".equals(q)){
			switch (Integer.valueOf(q)) {
			case 12:
				clarityView.setText(getString(R.string.videoplay_MP4_NORMAL));
				break;
				
			case 13:
				clarityView.setText(getString(R.string.videoplay_MP4_HD));
				break;
				
			case 14:
				clarityView.setText(getString(R.string.videoplay_MP4_HD2));
				break;
				
			case 15:
				clarityView.setText(getString(R.string.videoplay_MP4_HD_720));
				break;
				
			default:
				break;
		}
		}
	}
	
	final void updateSubtitle(){
		// 只在播放状态(3)下更新字幕
		if(player.playerState != 3){
			return;
		}
		int currentPosition = player.getCurrentPosition();
     	int duration = player.getDuration();
     	
     	int time=currentPosition/1000;
     	int duration2=duration/1000;
     	// 根据视频当前播放时间显示对应的字幕
     	int j=0;
     	if(time<=duration2){
	     	for (int i=0;i<subtitles.size();i++) {
					// Before the first entry's start time this branch sets j to -1 on every pass,
					// so nothing is sent; example with starts 5, 10, 20 and time 12: i=0 fails,
					// i=1 matches 10 <= 12 < 20, so j is 1.
					if (time <((SubtitleItem) subtitles.get(0)).getTime()) {
						j = -1;
					} else if (i < subtitles.size() - 1) {
						if (time >= ((SubtitleItem) subtitles.get(i)).getTime()
								&& time < ((SubtitleItem) subtitles.get(i + 1)).getTime()) {
							j = i;
							break;
						}
					} else {
						j = i;
					}
			}
     	}
		// When time is past the duration, j keeps its initial 0 and the first entry is tested.
		if (j != -1) {
			Message m = new Message();
			m.obj = TextFormatter.format(TextEncoder.encode(((SubtitleItem) subtitles.get(j)).getText()));
			// Shows the entry only while time is within [start, start + stay); with start 10, stay
			// 3 and time 12 what is 1, at time 14 it is 0.
			if (time >= ((SubtitleItem)subtitles.get(j)).getTime()
					&& time < ((SubtitleItem)subtitles.get(j)).getTime() + ((SubtitleItem)subtitles.get(j)).getStay()) { // 显示
				m.what = 1;
			} else {
				m.what = 0;
			}
			playerMessageHandler.sendMessage(m);
		}
	}
    
    /**
     * 加载字幕信息
     * @param infoFile
     */
	void loadSubtitles(String infoFile) {
		// Null or empty means the video has no subtitle file, so no list or timer is created.
		if(infoFile==null || "".equals(infoFile)){
			return;
		}
		LogUtil.log("FullScreenVideoPlayActivity", infoFile);
		InputStream inputStream = null;
		try {
			// Opens a network connection, so this must not run on the Android main thread.
			inputStream = new URL(infoFile).openConnection().getInputStream();
			if(inputStream != null){  
				subtitles = new ArrayList();
				// Expects a root element holding sub elements with time, stay, color and text
				// attributes; time and stay are seconds, matched against the second counts in
				// updateSubtitle.
				Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
				Element root = dom.getDocumentElement();
				NodeList subNodes = root.getElementsByTagName("sub");        
						
				for (int i = 0; i < subNodes.getLength(); i++) {
					SubtitleItem subtitleItem = new SubtitleItem();
					Element e = (Element) subNodes.item(i);
					// A missing attribute comes back as "", which makes Double.valueOf throw; the
					// Exception catch below then ends the load with the entries parsed so far and
					// no timer.
					subtitleItem.setTime(Double.valueOf(e.getAttribute("time")));
					subtitleItem.setStay(Double.valueOf(e.getAttribute("stay")));
					subtitleItem.setColor(e.getAttribute("color"));
					subtitleItem.setText(e.getAttribute("text"));
					subtitles.add(subtitleItem);
				}
					
				// The 200 ms timer is only started when at least one entry was parsed, so an empty
				// file leaves subtitles empty and untimed.
				if(subtitles!=null && subtitles.size()>0){
					subtitleTimer = new Timer();
					subtitleTimer.schedule(new SubtitleTask(this), 0, 200);
				}
				
			} 
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing is attempted whether parsing succeeded or not, and a failure to close is
			// ignored.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}
	}
    
	/**
	 * 显示中间的播放或暂停按钮
	 * @param isPlay
	 */
	void updatePlayPauseButtons(boolean isPlay) {
		// isPlay true means the player was just paused, so the central play button is shown; false
		// shows the pause button.
		centralButtonLayout.setVisibility(View.VISIBLE);
		setLoadingVisible(false);
		if (isPlay) {
			centralPauseButton.setVisibility(View.INVISIBLE);
			centralPlayButton.setVisibility(View.VISIBLE);			
		} else {
			centralPauseButton.setVisibility(View.VISIBLE);
			centralPlayButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void readIntentExtras(){
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			//读取视频路径
			videoUrl = extras.getString("flv");
			privetixVideoUrl = extras.getString("flv_privetix");
			Log.e("FullScreenVideoPlayActivity", "videoUrl == "+videoUrl);
			
			// findViewById here requires setContentView to have run first, which onCreate ensures.
			letvSwitchButton = (Button) findViewById(R.id.sdfhbdfgnhbdgf);
			// The source button appears only when the application's isReady flag is set; videoUrl
			// containing the fixed host string gets a fixed label, others get the current source
			// name.
			if(PrivetixApplication.isReady){
				letvSwitchButton.setVisibility(View.VISIBLE);
				if(videoUrl.indexOf("http://g3.letv.cn/")!=-1){
					letvSwitchButton.setText("乐视");
				}else{
					letvSwitchButton.setText(PrivetixApplication.currentVideoSource);
				}
			}
			
			//标题
			title = extras.getString("title");
			videoIntroduction = extras.getString("videoIntroduction");
			//清晰度
			quality = extras.getString("quality");
			//读取字幕url
		    infoFileUrl = extras.getString("infoFile");
		    
		    resumePosition = extras.getInt("currentPosition", 0);
		}
	}
	

	
	/**
	 * Loading runs on a new thread so the network read and XML parse stay off the UI thread.
	 */
	private void startSubtitleLoad(String infoFile){
		new Thread(new SubtitleLoadTask(FullScreenVideoPlayActivity.this, infoFile)).start();
	}
	

	
	private void bindViews(){
		fullScreenLayout = (RelativeLayout)findViewById(R.id.rl_video_layout_full_screen);
		surfaceView = (SurfaceView) findViewById(R.id.video_surfaceview_full_screen);
		
		//播放器中心的播放按钮
		centralPlayButton = (ImageView) findViewById(R.id.iv_central_play_full_screen);
		//播放键
		controlPlayButton = (ImageView) findViewById(R.id.iv_contralbar_play_full_screen);
		//暂停键
		controlPauseButton = (ImageView) findViewById(R.id.iv_contralbar_pause_full_screen);

		//当前播放时间
		currentTimeView = (TextView) findViewById(R.id.tv_cur_time_full_screen);
		//视频总时长
		totalTimeView = (TextView) findViewById(R.id.tv_total_time_full_screen);
		seekBar = (SeekBar) findViewById(R.id.controler_seek_full_screen);
		
		//底部控制栏
		bottomControlLayout = (RelativeLayout) findViewById(R.id.rl_control_buttom_full_screen);
		//顶部标题栏
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title_full_screen);
		//播放loading
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_full_screen);
		loadingImage =(ImageView) findViewById(R.id.loading_image_in_full_screen);
		
		//视频标题
		titleView = (TextView) findViewById(R.id.tv_title_full_screen);
		videoInfoView = (TextView) findViewById(R.id.tv_video_info_full_screen);
		//返回按钮
		backButton = (ImageView) findViewById(R.id.iv_back_full_screen);
		//清晰度
		clarityView = (TextView) findViewById(R.id.tv_clarity_full_screen);
		
		centralButtonLayout = (RelativeLayout) findViewById(R.id.rl_central_button_full_screen);
		
		centralPlayButton = (ImageView) findViewById(R.id.iv_central_play_full_screen);
		centralPauseButton = (ImageView) findViewById(R.id.iv_central_pause_full_screen);
		
		captionView = (TextView) findViewById(R.id.tv_caption_full_screen);

        backButton.setOnClickListener(this);
        controlPlayButton.setOnClickListener(this);
        controlPauseButton.setOnClickListener(this);
        centralPlayButton.setOnClickListener(this);
        centralPauseButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        // The layout has no case in onClick, so taps reaching it fall through to default and do
        // nothing.
        fullScreenLayout.setOnClickListener(this);
        
        
	}
	
	/**
	 * Loading and central buttons are exclusive: this shows the spinner and removes the buttons,
	 * showCentralButtons does the reverse.
	 */
	final void hideCentralButtons(){
		
		setLoadingVisible(true);
		centralButtonLayout.setVisibility(View.GONE);
		
	}
	
	final void showCentralButtons(){
		
		setLoadingVisible(false);
		centralButtonLayout.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Builds the result before pausing, so the caller gets the state and position as they were at
	 * exit.
	 */
	private void exitWithResult(){
		Intent intent = new Intent();
		//返回当前播放状态
		LogUtil.log("FullScreenVideoPlayActivity","CurrentPosition == " + player.getCurrentPosition());
		intent.putExtra("mediaPlayerPreStatus", player.playerState);
		intent.putExtra("currentPosition", player.getCurrentPosition());
		// The caller reads "mediaPlayerPreStatus" and "currentPosition" from this intent with
		// result code 100.
		setResult(100, intent);
		player.pause();
		// Detaches the surface because the shared player keeps existing after this activity and
		// its surface are gone.
		player.setDisplay(null);
		player.playerState = 4;
		finish();
	}	
	
	final void showControls(){
		
        scheduleHideControls();
        setLoadingVisible(false);
        // While the loading image is on screen the central buttons stay hidden so they do not
        // cover it.
        if(loadingImage.isShown()){
        	centralButtonLayout.setVisibility(View.GONE);
        }else{
        	centralButtonLayout.setVisibility(View.VISIBLE);
        }        
        bottomControlLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        captionView.setVisibility(View.GONE);
        controlsVisible = true;
		
	}
	
	final void hideControls(){
		centralButtonLayout.setVisibility(View.GONE);
		bottomControlLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		// The caption is only made visible when it has text, so an empty caption never takes space
		// while controls are hidden.
		if(!"".equals(captionView.getText().toString())){
			captionView.setVisibility(View.VISIBLE);
		}else{
			captionView.setVisibility(View.GONE);
		}
		controlsVisible = false;
	}
	
	/**
	 * Runs on the main looper through handler; scheduleHideControls posts it and
	 * cancelHideControls removes it.
	 */
	Runnable hideControlsRunnable = new HideControlsTask(this);
    Handler handler = new Handler();
	
    
    
    private void scheduleHideControls() {
        // Removing first keeps at most one pending hide, so each call restarts the 2000 ms
        // countdown.
        cancelHideControls();
        handler.postDelayed(hideControlsRunnable, 2000);
    }

    final void cancelHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
    }
    
    /**
     * Fits the surface inside the layout keeping the video's aspect ratio; non-positive sizes are
     * ignored.
     */
    public void adjustVideoSize(int videoWidth, int videoHeight, RelativeLayout vl, SurfaceView sv) {
        if (videoHeight <= 0 || videoWidth <= 0) {
            return;
        }
        // 比较 屏幕的宽高比 和视频的宽高比
        float videoProportion = (float) videoWidth / videoHeight;
        int vlWidth = vl.getWidth();
        int vlHeight = vl.getHeight();
        float screenProportion = (float) vlWidth / vlHeight;
        int w = vlWidth;
		int h = vlHeight;

        // Get the width of the visible (display) area
        if (videoProportion < screenProportion) {
            h = vlHeight;
            w = (int) (vlHeight * videoProportion);
        } else {
            w = vlWidth;
            // Otherwise it fills the width: 1280x720 in 1920x1200 gives width 1920 and height
            // 1080.
            h = vlWidth * videoHeight / videoWidth;
        }
        
        ViewGroup.LayoutParams lp = sv.getLayoutParams();
        lp.width = w;
        lp.height = h;
        sv.setLayoutParams(lp);
    }
	    
	
	/**
	 * 恢复保存的播放状态
	 * @param savedInstanceState
	 */
	void restoreState(Bundle savedInstanceState){
		if(savedInstanceState!=null){
			videoPausedAfterPause = savedInstanceState.getBoolean("videoPausedAfterActivityOnPause", false);
			isAdClicked = savedInstanceState.getBoolean("isAdClicked", false);
			// A missing key defaults to 3, the value set after start; requires player to be
			// assigned already.
			player.playerState = savedInstanceState.getInt("mediaPlayerPreStatus", 3);
		}
	}
	
	/**
	 * 设置是否显示视频加载动画
	 * @param visible
	 */
	void setLoadingVisible(boolean visible){
		if(visible){
			loadingBar.setVisibility(View.VISIBLE);
		}else{
			loadingBar.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击手势控制器
		case R.id.video_surfaceview_full_screen:
			if (controlsVisible) {
				hideControls();
			} else {
				showControls();
			}
			break;
			
		case R.id.iv_back_full_screen:
			exitWithResult();
			break;
			
		// Play and pause handle both the central and control-bar buttons; playerState is set by
		// hand after each call because the shared state is kept in that field.
		case R.id.iv_central_play_full_screen:
		case R.id.iv_contralbar_play_full_screen:
			player.start();
			player.playerState = 3;
			scheduleHideControls();
			updatePlayPauseButtons(false);
			break;
			
		case R.id.iv_central_pause_full_screen:
		case R.id.iv_contralbar_pause_full_screen:
			player.pause();
			player.playerState = 4;
			updatePlayPauseButtons(true);
			
			break;

		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮并去掉信息栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_full_screen_video_play);
		
		// Paired with the resume call in onDestroy so image loading stays paused while the video
		// plays.
		ImageLoader.getInstance().pause();
		
		// Must come before initPlayerListeners and restoreState, which both use player; bindViews
		// must also precede readIntentExtras.
		player = PrivetixApplication.getInstance().mediaPlayer;

		//绑定视图
		bindViews();
		//读取Intent传入的数据
		readIntentExtras();
		
		//加载字幕
		startSubtitleLoad(infoFileUrl);
		
		//设置标题
		if(title!=null){
			titleView.setText(title);
		}
		
		if(videoIntroduction!=null){
			videoInfoView.setText(videoIntroduction);
		}
		
		//设置清晰度
		setClarity(quality);
		
		//关联监听事件
        initPlayerListeners();
        
		//恢复播放状态
        restoreState(savedInstanceState);
        
        // 是否是站外视频
		isZhanwaiVideo = getIntent().getBooleanExtra("isZhanwaiVideo", false);
		// Off-site videos show no introduction text and also get the player reset in onDestroy.
		if (isZhanwaiVideo) {
			videoInfoView.setText("");
		}

	}

	
	/**
	 * 停止计时器并释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("FullScreenVideoPlayActivity", "onDestroy()");
		// Both timers are cancelled so their tasks stop touching this activity after it is gone.
		if(subtitleTimer!=null){
			subtitleTimer.purge();
			subtitleTimer.cancel();
			subtitleTimer = null;
		}
		
		if(progressTimer!=null){
			progressTimer.purge();
			progressTimer.cancel();
			progressTimer = null;
		}
		
		handler.removeCallbacks(hideControlsRunnable);
		
		ImageLoader.getInstance().resume();
		
		//如果是站外视频播放，重置播放器
		if(isZhanwaiVideo){
			// Reset returns the shared player to idle, and state 0 is written to match.
			player.reset(); 
			player.playerState = 0;
		}

	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit: presses at 0 and 1500 ms exit, presses at 0 and
			// 2500 ms show the toast twice.
			try {
	            // 截获后退键
            	if(System.currentTimeMillis()-lastBackPressTime>2000){
            		Toast.makeText(FullScreenVideoPlayActivity.this, getString(R.string.videoplay_exit_pressed_twice), Toast.LENGTH_SHORT).show();
            		lastBackPressTime = System.currentTimeMillis();
            	} else {
            		exitWithResult();
            	}
            	
	            // Consuming the key stops the default back handling from finishing the activity
	            // without a result.
	            return true;
		    } catch (Exception e) {
            	e.printStackTrace();
            }
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log("FullScreenVideoPlayActivity", "onPause");
		
		// The string-based call is skipped in debug mode, while the call taking this runs either
		// way.
		if (!PrivetixApplication.debugMode) {
			com.c.a.g.b(getResources().getString(R.string.activity_name_full_video));
		}
		com.c.a.g.a(this);
		
		// 保存当前播放状态和播放进度
		savedPosition = player.getCurrentPosition();
		// Captured before pausing so the values reflect the state the user left.
		savedPlayerStatus = player.playerState;
		
		//取消自动隐藏控制栏
		handler.removeCallbacks(hideControlsRunnable);
		
		//暂停播放
		player.pause();
		player.playerState = 4;
		
		updatePlayPauseButtons(true);
		// showControls posts the hide task again, so the controls shown here still hide after 2000
		// ms.
		showControls();
		videoPausedAfterPause = true;
		
		isActivityPaused = true;
	}
	
	
	@Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
        // restoreState already ran in onCreate; running it again here reapplies the same saved
        // values.
        restoreState(savedInstanceState);
        
    }  

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log("FullScreenVideoPlayActivity", "onResume");
		
		if (!PrivetixApplication.debugMode) {
			com.c.a.g.a(getResources().getString(R.string.activity_name_full_video));
		}
		com.c.a.g.b(this);
		
		isActivityPaused = false;
		
	}
	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//保存播放状态，屏幕旋转时
		outState.putBoolean("videoPausedAfterActivityOnPause", videoPausedAfterPause);
		outState.putBoolean("isAdClicked", isAdClicked);
		// Key names must match those read in restoreState, or the restored values fall back to
		// their defaults.
		outState.putInt("mediaPlayerPreStatus", player.playerState);
		super.onSaveInstanceState(outState);
	}
	
	
}
