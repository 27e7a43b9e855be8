/*
 * Configures the app's process-wide services once, when Android creates the application object,
 * and exposes that object through a static accessor. onCreate stores the instance before calling
 * init, so code run during init can already reach getInstance. init sets up logging, storage
 * folders, SharedPreferences, the default city, bundled files, push, maps and image loading in a
 * fixed order. The push choice depends on the stored user's pushStatus, read after the
 * SharedPreferences helper is initialized.
 */
package com.garvetia.doctor;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.entity.SelecteCity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.FileUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Set only in onCreate, so getInstance returns null if called before Android creates the
	 * application.
	 */
	private static MyApplication me;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before init so helpers that call getInstance during init find a non-null
		// instance.
		me = this;
		init();
	}

	public static MyApplication getInstance() {
		return me;
	}

	/**
	 * 初始化一些配置
	 */
	public void init() {

		// xUtils adds this prefix to every log tag written through LogUtils.
		LogUtils.customTagPrefix = "康复大师医生端";

		// Suppresses info-level output; debug calls such as the ones below still log.
		LogUtils.allowI = false;// 关闭Info

		LogUtils.d("启动应用>>");
		// 程序启动前写一下文件生存路径
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kfdsdoctor/img/");

		// Creates the kfdsdoctor/img folder, with any missing parents, on external storage.
		if (!file.exists()) {
			file.mkdirs();
		}

		// 图片加载缓存目录
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/kfds/imageloader/Cache");

		// 初始化SharedPreferences
		SharedPreUtil.initSharedPreference(getApplicationContext());

		// 设置默认城市
		SelecteCity.getInstance().setCityName("成都");

		// 复制修改过的数据库到data目录
		FileUtil.copyDBFromAssets(this, "/data/data/com.garvetia.doctor/databases/",
				"pcc.db");

		// 复制默认头像到资源中
		FileUtil.copyDBFromAssets(this, Configer.getSDPath() + "/kfdsdoctor/img/", "patient256.png");

		// Runs after initSharedPreference, which the SharedPreUtil instance needs before it can
		// read a stored user.
		if (SharedPreUtil.getInstance().getUser() == null) {
			LogUtils.d("没有找到 user 历史数据");
		} else {
			LogUtils.d("找到历史user:" + User.getInstance().toString());
		}

		// 初始化极光推送
		JPushInterface.init(this);
		// JPushInterface.init runs first, so the debug flag and the resume or stop call below act
		// on an initialized push service.
		JPushInterface.setDebugMode(false);

		// A pushStatus of 1 resumes push delivery; any other value, including 0, stops it.
		if (User.getInstance().pushStatus == 1) {
			LogUtils.d("推送开");
			JPushInterface.resumePush(this);
		} else {
			LogUtils.d("推送关");
			JPushInterface.stopPush(this);
		}

		// 百度地图
		SDKInitializer.initialize(getApplicationContext());

		// 图像的处理框架
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The disk cache limit is 500 * 1024 * 1024 = 524,288,000 bytes. LIFO loads the most
		// recently requested image first, with 3 worker threads. The downloader waits 5,000 ms to
		// connect and 30,000 ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(500 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(3)
				.discCacheFileCount(300).discCache(new TotalSizeLimitedDiscCache(cacheDir, 500 * 1024 * 1024))
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// ImageLoader needs this init before any display call, so it runs last, once every option
		// above has been built.
		ImageLoader.getInstance().init(config);
		
		
		LogUtils.d("配置完成！");

	}
}
