/*
 * Download contract: download(url, destination) reports its result back through a Listener's
 * success, failure and progress callbacks.
 */
package com.mitenor.employee.ui.activity.course;

public interface DownloadFile {
    void download(String url, String destinationUrl);

    interface Listener {
        void onSuccess(String url, String destinationUrl);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int max);
    }
}
