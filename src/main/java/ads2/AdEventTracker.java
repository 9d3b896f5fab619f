/*
 * Records analytics for mediated ad events. logAdEvent is the entry point: it normalizes the
 * network name once, sends a full ad record to Analytics.logAd, and then calls reportEvent.
 * reportEvent joins the event label and the ad type into one label and sends it to two trackers,
 * AdjustHelper and AnalyticsFacade. For one specific ad type, logAdEvent also builds a JSON
 * summary of the ad and hands its string to MediationSdkManager.notifyAdResult. All members are
 * static, and the only shared state is TAG.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import codec.StringDecoder;

import app.core2.ActivityContextHolder;

import app.log.AdjustHelper;
import app.log.AnalyticsFacade;
import app.log.MediationSdkManager;

import analytics.Analytics;

import org.json.JSONObject;

/**
 * Ad event tracking and logging
 */
public class AdEventTracker {
  
  /**
   * Log tag for the unknown-network message in normalizeNetwork. It is set once, when the class
   * loads, by the static block below.
   */
  private static String TAG = "";

  static {
    TAG = StringDecoder.decode(new byte[]{}, "");
  }
  
  /**
   * Log ad event for an ad passed as Object
   */
  public static void logAdObject(String type, String label, Object adInfo) {
    // The cast lets callers that hold the ad as an Object reuse logAdEvent. A non-MaxAd argument
    // throws ClassCastException, and null passes the cast but fails on the first ad call inside
    // logAdEvent.
    logAdEvent(type, label, (com.applovin.mediation.MaxAd) adInfo);
  }

