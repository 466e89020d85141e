/*
 * Opens the store link held in a string resource, picking its form from which store IntentHelper
 * reports. Each branch hands IntentHelper.openLink a primary link and a web fallback.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1623667357_b49daf08ed {

    public void runIntent(Context context) {
        Context ctxt = context.getApplicationContext();

        // The store link to open.
        String sublink = ctxt.getResources().getString(R.string.Googleplay_1623667357_b49daf08ed_sublink);
        if (IntentHelper.isAmazonStore()) {
            String amazon = IntentHelper.getAmazonAppId(sublink);
            // An empty app id gets a toast instead of a link.
            if (amazon.length() > 0) {
                IntentHelper.openLink(context, "amzn://apps/" + amazon, "http://www.amazon.com/gp/mas/dl/" + amazon);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (IntentHelper.isAlternateStore()) {
            String query = IntentHelper.getAlternateStoreLink(context, sublink);
            // A null or empty query opens nothing and shows no message.
            if (query != null && !query.equals("")) {
                IntentHelper.openLink(context, query, query);
            }
        } else {
            IntentHelper.openLink(context, "market://" + sublink, !(sublink.startsWith("details?") || sublink.startsWith("developer?")) ? !sublink.startsWith("dev?") ? "http://play.google.com/store/" + sublink : "https://play.google.com/store/apps/" + sublink : "http://play.google.com/store/apps/" + sublink);
        }

    }

}
