package br.com.sellara.standardlibrary.models.ranked_content;

import android.content.Context;
import android.util.Log;

import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the ranking server at the address of the string resource ranking_server_url. Each
 * content's points are kept under a label, the package of the app that sends them.
 */
public class RankedContentBO {

    private static final String LOG_TAG = "RankedContentBO";
    private static final int TIMEOUT = 10 * 1000;

    private Context context;

    public RankedContentBO(Context context) {
        this.context = context;
    }

    /**
     * Calls the listener with the limit contents of label with the most points, highest first, or
     * with null when the ranking can't be read. With background set, this runs on a new thread.
     */
    public void getRanking(final int limit, final String label, final RankedContentsListener listener, boolean background) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                List<RankedContent> ranking = null;
                try {
                    ranking = readRanking(limit, label);
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Ranking not read: " + e);
                }
                listener.onRankingImported(ranking);
            }
        };
        if (background) {
            new Thread(request).start();
        } else {
            request.run();
        }
    }

    private List<RankedContent> readRanking(int limit, String label) throws IOException {
        HttpURLConnection connection = open("/ranking?label=" + URLEncoder.encode(label, "UTF-8") + "&limit=" + limit);
        List<RankedContent> ranking = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                ranking.add(new RankedContent(fields[0], Integer.valueOf(fields[1])));
            }
        }
        return ranking;
    }

    /**
     * Adds each content's pointsToAdd to its uuid under its label, in the background. A failure is
     * logged and dropped.
     */
    public void toRankContents(final List<RankedContent> contents) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (RankedContent content : contents) {
                        body.append(content.label).append('\t').append(content.getUuid()).append('\t').append(content.pointsToAdd).append('\n');
                    }
                    HttpURLConnection connection = open("/points");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Points not added: " + e);
                }
            }
        }).start();
    }

    private HttpURLConnection open(String path) throws IOException {
        // The device's own connectivity decides, as it would for any request it sends.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw new IOException("no network");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.ranking_server_url) + path).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
