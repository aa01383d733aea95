/*
 * Opens WeChat from the app. launchMiniProgram brings WeChat to the foreground and asks the WeChat
 * Open SDK to open a released mini program. openCustomerService opens a WeChat customer-service
 * profile by URI, and if that fails it treats the given value itself as a URI. Failures are shown
 * to the user as a message rather than thrown.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.frame.compiler.utils.AppInstallUtils;
import com.frame.compiler.utils.LogUtils;
import com.frame.compiler.utils.StringUtils;

import java.net.URLEncoder;

import logging.Logger;

public class WeChatLauncher {
  public static void launchMiniProgram(Context context, String ghId, String path) {
    LogUtils.errorWithTag("goSmallRoutine", "goSmallRoutine: path===" + path);
    try {
      // 打开微信
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // When WeChat is not installed, getLaunchIntentForPackage returns null, so this throws and
      // the catch shows the install message.
      intent.setComponent(launchIntent.getComponent());
      context.startActivity(intent);
      //跳转到小程序
      IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = ghId;  //原始ID
      // Without a path, the mini program opens at its default page.
      if (!StringUtils.isEmpty(path)) {
        req.path = path;
      }
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
      api.sendReq(req);
    } catch (Exception e) {
      Logger.show("打开小程序失败，请先检查微信是否安装");
      e.printStackTrace();
    }
  }

  /**
   * 打开微信客服
   */
  public static void openCustomerService(Context context, String kfidNum) {
    // 检查微信是否安装
    if (!AppInstallUtils.isWeChatInstalled(context)) {
      Logger.show("请先安装微信");
      return;
    }

    try {
      // 构造微信客服专属 URL
      String encodedKfId = URLEncoder.encode(kfidNum + "?customer_channel=ANDROID", "UTF-8");
      Uri customerUri = Uri.parse("weixin://biz/ww/profile/" + encodedKfId);

      Intent intent = new Intent(Intent.ACTION_VIEW, customerUri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      // 备用方案：直接打开传入的地址
      try {
        // Reached when startActivity or the encoding throws, for example when nothing handles the
        // weixin URI; kfidNum is used unchanged as a URI.
        Intent fallbackIntent =
            new Intent(Intent.ACTION_VIEW, Uri.parse(kfidNum));
        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(fallbackIntent);
      } catch (Exception ex) {
        Logger.show("打开微信客服失败");
        ex.printStackTrace();
      }
    }
  }

}
