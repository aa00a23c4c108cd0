package co.taldevex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.taldevex.pluginbase.DataHelpService;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page through the WeChat open SDK, to the moments timeline or to a chat.
 */
public class WXShare {
    private static final int THUMB_SIZE = 120;

    /**
     * Builds the web-page message (title, description, a small thumbnail from thumbRes) and sends
     * it; returns what the SDK answers, false when WeChat is not installed.
     */
    public static boolean shareWebPage(IWXAPI api, String url, boolean timeline, int thumbRes, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(DataHelpService.application.getResources(), thumbRes);
        if (bmp != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            if (thumb != bmp) {
                bmp.recycle();
            }
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
