/*
 * Builds a query-only URI string from a ReportInfo and writes page times as debug log lines.
 */
package gmcc.vod.sdk;

import android.net.Uri;

/**
 * Analytics: report parameters become a query string, and page times go to the log.
 */
public class ReportUtils {

    public static void reportPageTime(String label, long durationMs, String pageName) {
        LogUtils.log("page time " + label + " " + durationMs + "ms " + pageName);
    }

    public static String buildUrlWithPage(ReportInfo info, String pageName) {
        // Parses the built string and appends pageName as the last parameter.
        return Uri.parse(buildUrl(info)).buildUpon().appendQueryParameter("pageName", pageName).build().toString();
    }

    public static String buildUrl(ReportInfo info) {
        // With no scheme or path the result is only the query: pageId p1 with page id a and name b
        // gives "?pageId=p1&page=a&pageTitle=b", with values percent-encoded.
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("pageId", info.pageId);
        if (info.page != null) {
            builder.appendQueryParameter("page", info.page.id).appendQueryParameter("pageTitle", info.page.name);
        }
        if (info.storey != null) {
            builder.appendQueryParameter("storey", info.storey.id).appendQueryParameter("storeyPos", info.storey.pos);
        }
        if (info.event != null) {
            builder.appendQueryParameter("id", info.event.gameId).appendQueryParameter("pos", info.event.position);
        }
        return builder.build().toString();
    }
}
