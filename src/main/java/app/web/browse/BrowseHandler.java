/*
 * Hands browser actions and comment fetches to other classes, adding the current session and
 * tracking data on the way. actionBrowse gives the current session's token and context to
 * OpenInCustomChromeTab. getComment builds request parameters that carry tracking data, then
 * fetches through a SessionRelay keyed by clickTrackingParams.
 */
package app.web.browse;

import app.request.RequestParams;
import login.request.SessionRelay;
import app.web.client.action.OpenInCustomChromeTab;
import app.web.client.action.WebActionHandler;
import app.stream.TrackingInfo;

import java.util.Map;

import org.json.JSONObject;

public class BrowseHandler implements WebActionHandler {
   @Override public String actionBrowse(String params, String feUpdatedmetadataandtrafficResponse, JSONObject responseContext) {
      // The current session is looked up twice: once for its token and once for its context.
      return new OpenInCustomChromeTab().browse(params, SessionRelay.getCurrentSession().getToken(), SessionRelay.getCurrentSession().getContext(), responseContext, feUpdatedmetadataandtrafficResponse);
   }
   @Override
   public String getComment(String clickTrackingParams, String page, Map<String, String> extraHeaders) {
       Map<String, String> params = null;
       try {
           TrackingInfo trackingInfo_clickTrackingParams = new TrackingInfo();
           // The page argument, not clickTrackingParams, is what gets stored as the click-tracking
           // value.
           trackingInfo_clickTrackingParams.setClickTrackingParams(page);
           params = RequestParams.withTracking(extraHeaders, trackingInfo_clickTrackingParams, clickTrackingParams);
       } catch (Exception e) {

       }
       // If building the parameters throws, the fetch still runs, with params left null.
       return new SessionRelay(clickTrackingParams).fetchWithSession(params);

    }

}
