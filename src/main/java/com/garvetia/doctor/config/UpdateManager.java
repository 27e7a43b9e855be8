/*
 * Offers the user an update to a given version and downloads and installs its package.
 * showNoticeDialog first checks whether a file built from savePath, APP_NAME and version already
 * exists: if so it offers to install it or download it again, otherwise it shows a notice whose
 * download button calls showDownloadDialog. That dialog inflates a progress layout into mProgress
 * and tvP and then starts downloadNewApk, whose callbacks update those views, close downloadDialog
 * and open the package installer on success. setVersion should be called before showNoticeDialog,
 * because a null version is concatenated as "null" into the file name.
 */
package com.garvetia.doctor.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class UpdateManager {
	// 下载保存路径
	private static final String savePath = "/sdcard/kfdsdoctor/update/";
	// 更新说明
	private String updateMsg = "有最新的版本，请下载！";

	// 安装包文件名前缀
	private static final String APP_NAME = "康复大师医生端";
	/**
	 * Set by downloadNewApk to the same path that showNoticeDialog checks, so a finished download
	 * is found by the next check.
	 */
	private String saveFileName = "";

	/**
	 * Built once and then reused, so later calls show the first call's message, isMust and url.
	 */
	private Dialog noticeDialog;

	private Dialog downloadDialog;

	private Context mContext;
	// 进度条
	private ProgressBar mProgress;
	private TextView tvP;

	private String version; // 进行更新的版本

	private long length = 1;

	/**
	 * Holds the running download so the cancel button can stop it; assigned only after the
	 * download dialog is shown.
	 */
	private HttpHandler dHandler;
	
	private boolean interceptFlag = false;
	
	public UpdateManager(Context context) {
		this.mContext = context;
	};

	public UpdateManager(Context context,long length) {
		this.mContext = context;
		this.length = length;
	};

	public void setVersion(String version) {
		this.version = version;
	}

	public void showNoticeDialog(String msg, final boolean isMust,final String url) {

		// Must match the path built in downloadNewApk, or an existing download is never detected.
		final File file = new File(savePath+APP_NAME+version+".apk");
		if (file.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle("提示")
					.setMessage(APP_NAME+version+".apk已存在，是否直接安装？\n如果不能安装,请重新下载，或者到官网直接下载最新apk！")
					.setCancelable(false)
					.setPositiveButton("安装",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									/**
									 * 安装文件
									 * **/
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(file),
											"application/vnd.android.package-archive");
									mContext.startActivity(intent);
								}
							})
					.setNegativeButton("重新下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Removes the old file before downloading to the same path
									// again; a download that fails with code 416 is reported to
									// the user as the file already existing.
									file.delete();
									// 下载文件
									showDownloadDialog(isMust, url);
								}
							});
			builder.show();
		} else {
			// 构造软件下载对话框
			if (noticeDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage(msg);
				// 更新
				builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 下载文件
						showDownloadDialog(isMust, url);
					}
				});
				// 稍后更新
				if (!isMust) {
					// Only optional updates get a dismiss button, so a mandatory notice can only
					// be closed by starting the download.
					builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				noticeDialog = builder.create();
			}
			// Not cancelable, so the back key cannot close the notice and bypass the choice.
			noticeDialog.setCancelable(false);
			noticeDialog.show();
		}
	}

	/**
	 * 显示软件下载对话框
	 */
	protected void showDownloadDialog(final boolean isMust,final String apkUrl) {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("更新状态");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = v.findViewById(R.id.progress);
		tvP = v.findViewById(R.id.tv_progress);
		builder.setView(v);
		// 取消更新
		if (!isMust) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 设置取消状态
					dialog.dismiss();
					interceptFlag = true;
					// Guards the case where no download handler has been stored yet.
					if (dHandler!=null) {
						dHandler.cancel();
					}
				}
			});
		}

		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// Started only after mProgress and tvP are assigned, because onLoading writes into them.
		dHandler = downloadNewApk(apkUrl);
	}

	/**
	 * 下载apk文件
	 */
	private HttpHandler<?> downloadNewApk(String path) {
		// For version "2.1" this yields savePath + APP_NAME + "2.1.apk".
		saveFileName = savePath + APP_NAME + version + ".apk";

		HttpUtils http = new HttpUtils();
		return http.download(path,
				saveFileName,true,true, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.d("下载完成！");
						downloadDialog.cancel();

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(responseInfo.result),
								"application/vnd.android.package-archive");
						mContext.startActivity(i);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Example: current 512 of total 2048 gives 0.25, times 100, cast to 25.
						int progress = (int) (((double) current / total) * 100);
						LogUtils.d("下载信息：" + current + "/" + total);
						LogUtils.d("下载信息：" + progress + "%");
						mProgress.setProgress(progress);
						tvP.setText(progress + "%");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("下载失败" + msg + error.getExceptionCode());
						downloadDialog.cancel();
						// A 416 response is treated as the target file already being complete on
						// the SD card.
						if (error.getExceptionCode() == 416) {
							ToastUtil.showToast(mContext,
									"下载失败,目标文件在\"SD卡/kfdsdoctor/update/\"中已存在");
						} else {
							ToastUtil.showToast(mContext, "下载失败");
						}
					}
				});

	}

}
