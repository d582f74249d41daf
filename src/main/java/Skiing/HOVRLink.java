package Skiing;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts high scores to the HOVR high-score service. Its address is the "hovr.url" setting
 * (a system property); with no address set, scores are not posted.
 */
public final class HOVRLink {
    /**
     * Null until Init runs, and still null when "hovr.url" is unset; PostHighScore then posts
     * nothing.
     */
    private String url;

    public void Init() {
        url = System.getProperty("hovr.url");
    }

    /**
     * Sends "score=N" in an HTTP POST on a thread of its own, so the game thread never waits on
     * the network.
     */
    public void PostHighScore(final long score) {
        // No address means no thread is started and the score is dropped.
        if (url == null) return;
        new Thread() {
            public void run() {
                HttpConnection connection = null;
                try {
                    connection = (HttpConnection) Connector.open(url);
                    connection.setRequestMethod(HttpConnection.POST);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.openOutputStream();
                    // The body is "score=" and the decimal value, e.g. "score=98765": ASCII only.
                    out.write(("score=" + score).getBytes());
                    out.close();
                    // The body stream is closed before the response code is asked for.
                    int code = connection.getResponseCode();
                    if (code != HttpConnection.HTTP_OK) System.out.println("HOVR: score not taken, HTTP " + code);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // connection is still null when Connector.open throws; a failing close is
                        // ignored because the post is already over.
                        if (connection != null) connection.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }.start();
    }
}
