/*
 * Opens a customer-service chat page inside a WebView. The constructor collects the user id,
 * display name, app name, server id and role name from preferences, the role cache and resources,
 * and takes the pay total as an argument. Each value is escaped by escapeJsString and formatted
 * into an HTML template whose script passes them to the chat widget's config before opening it.
 * The page is loaded with a fixed base URL, so the script's relative source path resolves against
 * that host.
 */
package com.telbeno.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.handler.DataCacheHandler;
import com.telbeno.sdk.utils.ResourceUtil;
import com.telbeno.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {

    private final Activity mAct;

    /**
     * totalPay is written into the page exactly as given, after escaping; no number formatting is
     * done here.
     */
    public MrCustomerServiceDialog(Activity act, int theme, String totalPay) {
        super(act, theme);
        mAct = act;
        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "telbeno_customer_service_view"));
        ImageView close = findViewById(ResourceUtil.getIdIdentifier(mAct, "telbeno_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        WebView webView = findViewById(ResourceUtil.getIdIdentifier(mAct, "telbeno_contact_us_webview"));
        WebSettings webSettings = webView.getSettings();
        // The template does all its work in script (loading the widget and calling config and
        // open), so JavaScript must be on for anything to appear.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true); // 重点：允许 DOM 存储
        // With a WebViewClient set, links followed in the page open inside this WebView rather
        // than being passed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        Formatter formatter = new Formatter();
        String uid = SharedPreferenceUtil.getUserId(mAct);
        // An empty stored name is replaced by the guest label, so the widget always receives a
        // non-empty name.
        String username = SharedPreferenceUtil.getUsername(mAct).equals("") ? "游客" : SharedPreferenceUtil.getUsername(mAct);
        // Phone and email are always sent as empty strings.
        String phone = "";
        String email = "";
        String gamename = ResourceUtil.findStringByName(mAct, "app_name");
        // Without a cached login role, both the server id and the role name become empty strings.
        MrRoleEntity entity = DataCacheHandler.getLoginRoleInfo();
        String serverId = entity != null ? entity.getServerId() : "";
        String rolename = entity != null ? entity.getRoleName() : "";
        // The template holds eight %s slots, filled in order as uid, name, email, mobile, game
        // name, server id, role name and pay total. Any literal percent sign added to it would
        // have to be written as %% for Formatter.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/YOUR_QIYU_APP_KEY.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                'onload': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +
                "                       name:\"%s\",\n" +
                "                       email:\"%s\",\n" +
                "                       mobile:\"%s\",\n" +
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n";
        // The arguments must follow the slot order above: email comes before phone because the
        // template puts email before mobile. A null value, which escapeJsString passes through
        // unchanged, is printed by Formatter as the text null.
        formatter.format(html, escapeJsString(uid), escapeJsString(username), escapeJsString(email),
                escapeJsString(phone), escapeJsString(gamename), escapeJsString(serverId),
                escapeJsString(rolename), escapeJsString(totalPay));
        // The base URL gives the page an origin, so the relative script path resolves against it;
        // the document itself comes from the formatted string.
        webView.loadDataWithBaseURL("https://qiyukf.com", formatter.toString(), "text/html", "utf-8", null);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                    || c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // toHexString drops leading zeros, so the hex is left-padded to four digits; every
                // escaped character is at most 0x2029, so four always suffice.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
