/*
 * Uploads pending analytics records in the background. It loads the stored ReportEvent and
 * ErrorReport rows in state 0 and sends the errors first. It then lets ReportManager.dispatch sort
 * the events into batches and posts the non-empty ones with the device UUID. On HTTP 200 the sent
 * rows are deleted; otherwise each row's errorCount rises and the row is updated, or deleted once
 * the count passes AnalyticsConfig.MAX_ERROR_COUNT. The task reads the manager's database and
 * writes its uploadState, so it depends on that shared manager.
 */
package com.drararia.analytics.report;

import android.text.TextUtils;

import com.drararia.analytics.AnalyticsConfig;
import com.drararia.analytics.AnalyticsSdk.LogUtils;
import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.HttpClient;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReportTask implements Runnable {
    final ReportManager reportManager;
    ReportTask(ReportManager reportManager) {
        this.reportManager = reportManager;
    }
    @Override
    public void run() {
        reportManager.uploadState = 0;
        // State 0 marks entries that have not been uploaded yet.
        List<ReportEvent> events = reportManager.database.findEventByState( 0,ReportEvent.class);
        List<ErrorReport> errors = reportManager.database.findEventByState( 0,ErrorReport.class);
        // Errors are sent even when no events are pending, and without checking that a UUID
        // exists.
        if(errors!=null&&errors.size()>0)
            uploadErrors(errors);
        if (events != null && events.size() > 0) {
            // dispatch fills these four batches from the event list; each batch carries the events
            // it holds plus the items to send.
            ReportManager.ReportBatch startBatch = reportManager.new ReportBatch("opens");
            ReportManager.ReportBatch durationBatch = reportManager.new ReportBatch("activitys");
            ReportManager.ReportBatch pagerBatch = reportManager.new ReportBatch("pagers");
            ReportManager.ReportBatch eventBatch = reportManager.new ReportBatch("events");
            reportManager.dispatch(events,startBatch, durationBatch, pagerBatch, eventBatch);
            // A batch is sent only when it has items and a UUID is available; otherwise its events
            // stay stored for a later run.
            if (startBatch.items != null && startBatch.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig.DEVICE_ACTION_URL, startBatch);
            if (durationBatch.items != null && durationBatch.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig.DEVICE_ACTIVITY_URL, durationBatch);
            if (eventBatch.items != null && eventBatch.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig.CUSTOM_EVENTS_URL, eventBatch);
        }

    }

    /**
     * On failure the retry count decides each row's fate: e.g. with a limit of 3, an event at
     * errorCount 1 becomes 2 and is written back, while one at 3 becomes 4, passes the limit and
     * is deleted.
     */
    private void upload(String url, ReportManager.ReportBatch batch) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(AnalyticsConfig.UUID_KEY, reportManager.getUuid());
        map.put(batch.key, batch.items);
        // Only exactly HTTP_OK counts as success; any other code, such as 201 or 500, goes down
        // the failure path.
        if (HttpClient.request(url, map).code == HttpURLConnection.HTTP_OK) {
            for (ReportEvent event : batch.events) {
                reportManager.database.deleteById( event.id,ReportEvent.class);
            }
            LogUtils.log("ReportManager", "上报成功====" + url);
        } else {
            for (ReportEvent event : batch.events) {
                event.errorCount++;
                if (event.errorCount > AnalyticsConfig.MAX_ERROR_COUNT) {
                    reportManager.database.deleteById(  event.id,ReportEvent.class);
                }else {
                    reportManager.database.updateById( event);
                }
            }
        }
    }

    /**
     * Converts every ErrorReport through reportManager.toErrorMap and sends them all in one
     * request under the "errors" key. Success or failure applies to the whole list, with the same
     * retry counting as upload.
     */
    private void uploadErrors(List<ErrorReport> errorReports) {
        List<Map<String, Object>> errorMaps = new ArrayList<>();
        for (ErrorReport errorReport : errorReports) {
            errorMaps.add(reportManager.toErrorMap(errorReport));
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(AnalyticsConfig.UUID_KEY, reportManager.getUuid());
        map.put("errors", errorMaps);
        if (HttpClient.request(AnalyticsConfig.ERROR_LOG_URL, map).code == HttpURLConnection.HTTP_OK) {
            for (ErrorReport event : errorReports) {
                reportManager.database.deleteById( event.id,ErrorReport.class);
            }
            LogUtils.log("ReportManager", "上报成功====" + AnalyticsConfig.ERROR_LOG_URL);
        } else {
            for (ErrorReport event : errorReports) {
                event.errorCount++;
                if (event.errorCount > AnalyticsConfig.MAX_ERROR_COUNT) {
                    reportManager.database.deleteById( event.id,ErrorReport.class);
                }else {
                    reportManager.database.updateById( event);
                }
            }
        }
    }


}
