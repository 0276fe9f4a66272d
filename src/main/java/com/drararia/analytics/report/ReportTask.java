package com.drararia.analytics.report;

import android.text.TextUtils;

import com.drararia.analytics.AnalyticsConfig2;
import com.drararia.analytics.AnalyticsSdk.LogUtils;
import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.HttpClient;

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
        if(errors!=null&&errors.size()>0)
            uploadErrors(errors);
        if (events != null && events.size() > 0) {
            ReportManager.ReportBatch eventGroup1 = reportManager.new ReportBatch("opens");
            ReportManager.ReportBatch eventGroup2 = reportManager.new ReportBatch("activitys");
            ReportManager.ReportBatch pager_group = reportManager.new ReportBatch("pagers");
            ReportManager.ReportBatch event_group = reportManager.new ReportBatch("events");
            reportManager.dispatch(events,eventGroup1, eventGroup2, pager_group, event_group);
            if (eventGroup1.items != null && eventGroup1.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig2.DEVICE_ACTION_URL, eventGroup1);
            if (eventGroup2.items != null && eventGroup2.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig2.DEVICE_ACTIVITY_URL, eventGroup2);
            if (event_group.items != null && event_group.items.length() > 0&&!TextUtils.isEmpty(reportManager.getUuid()))
                upload(AnalyticsConfig2.CUSTOM_EVENTS_URL, event_group);
        }

    }

    private void upload(String url, ReportManager.ReportBatch eventGroup) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(AnalyticsConfig2.UUID_KEY, reportManager.getUuid());
        map.put(eventGroup.key, eventGroup.items);
        if (HttpClient.request(url, map).code == 200) {
            for (ReportEvent event : eventGroup.events) {
                reportManager.database.deleteById( event.id,ReportEvent.class);
            }
            LogUtils.log("ReportManager", "上报成功====" + url);
        } else {
            for (ReportEvent event : eventGroup.events) {
                event.errorCount++;
                if (event.errorCount > AnalyticsConfig2.MAX_ERROR_COUNT) {
                    reportManager.database.deleteById(  event.id,ReportEvent.class);
                }else {
                    reportManager.database.updateById( event);
                }
            }
        }
    }

    private void uploadErrors(List<ErrorReport> errorReports) {
        List<Map<String, Object>> errorMaps = new ArrayList<>();
        for (ErrorReport errorReport : errorReports) {
            errorMaps.add(reportManager.toErrorMap(errorReport));
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(AnalyticsConfig2.UUID_KEY, reportManager.getUuid());
        map.put("errors", errorMaps);
        if (HttpClient.request(AnalyticsConfig2.ERROR_LOG_URL, map).code == 200) {
            for (ErrorReport event : errorReports) {
                reportManager.database.deleteById( event.id,ErrorReport.class);
            }
            LogUtils.log("ReportManager", "上报成功====" + AnalyticsConfig2.ERROR_LOG_URL);
        } else {
            for (ErrorReport event : errorReports) {
                event.errorCount++;
                if (event.errorCount > AnalyticsConfig2.MAX_ERROR_COUNT) {
                    reportManager.database.deleteById( event.id,ErrorReport.class);
                }else {
                    reportManager.database.updateById( event);
                }
            }
        }
    }


}