  /**
   * Both ad and its network name must be non-null, because normalizeNetwork calls hashCode on the
   * name before any try block is entered.
   */
  public static void logAdEvent(String adType, String eventLabel, MaxAd ad) {
    // The name is normalized once and reused for both the Analytics record and reportEvent, so
    // both see the same value.
    String networkName = normalizeNetwork(ad.getNetworkName());
    // The ad unit id is passed in two argument positions, next to the label, type, revenue,
    // normalized network and placement. This call is outside any try, so an exception here reaches
    // the caller and skips reportEvent and the JSON step.
    Analytics.logAd(
        StringDecoder.decode(new byte[]{}, ""),
        eventLabel,
        ad.getAdUnitId(),
        StringDecoder.decode(new byte[]{}, ""),
        adType,
        ad.getRevenue(),
        StringDecoder.decode(new byte[]{}, ""),
        ad.getAdUnitId(),
        networkName,
        ad.getNetworkPlacement());
    // reportEvent catches its own tracker failures, so the JSON step below still runs when a
    // tracker throws.
    reportEvent(eventLabel, adType, networkName);
    // This try covers the checked JSONException from JSONObject.put and any failure in getFormat
    // or notifyAdResult. All of them are swallowed here.
    try {
      // TextUtils.equals does not throw on a null adType.
      if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, ""))) {
        JSONObject parameter = new JSONObject();
          parameter.put(StringDecoder.decode(new byte[]{}, ""), eventLabel);
          parameter.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
          parameter.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
          // Unlike the Analytics record, this entry uses the raw network name from the ad, not the
          // normalized one.
          parameter.put(StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName());
          parameter.put(StringDecoder.decode(new byte[]{}, ""), ad.getFormat().getDisplayName());
          parameter.put(StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId());
          // Revenue is stored a second time under a different key from the one above, so the JSON
          // carries it twice.
          parameter.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
          parameter.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
          // Only the serialized string is passed on; the JSONObject is not kept after this call.
          MediationSdkManager.notifyAdResult(parameter.toString());
      }
    } catch (Exception ex) {
      // Ignore
    }
  }


  
  /**
   * Report analytics events
   */
  private static void reportEvent(String eventName, String adType, String networkName) {
    // ignore has an empty body, so this call has no effect.
    ignore(adType, eventName);
    
    // Additional event label creation for analytics
    String eventLabel = eventName + StringDecoder.decode(new byte[]{}, "") + adType;
    
    // Analytics tracking
    try {
      // The label is eventName, then a fixed separator, then adType. Each tracker has its own try
      // block, so a failure in the Adjust helper does not stop the AnalyticsFacade call; errors
      // are only printed.
      AdjustHelper.trackMappedEventSimple(eventLabel);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    try {
      // The normalized network name is sent as a value next to the combined label. The context is
      // fetched from ActivityContextHolder at call time.
      AnalyticsFacade.onEvent(ActivityContextHolder.getContext(), eventLabel, networkName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Does nothing
   */
  private static void ignore(String type, String label) {
  }
  
  /**
   * Normalize network names; unknown names are logged and returned unchanged
   */
  public static String normalizeNetwork(String network) {
    // Match on the hash first, then confirm with equals
    int index;
    // On a confirmed match, break matched jumps past the index = -1 fallback. A hash hit that then
    // fails equals uses a plain break out of the switch and lands on that fallback.
    matched: {
      // A null network throws NullPointerException here. The hash picks a single case, and equals
      // then rules out other strings with the same hash. For example, an input whose hash is
      // 2336756 and which equals that case's string gets index 13.
      switch (network.hashCode()) {
        case -2118473762:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 10;
            break matched;
          }
          break;
        case -2101398755:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 3;
            break matched;
          }
          break;
        case -2101048242:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 11;
            break matched;
          }
          break;
        case -1911674237:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 19;
            break matched;
          }
          break;
        case -1841273621:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 32;
            break matched;
          }
          break;
        case -1815097323:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 20;
            break matched;
          }
          break;
        case -1797095055:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 22;
            break matched;
          }
          break;
        case -1721428911:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 25;
            break matched;
          }
          break;
        case -1654014959:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 26;
            break matched;
          }
          break;
        case -1483680708:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 30;
            break matched;
          }
          break;
        case -1449420461:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 2;
            break matched;
          }
          break;
        case -1275066445:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 7;
            break matched;
          }
          break;
        case -1207509743:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 29;
            break matched;
          }
          break;
        case -1164953351:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 15;
            break matched;
          }
          break;
        case -885611305:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 8;
            break matched;
          }
          break;
        case -795510179:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 16;
            break matched;
          }
          break;
        case -792031545:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 6;
            break matched;
          }
          break;
        case -646417621:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 1;
            break matched;
          }
          break;
        case -513187163:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 4;
            break matched;
          }
          break;
        case 2336756:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 13;
            break matched;
          }
          break;
        case 2390490:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 14;
            break matched;
          }
          break;
        case 2424269:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 17;
            break matched;
          }
          break;
        case 2581482:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 21;
            break matched;
          }
          break;
        case 63078704:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 27;
            break matched;
          }
          break;
        case 82545010:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 28;
            break matched;
          }
          break;
        case 149942051:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 12;
            break matched;
          }
          break;
        case 561774310:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 5;
            break matched;
          }
          break;
        case 822154038:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 9;
            break matched;
          }
          break;
        case 1214795319:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 0;
            break matched;
          }
          break;
        case 1536087374:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 18;
            break matched;
          }
          break;
        case 1550256801:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 31;
            break matched;
          }
          break;
        case 1553154373:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 23;
            break matched;
          }
          break;
        case 2015979731:
          if (network.equals(StringDecoder.decode(new byte[]{}, ""))) {
            index = 24;
            break matched;
          }
          break;
      }
      // This is reached for any input whose hash is not listed, or whose hash is listed but fails
      // equals. The value -1 falls to the default branch below.
      index = -1;
    }
    String k;
    // Each index from 0 to 32 maps to one output name, and some indexes share an output: 0, 1 and
    // 2 all give the same name, as do 6 and 7. Distinct inputs can therefore normalize to the same
    // string.
    switch (index) {
      case 0:
      case 1:
      case 2:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 3:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 4:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 5:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 6:
      case 7:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 8:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 9:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 10:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 11:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 12:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 13:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 14:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 15:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 16:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 17:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 18:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 19:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 20:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 21:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 22:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 23:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 24:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 25:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 26:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 27:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 28:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 29:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 30:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 31:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      case 32:
        k = StringDecoder.decode(new byte[]{}, "");
        break;
      default:
        // An unknown name is logged at error level as a fixed message followed by the input, then
        // returned unchanged.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + network);
        return network;
    }
    // Only the known-name path reaches this line; every other index has already returned in the
    // default branch, so k is always assigned.
    return k;
  }
}
