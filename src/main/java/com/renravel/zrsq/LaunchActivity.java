/*
 * Runs the startup sequence before the game starts. onCreate records the IDs and the preload
 * folder and requests the remote config. getConfigSuccess stores the config fields in static
 * members and starts the permission request, and onSuccessPermissions asks for the version list.
 * preloadWithVersion compares that list with the previous one, and preloadGame downloads the
 * changed files one at a time on background threads. The download queue, index and flags are
 * fields of the single activity, reached by worker threads through the static instance. Once the
 * queue is drained, updateFinish opens MainActivity, which reads PRELOAD_PATH and the config
 * values stored here.
 */
package com.renravel.zrsq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renravel.zrsq.util.ComUtil;
import com.renravel.zrsq.util.FileUtil;
import com.renravel.zrsq.util.NetUtil;
import com.renravel.zrsq.util.PermissionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LaunchActivity extends Activity {
	
	/**
	 * Set in onCreate; the polling, download and progress threads reach the queue, flags and views
	 * through this reference.
	 */
	public static LaunchActivity instance;
	/**
	 * Selectors passed to getUrl, each picking one server endpoint.
	 */
	public static final int PROTOCOL_DOWNLOAD_SIZE = 0;
	public static final int PROTOCOL_VERSION = 1;
	public static final int PROTOCOL_CONFIG = 2;
	public static final int RES_DIR = 3;
	/**
	 * Filled from the config reply in getConfigSuccess and read by MainActivity when it sets up
	 * analytics and ads; null until then.
	 */
	public static String umeng_appkey;
	public static String gdt_appid;
	public static String gdt_sp_id;
	public static String gdt_cp_id;
	public static String gdt_hf_id;
	public static String RES_IP ;
	public static String CHANNEL_ID ;
	public static String GAME_ID;
	public static String PRELOAD_PATH;
	public static String PACKAGE_NAME;

	private ImageView imgGameInfo;
	private TextView text_progress_pro;
	private TextView text_progress_size;
	private ProgressBar progressbar_update_assets;
	private Button btn_fps;
	private static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		instance = this;
		
		LaunchActivity.PACKAGE_NAME = getPackageName();
		btn_fps = findViewById(R.id.btn_fps);
		this.progressbar_update_assets = findViewById(R.id.progressbar_update_assets);
		this.text_progress_pro = findViewById(R.id.text_progress_pro);
		this.text_progress_size = findViewById(R.id.text_progress_size);
		this.imgGameInfo = findViewById(R.id.imgGameInfo);
		
		LaunchActivity.GAME_ID = ComUtil.getStringXml(R.string.game_id);
		LaunchActivity.CHANNEL_ID = ComUtil.getStringXml(R.string.channel_id);
		// Local mirror root for the game's files, one folder per GAME_ID under external storage;
		// the trailing slash lets relative paths from the version list be appended directly.
		LaunchActivity.PRELOAD_PATH = Environment.getExternalStorageDirectory() + "/aaegretgamexx/" + GAME_ID + "/";
		// Only sets a flag that MainActivity copies into the runtime's showFPS setting in its
		// onCreate, so a tap counts only if it comes before the game screen opens.
		btn_fps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			MainActivity.isShowFps = true;
			ComUtil.log("showFps");
			}
		});
		PermissionsUtil.ins().init(LaunchActivity.this); 
		// The config request comes first because RES_IP, used by every other URL, is only known
		// after getConfigSuccess stores it.
		NetUtil.httpGet(getUrl(PROTOCOL_CONFIG));
	}
	/**
	 * Every endpoint gets channelId, gameId and packageName as query parameters, while the
	 * resource directory URL ends in a slash so file paths can be appended; an unknown selector
	 * returns an empty string.
	 */
	public String getUrl(int what) {
		String param_url = "channelId=" + CHANNEL_ID + "&gameId=" + GAME_ID + "&packageName="+getPackageName();
		switch (what) {
		case PROTOCOL_DOWNLOAD_SIZE:    // 获取下载尺寸
			return "http://" + RES_IP + "/server/egretgame/php/GetDownSize.php?" + param_url;
		case PROTOCOL_VERSION:  // 获取版本
			return "http://" + RES_IP + "/server/egretgame/php/GetVersion.php?" + param_url;
		case PROTOCOL_CONFIG:	// 获取配置
			// Only the config host is set locally, and the zrsq.config.host system property can
			// override it; the other endpoints use RES_IP from the config reply.
			return "http://" + System.getProperty("zrsq.config.host", "203.0.113.10") + "/server/egretgame/php/GetConfig.php?" + param_url;
		case RES_DIR:
			return "http://" + RES_IP + "/server/egretgame/res/" + LaunchActivity.GAME_ID + "/";
		}
		return "";
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked; the background switches between the game info image
		// and the permission tip, and PermissionsUtil receives the result either way.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			imgGameInfo.setBackgroundResource(R.drawable.gameinfo);
		}else{
			imgGameInfo.setBackgroundResource(R.drawable.permission_tips);
		}
		PermissionsUtil.ins().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	public void onSuccessPermissions() {
		NetUtil.httpGet(getUrl(PROTOCOL_VERSION));
	}
	public void getConfigSuccess(String json) {
		// getString throws on the first missing key, leaving later fields unset; the exception is
		// only printed, and the permission request below still runs.
		try { 
		    JSONObject jsonObject = new JSONObject(json); 
		    LaunchActivity.RES_IP = jsonObject.getString("resIp"); 
		    LaunchActivity.umeng_appkey = jsonObject.getString("umKey"); 
		    LaunchActivity.gdt_appid = jsonObject.getString("gdtId"); 
		    LaunchActivity.gdt_sp_id = jsonObject.getString("gdtSpId"); 
		    LaunchActivity.gdt_cp_id = jsonObject.getString("gdtCpId"); 
		    LaunchActivity.gdt_hf_id = jsonObject.getString("gdtHfId"); 
		    ComUtil.log(LaunchActivity.umeng_appkey);
		    ComUtil.log(LaunchActivity.gdt_appid);
		    ComUtil.log(LaunchActivity.gdt_sp_id);
		    ComUtil.log(LaunchActivity.gdt_cp_id);
		    ComUtil.log(LaunchActivity.gdt_hf_id);
		} catch (Exception e) {
		    System.out.println(e.getMessage());
		} 
		PermissionsUtil.ins().get();
	}
    public static String m_new_res_version_json = "";
    public static String m_old_res_version_json = "";
	/**
	 * Keeps the downloaded list as the new version and loads the previous one from
	 * PRELOAD_PATH/version.json, or on a first run from the bundled assets copy game/version.json.
	 * version.json is itself queued for download in preloadGame, so after a complete update the
	 * saved file becomes the old list on the next launch.
	 */
	public void preloadWithVersion(String version_json)
	{
		List<String> createPath_list = new ArrayList<String>();
		createPath_list.add(LaunchActivity.PRELOAD_PATH + "res/");
		for(int i=0;i<createPath_list.size();i++)
		{
			//创建目录
			FileUtil.createFile(createPath_list.get(i));
		}

		m_new_res_version_json = version_json;
		try{
			String old_version_json_path = LaunchActivity.PRELOAD_PATH + "version.json";
			File file = new File(old_version_json_path);
			if(!file.exists())
			{
				InputStream in = getAssets().open("game/version.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len = -1;
				while((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Bytes are decoded with the platform default charset.
				m_old_res_version_json = new String(out.toByteArray());
				in.close();
			}
			else
			{
				m_old_res_version_json = FileUtil.getFileFromSD(old_version_json_path);
			}
		} catch (Exception e) {
			// On a read failure m_old_res_version_json keeps its previous value, initially empty,
			// which contrastVersion cannot parse, so no versioned files are queued.
			e.printStackTrace();
		}
		preloadGame(); 
	}
	/**
	 * Fills download_res_list with pairs, each a local path at an even index followed by its URL,
	 * then starts a polling thread that downloads them in order. Changed files are queued first,
	 * then index.html, version.json and manifest.json, which are fetched on every launch.
	 */
	private void preloadGame() {

		List<String> reload_list = contrastVersion(m_old_res_version_json, m_new_res_version_json);
		ComUtil.log("差异reload_list 长度       " + reload_list.size());
		String download_size_param = "";
		for(int i=0;i<reload_list.size();i++){
			ComUtil.log("差异 reload    " + reload_list.get(i));
			// Entries that resolve outside PRELOAD_PATH are left out of both the queue and the
			// size request.
			if(!isInsidePreloadPath(reload_list.get(i))) {
				continue;
			}
			String gamexx_down_dir = LaunchActivity.PRELOAD_PATH + reload_list.get(i);	// 文件存放
			String gamexx_down_url = getUrl(RES_DIR) + reload_list.get(i);	// 文件下载地址

			download_res_list.add(gamexx_down_dir);
			download_res_list.add(gamexx_down_url);
			// Joins names with "__", so res/a.png and res/b.png give res/a.png__res/b.png.
			download_size_param += (download_size_param.equals("")?reload_list.get(i):("__" + reload_list.get(i)));
		}
		// The size request and the visible progress bar are used only when at least one versioned
		// file changed.
		if(!download_size_param.equals("")){
			NetUtil.httpGet(getUrl(PROTOCOL_DOWNLOAD_SIZE) + "&file_list=" + download_size_param);
			progressbar_update_assets.setAlpha(1f);
		}
		List<String> list = new ArrayList<String>();
		list.add("index.html");
		list.add("version.json");
		list.add("manifest.json");
		for(int i=0;i<list.size();i++){
			String gamexx_down_dir = LaunchActivity.PRELOAD_PATH + list.get(i);			// 文件存放
			String gamexx_down_url = getUrl(RES_DIR) + list.get(i);    	// 文件下载地址

			download_res_list.add(gamexx_down_dir);
			download_res_list.add(gamexx_down_url);
		}
		Runnable runnable =new Runnable(){
			@Override
			public void run() {

				// Polls every 100 ms, and at most one download runs at a time: m_is_downing is set
				// here before a download thread starts and cleared by that thread when it ends.
				while(true)
				{
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
					if(LaunchActivity.instance.m_is_downing)
					{
						continue;
					}
					else
					{
						// A failed download stops the loop, so the game is never opened; the
						// download thread has already shown a toast asking for a restart.
						if(LaunchActivity.instance.m_down_failed)
						{
							break;
						}
						// An index past the last pair means every file is in. The game is started,
						// and while updateFinish waits its one second, files listed only in the
						// old version are deleted.
						if(LaunchActivity.instance.m_cur_down_index >= LaunchActivity.instance.download_res_list.size())
						{
							LaunchActivity.instance.updateFinish();
							//清理掉不需要的文件
							List<String> reload_list = LaunchActivity.instance.contrastVersion(LaunchActivity.m_new_res_version_json, LaunchActivity.m_old_res_version_json);
							for(int i=0;i<reload_list.size();i++)
							{
								ComUtil.log("删除旧文件" + "  " + reload_list.get(i));
								if(!isInsidePreloadPath(reload_list.get(i))) {
									continue;
								}
								FileUtil.deleteSingleFile(LaunchActivity.PRELOAD_PATH + reload_list.get(i));
							}
							break;
						}
						String gamexx_down_dir = LaunchActivity.instance.download_res_list.get(LaunchActivity.instance.m_cur_down_index + 0);
						String gamexx_down_url = LaunchActivity.instance.download_res_list.get(LaunchActivity.instance.m_cur_down_index + 1);
						ComUtil.log( "gamexx_down_dir   " + gamexx_down_dir);
						ComUtil.log( "gamexx_down_url   " + gamexx_down_url);
						LaunchActivity.instance.m_is_downing = true;
						downloadGameRes(gamexx_down_dir,gamexx_down_url);
						// Moves on by one pair right after the download thread starts;
						// m_is_downing keeps the loop waiting until that download ends.
						LaunchActivity.instance.m_cur_down_index += 2;
					}
				}

			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	/**
	 * Canonicalises both paths, which resolves .. segments, and requires the target to lie
	 * strictly below the base. For example ../other/x.png resolves beside the base and is
	 * rejected, and so is an empty path, which resolves to the base itself; an IOException also
	 * counts as outside.
	 */
	private static boolean isInsidePreloadPath(String relPath) {
		try {
			String base = new File(LaunchActivity.PRELOAD_PATH).getCanonicalPath();
			String target = new File(LaunchActivity.PRELOAD_PATH + relPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	public void updateFinish()
	{
		// The one-second wait runs on its own thread; the switch to MainActivity is posted to the
		// UI thread, and finish removes this screen.
		Runnable runnable =new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				LaunchActivity.instance.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Intent intent = new Intent(LaunchActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						ComUtil.log("开始游戏");
					}
				});
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	/**
	 * Download state shared across threads: preloadGame fills the queue, the polling thread
	 * advances the index and sets m_is_downing, and each download thread writes m_down_failed and
	 * clears m_is_downing.
	 */
	List<String> download_res_list = new ArrayList<String>();
	volatile boolean m_is_downing = false;
	boolean m_down_failed = false;
	int m_cur_down_index = 0;
	/**
	 * Streams one file to filePath on a new thread. Deleting the old file first means the
	 * append-mode stream starts from an empty file. Only HTTP 200 writes data; any other code or
	 * exception shows a toast and sets m_down_failed, and finally always clears m_is_downing so
	 * the polling loop can continue or stop.
	 */
	private void downloadGameRes(final String filePath,final String fileUrl) {
		final File file = new File(filePath);
		Runnable runnable =new Runnable(){
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				HttpURLConnection connection = null;
				try {
					URL url = new URL(fileUrl);
					connection = (HttpURLConnection) url.openConnection();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						FileUtil.deleteSingleFile(filePath);
						is = connection.getInputStream();
						fos = new FileOutputStream(file, true);
						byte[] buffer = new byte[4096];
						int len = -1;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							// Each chunk raises the shared byte counter and posts a progress
							// refresh to the UI thread.
							LaunchActivity.m_update_cur_size +=len;
							LaunchActivity.instance.updateProgressBar();
						}
					} else {
						ComUtil.showToast("网络不通，请检测网络，再重启应用:code", 10);
						LaunchActivity.instance.m_down_failed = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ComUtil.showToast("网络不通，请检测网络，再重启应用:-1", 10);
					LaunchActivity.instance.m_down_failed = true;
				} finally {
					LaunchActivity.instance.m_is_downing = false;
					try{
						if(null !=fos)fos.close();
						if(null !=is)is.close();
						if(null !=connection)connection.disconnect();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	/**
	 * Turns the byte counters into a percentage and a size label; float division keeps the
	 * fraction, so 5242880 of 10485760 bytes gives 50 percent and 5.0m/10.0m before formatting. A
	 * zero total returns early to avoid dividing by zero, and clamping to the total caps the bar
	 * at 100.
	 */
	public void updateProgressBar ()
	{
		instance.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(0 == LaunchActivity.m_update_total_size)return;
				if(LaunchActivity.m_update_cur_size > LaunchActivity.m_update_total_size)
				{
					LaunchActivity.m_update_cur_size = LaunchActivity.m_update_total_size;
				}
				double downloadPercent = LaunchActivity.m_update_cur_size / LaunchActivity.m_update_total_size * 100;
				downloadPercent = ComUtil.formatDouble(downloadPercent);
				if(downloadPercent > 100)downloadPercent = 100;
				instance.progressbar_update_assets.setProgress((int)downloadPercent);
				instance.text_progress_size.setText(ComUtil.formatDouble(LaunchActivity.m_update_cur_size / 1024 / 1024) + "m/" + ComUtil.formatDouble(LaunchActivity.m_update_total_size / 1024 / 1024) + "m");
				instance.text_progress_pro.setText(downloadPercent + "%");
			}
		});
	}
	/**
	 * While this stays zero, updateProgressBar leaves the views unchanged.
	 */
	public static  float m_update_total_size;
	public static  float m_update_cur_size;
	/**
	 * Returns the values of newTag that do not occur in oldTag. All old values are joined into one
	 * comma-separated string, and each new value is tested as a substring of it, so only values
	 * count, not keys. Old {a:res/x_1.png} and new {a:res/x_2.png, b:res/y.png} return both new
	 * paths. On a parse failure it returns what was collected so far, which is nothing when oldTag
	 * fails.
	 */
	public List<String> contrastVersion(String oldTag,String newTag) {
		List<String> res_list = new ArrayList<String>();
		try{
			JSONObject oldJson = new JSONObject(oldTag);
			String oldData = "";
			Iterator<String> oldJsonIt = oldJson.keys();
			while (oldJsonIt.hasNext()) {
				String oldKey = oldJsonIt.next(); 
		 		oldData = oldData + "," +oldJson.getString(oldKey);
			}

			JSONObject newJson = new JSONObject(newTag);
			Iterator<String> newJsonIt = newJson.keys();	     
			while (newJsonIt.hasNext()) {
				String key = newJsonIt.next();
				String onePath = newJson.getString(key);
				boolean result = oldData.contains(onePath);
				if(!result) {										//差异对比
					res_list.add(onePath);//名字差异
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res_list;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks for confirmation: 确定 ends the whole process with System.exit,
		// and 取消 only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)  {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示：");
			builder.setMessage("您确定退出？");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					System.exit(0);
				}
			});
			builder.setPositiveButton("取消", null);
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
