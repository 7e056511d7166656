package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sharing.ShareCallback;

/**
 * WeChat share: a chooser of the channel, and the sending of a web page to WeChat.
 */
public class ShareManager {

    public static final ShareManager instance = new ShareManager();

    /**
     * Receives the chosen channel: 1 = WeChat friends (session), 2 = moments (timeline).
     */
    public ShareCallback callback;

    /**
     * Shows the channel chooser over the activity.
     */
    public void share(Activity activity) {
        final ShareCallback target = callback;
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (target != null) {
                            target.onShareChannel(which + 1);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends a web page to WeChat. scene 0 = a chat (session), 1 = moments (timeline).
     */
    public void share(String url, String title, Bitmap thumb, String description, int scene) {
        String appId = MyApplication.instance.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.instance, appId);
        api.registerApp(appId);

        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // WeChat refuses thumbnails over 32 KB
            Bitmap small = Bitmap.createScaledBitmap(thumb, 120, 120, true);
            message.setThumbImage(small);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
