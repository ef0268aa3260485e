/*
 * Serves a Flutter method channel for a location reporting service: onMethodCall routes each
 * method name to a handler that validates the Dart arguments and then calls one LocationOpenApi
 * operation with the attached activity. openService initializes and authenticates, while
 * startReport, pauseReport, restartReport, sendReport and stopReport share one validation and
 * conversion sequence that turns a list of maps into a ShippingNoteInfo array. In these handlers,
 * validation failures and service outcomes alike reach Dart through result.success as text
 * prefixed with an operation name, so the Dart side receives a string, not an error, in both
 * cases. The channel is registered when the engine attaches, and its handler is cleared when the
 * engine detaches.
 */
package locationreport;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;

/**
 * Bridges the method channel to LocationOpenApi. openService and every report method read
 * activity, which is assigned in onAttachedToActivity and onReattachedToActivityForConfigChanges and
 * cleared in onDetachedFromActivity.
 */
public class LocationReportPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;


  /**
   * Set only by the activity lifecycle callbacks at the bottom of the class; nothing else writes
   * it.
   */
  private Activity activity;


  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The name must match the channel the Dart side opens, otherwise its calls never reach
    // onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "lib_ylz_location_report_plugin");
    channel.setMethodCallHandler(this);
  }


  /**
   * Initializes LocationOpenApi with the application on every call, before any argument is
   * checked, then authenticates with the sender code and security string sent from Dart.
   */
  private void openService(MethodCall call, Result result){
    //初始化
    LocationOpenApi.init(activity.getApplication());
    //鉴权
    if (call==null){
      // A null call ends here without ever answering result.
      return;
    }
    String enterpriseSenderCode = call.argument("enterpriseSenderCode");
    String appSecurity = call.argument("appSecurity");
    // env is never checked, so a missing argument reaches auth as null.
    String env = call.argument("env");

    // Missing or empty arguments are logged and reported through success, not result.error; the
    // first failing check wins, so an empty sender code hides a missing appSecurity.
    if (TextUtils.isEmpty(enterpriseSenderCode)){
      Log.e("LibXyzLocationReportPlu","openService: enterpriseSenderCode不能为空");
      result.success("openService: enterpriseSenderCode不能为空");
      return;
    }

    if (TextUtils.isEmpty(appSecurity)){
      Log.e("LibXyzLocationReportPlu","openService: appSecurity不能为空");
      result.success("openService: appSecurity不能为空");
      return;
    }

    // The Dart future completes only when LocationOpenApi invokes one of the two listener methods
    // below, since both answer result through success.
    LocationOpenApi.auth(activity,
            "YOUR_APP_ID",
            appSecurity,
            enterpriseSenderCode,
            env,
            new OnResultListener() {
              @Override
              public void onFailure(String errorCode, String errorMessage) {
                // Code and message are joined with a comma, e.g. code A with message B replies
                // "openService: A,B".
                result.success("openService: " + errorCode + "," + errorMessage);
              }

              @Override
              public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                // Dart gets only the number of returned shipping notes, e.g. three notes reply
                // "openService: 3"; the notes themselves are not sent back.
                result.success("openService: "+shippingNoteInfos.size());
              }
            });

  }


  /**
   * Checks driver, vehicle and shipping notes in that order, converts the notes and asks
   * LocationOpenApi to pause reporting for them; the first failing check decides the reply.
   */
  private void pauseReport(MethodCall call, Result result){

    if (call==null){
      return;
    }
    String driverName = call.argument("driverName");
    String vehicleNumber = call.argument("vehicleNumber");
    if (TextUtils.isEmpty(driverName)){
      Log.e("LibXyzLocationReportPlu","startReport: driverName不能为空");
      result.success("pauseReport: driverName不能为空");
      return;
    }
    if (TextUtils.isEmpty(vehicleNumber)){
      Log.e("LibXyzLocationReportPlu","startReport: vehicleNumber不能为空");
      result.success("pauseReport: vehicleNumber不能为空");
      return;
    }

    // hasArgument catches an absent key; the check after the read also covers a key present with a
    // null value or an empty list, and both give the same reply.
    if (!call.hasArgument("shippingNoteInfos")){
      result.success("pauseReport: shippingNoteInfos不能为空");
      return;
    }
    // Each element is cast to HashMap when the loop reads it, so a list element of another type
    // fails there with ClassCastException.
    List<HashMap<String,Object>> shippingNoteInfos = call.argument("shippingNoteInfos");
    if (shippingNoteInfos == null || shippingNoteInfos.size() == 0){
      result.success("pauseReport: shippingNoteInfos不能为空");
      return;
    }
    // One ShippingNoteInfo per map, in list order, so infos[i] matches the i-th Dart entry.
    ShippingNoteInfo[] infos = new ShippingNoteInfo[shippingNoteInfos.size()];
    for (int i=0;i<shippingNoteInfos.size();i++){
      HashMap<String, Object> s = shippingNoteInfos.get(i);
      ShippingNoteInfo info = new ShippingNoteInfo();
      // Text fields are cast straight to String: an absent key sets null, and a non-String value
      // such as a number throws ClassCastException.
      info.setEndCountrySubdivisionCode((String) s.get("endCountrySubdivisionCode"));
      info.setStartCountrySubdivisionCode((String) s.get("startCountrySubdivisionCode"));
      info.setSerialNumber((String) s.get("serialNumber"));
      info.setShippingNoteNumber((String) s.get("shippingNoteNumber"));
      // Coordinates arrive as strings and are parsed only when non-empty, so an absent or empty
      // value leaves the setter uncalled; e.g. "30.5" becomes 30.5, a non-numeric string throws
      // NumberFormatException, and a numeric Dart value throws ClassCastException at the cast.
      if (!TextUtils.isEmpty((String) s.get("startLatitude"))){
        info.setStartLatitude(Double.valueOf((String) s.get("startLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("startLongitude"))){
        info.setStartLongitude(Double.valueOf((String) s.get("startLongitude")));
      }
      info.setStartLocationText((String) s.get("startLocationText"));
      if (!TextUtils.isEmpty((String) s.get("endLatitude"))){
        info.setEndLatitude(Double.valueOf((String) s.get("endLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("endLongitude"))){
        info.setEndLongitude(Double.valueOf((String) s.get("endLongitude")));
      }
      info.setEndLocationText((String) s.get("endLocationText"));

      infos[i] = info;
    }

    // Vehicle number goes before driver name here, the reverse of the order in which they were
    // read and checked.
    LocationOpenApi.pause(activity,
            vehicleNumber, driverName,
            "",infos, new OnResultListener() {
              @Override
              public void onFailure(String errorCode, String errorMessage) {
                result.success("pauseReport: "+errorCode + "," + errorMessage);
              }

              @Override
              public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                // e.g. two notes returned reply "pauseReport: 2".
                result.success("pauseReport: " + shippingNoteInfos.size());
              }
            });

  }


  /**
   * Same checks and conversion as pauseReport, ending in LocationOpenApi.restart; replies carry
   * the reStartReport prefix, which matches the channel method name rather than this method's
   * name.
   */
  private void restartReport(MethodCall call, Result result){
    if (call==null){
      return;
    }
    String driverName = call.argument("driverName");
    String vehicleNumber = call.argument("vehicleNumber");
    if (TextUtils.isEmpty(driverName)){
      Log.e("LibXyzLocationReportPlu","startReport: driverName不能为空");
      result.success("reStartReport: driverName不能为空");
      return;
    }
    if (TextUtils.isEmpty(vehicleNumber)){
      Log.e("LibXyzLocationReportPlu","startReport: vehicleNumber不能为空");
      result.success("reStartReport: vehicleNumber不能为空");
      return;
    }

    if (!call.hasArgument("shippingNoteInfos")){
      result.success("reStartReport: shippingNoteInfos不能为空");
      return;
    }
    List<HashMap<String,Object>> shippingNoteInfos = call.argument("shippingNoteInfos");
    if (shippingNoteInfos == null || shippingNoteInfos.size() == 0){
      result.success("reStartReport: shippingNoteInfos不能为空");
      return;
    }
    ShippingNoteInfo[] infos = new ShippingNoteInfo[shippingNoteInfos.size()];
    for (int i=0;i<shippingNoteInfos.size();i++){
      HashMap<String, Object> s = shippingNoteInfos.get(i);
      ShippingNoteInfo info = new ShippingNoteInfo();
      info.setEndCountrySubdivisionCode((String) s.get("endCountrySubdivisionCode"));
      info.setStartCountrySubdivisionCode((String) s.get("startCountrySubdivisionCode"));
      info.setSerialNumber((String) s.get("serialNumber"));
      info.setShippingNoteNumber((String) s.get("shippingNoteNumber"));
      if (!TextUtils.isEmpty((String) s.get("startLatitude"))){
        info.setStartLatitude(Double.valueOf((String) s.get("startLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("startLongitude"))){
        info.setStartLongitude(Double.valueOf((String) s.get("startLongitude")));
      }
      info.setStartLocationText((String) s.get("startLocationText"));
      if (!TextUtils.isEmpty((String) s.get("endLatitude"))){
        info.setEndLatitude(Double.valueOf((String) s.get("endLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("endLongitude"))){
        info.setEndLongitude(Double.valueOf((String) s.get("endLongitude")));
      }
      info.setEndLocationText((String) s.get("endLocationText"));

      infos[i] = info;
    }

    // The listener has the same shape as in pauseReport, so failure and success replies follow the
    // same "name: code,message" and "name: count" forms.
    LocationOpenApi.restart(activity,
            vehicleNumber, driverName,
            "",infos, new OnResultListener() {
              @Override
              public void onFailure(String errorCode, String errorMessage) {
                result.success("reStartReport: "+errorCode + "," + errorMessage);
              }

              @Override
              public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                result.success("reStartReport: " + shippingNoteInfos.size());
              }
            });

  }

  /**
   * Same checks and conversion as the other report handlers, but send takes an
   * OnSendResultListener whose failure callback also receives a list of notes.
   */
  private void sendReport(MethodCall call, Result result){
    if (call==null){
      return;
    }
    String driverName = call.argument("driverName");
    String vehicleNumber = call.argument("vehicleNumber");
    if (TextUtils.isEmpty(driverName)){
      Log.e("LibXyzLocationReportPlu","startReport: driverName不能为空");
      result.success("sendReport: driverName不能为空");
      return;
    }
    if (TextUtils.isEmpty(vehicleNumber)){
      Log.e("LibXyzLocationReportPlu","startReport: vehicleNumber不能为空");
      result.success("sendReport: vehicleNumber不能为空");
      return;
    }

    if (!call.hasArgument("shippingNoteInfos")){
      result.success("sendReport: shippingNoteInfos不能为空");
      return;
    }
    List<HashMap<String,Object>> shippingNoteInfos = call.argument("shippingNoteInfos");
    if (shippingNoteInfos == null || shippingNoteInfos.size() == 0){
      result.success("sendReport: shippingNoteInfos不能为空");
      return;
    }
    ShippingNoteInfo[] infos = new ShippingNoteInfo[shippingNoteInfos.size()];
    for (int i=0;i<shippingNoteInfos.size();i++){
      HashMap<String, Object> s = shippingNoteInfos.get(i);
      ShippingNoteInfo info = new ShippingNoteInfo();
      info.setEndCountrySubdivisionCode((String) s.get("endCountrySubdivisionCode"));
      info.setStartCountrySubdivisionCode((String) s.get("startCountrySubdivisionCode"));
      info.setSerialNumber((String) s.get("serialNumber"));
      info.setShippingNoteNumber((String) s.get("shippingNoteNumber"));
      if (!TextUtils.isEmpty((String) s.get("startLatitude"))){
        info.setStartLatitude(Double.valueOf((String) s.get("startLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("startLongitude"))){
        info.setStartLongitude(Double.valueOf((String) s.get("startLongitude")));
      }
      info.setStartLocationText((String) s.get("startLocationText"));
      if (!TextUtils.isEmpty((String) s.get("endLatitude"))){
        info.setEndLatitude(Double.valueOf((String) s.get("endLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("endLongitude"))){
        info.setEndLongitude(Double.valueOf((String) s.get("endLongitude")));
      }
      info.setEndLocationText((String) s.get("endLocationText"));

      infos[i] = info;
    }

    LocationOpenApi.send(activity,
            vehicleNumber, driverName,
            "",infos, new OnSendResultListener() {

              @Override
              public void onFailure(String errorCode, String errorMessage, List<ShippingNoteInfo> shippingNoteInfos) {
                // The notes passed to onFailure are dropped; Dart sees only code and message.
                result.success("sendReport: "+errorCode + "," + errorMessage);
              }

              @Override
              public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                // No separator follows the prefix here, e.g. four notes reply "sendReport4",
                // unlike the "name: count" form of the other handlers.
                result.success("sendReport"+shippingNoteInfos.size());
              }
            });

  }

  /**
   * Repeats the conversion loop of the other report handlers line for line, so a field added to
   * the ShippingNoteInfo mapping must be added in all five handlers to reach every operation.
   */
  private void startReport(MethodCall call, Result result){
    if (call==null){
      return;
    }
    String driverName = call.argument("driverName");
    String vehicleNumber = call.argument("vehicleNumber");
    if (TextUtils.isEmpty(driverName)){
      Log.e("LibXyzLocationReportPlu","startReport: driverName不能为空");
      result.success("startReport: driverName不能为空");
      return;
    }
    if (TextUtils.isEmpty(vehicleNumber)){
      Log.e("LibXyzLocationReportPlu","startReport: vehicleNumber不能为空");
      result.success("startReport: vehicleNumber不能为空");
      return;
    }

    if (!call.hasArgument("shippingNoteInfos")){
      result.success("startReport: shippingNoteInfos不能为空");
      return;
    }
    List<HashMap<String,Object>> shippingNoteInfos = call.argument("shippingNoteInfos");
    if (shippingNoteInfos == null || shippingNoteInfos.size() == 0){
      result.success("startReport: shippingNoteInfos不能为空");
      return;
    }
    ShippingNoteInfo[] infos = new ShippingNoteInfo[shippingNoteInfos.size()];
    for (int i=0;i<shippingNoteInfos.size();i++){
      HashMap<String, Object> s = shippingNoteInfos.get(i);
      ShippingNoteInfo info = new ShippingNoteInfo();
      info.setEndCountrySubdivisionCode((String) s.get("endCountrySubdivisionCode"));
      info.setStartCountrySubdivisionCode((String) s.get("startCountrySubdivisionCode"));
      info.setSerialNumber((String) s.get("serialNumber"));
      info.setShippingNoteNumber((String) s.get("shippingNoteNumber"));
      if (!TextUtils.isEmpty((String) s.get("startLatitude"))){
        info.setStartLatitude(Double.valueOf((String) s.get("startLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("startLongitude"))){
        info.setStartLongitude(Double.valueOf((String) s.get("startLongitude")));
      }
      info.setStartLocationText((String) s.get("startLocationText"));
      if (!TextUtils.isEmpty((String) s.get("endLatitude"))){
        info.setEndLatitude(Double.valueOf((String) s.get("endLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("endLongitude"))){
        info.setEndLongitude(Double.valueOf((String) s.get("endLongitude")));
      }
      info.setEndLocationText((String) s.get("endLocationText"));

      infos[i] = info;
    }

    // On success the reply carries the count the service returned, e.g. "startReport: 1" for one
    // note.
    LocationOpenApi.start(activity,vehicleNumber,driverName,"",infos,new OnResultListener() {
      @Override
      public void onFailure(String errorCode, String errorMessage) {
        result.success("startReport: "+errorCode + "," + errorMessage);
      }

      @Override
      public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
        result.success("startReport: " + shippingNoteInfos.size());
      }
    });

  }

  /**
   * Unlike the other report handlers, this reads vehicleNumber only after driverName passes and
   * logs nothing on a failed check; replies otherwise keep the same "name: message" form.
   */
  private void stopReport(MethodCall call, Result result){
    if (call==null){
      return;
    }
    String driverName = call.argument("driverName");
    if (TextUtils.isEmpty(driverName)){
      result.success("stopReport: driverName不能为空");
      return;
    }
    String vehicleNumber = call.argument("vehicleNumber");
    if (TextUtils.isEmpty(vehicleNumber)){
      result.success("stopReport: vehicleNumber不能为空");
      return;
    }

    if (!call.hasArgument("shippingNoteInfos")){
      result.success("stopReport: shippingNoteInfos不能为空");
      return;
    }
    List<HashMap<String,Object>> shippingNoteInfos = call.argument("shippingNoteInfos");
    if (shippingNoteInfos == null || shippingNoteInfos.size() == 0){
      result.success("stopReport: shippingNoteInfos不能为空");
      return;
    }
    ShippingNoteInfo[] infos = new ShippingNoteInfo[shippingNoteInfos.size()];
    for (int i=0;i<shippingNoteInfos.size();i++){
      HashMap<String, Object> s = shippingNoteInfos.get(i);
      ShippingNoteInfo info = new ShippingNoteInfo();
      info.setEndCountrySubdivisionCode((String) s.get("endCountrySubdivisionCode"));
      info.setStartCountrySubdivisionCode((String) s.get("startCountrySubdivisionCode"));
      info.setSerialNumber((String) s.get("serialNumber"));
      info.setShippingNoteNumber((String) s.get("shippingNoteNumber"));
      if (!TextUtils.isEmpty((String) s.get("startLatitude"))){
        info.setStartLatitude(Double.valueOf((String) s.get("startLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("startLongitude"))){
        info.setStartLongitude(Double.valueOf((String) s.get("startLongitude")));
      }
      info.setStartLocationText((String) s.get("startLocationText"));
      if (!TextUtils.isEmpty((String) s.get("endLatitude"))){
        info.setEndLatitude(Double.valueOf((String) s.get("endLatitude")));
      }
      if (!TextUtils.isEmpty((String) s.get("endLongitude"))){
        info.setEndLongitude(Double.valueOf((String) s.get("endLongitude")));
      }
      info.setEndLocationText((String) s.get("endLocationText"));

      infos[i] = info;
    }

    // Replies mirror startReport: "stopReport: A,B" on failure and "stopReport: n" on success.
    LocationOpenApi.stop(activity, vehicleNumber, driverName, "", infos, new OnResultListener() {
      @Override
      public void onFailure(String errorCode, String errorMessage) {
        result.success("stopReport: "+errorCode + "," + errorMessage);
      }

      @Override
      public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
        result.success("stopReport: " + shippingNoteInfos.size());
      }
    });

  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    // call.method selects the handler, and each case passes on the same result; the handler
    // answers it at once for a failed check, or later from a LocationOpenApi listener.
    switch (call.method){
      case "getPlatformVersion":
        // The only case that touches neither activity nor LocationOpenApi, so it works before an
        // activity attaches.
        result.success("Android " + Build.VERSION.RELEASE);
        break;
      case "openService":
        //初始化
        this.openService(call,result);
        break;
      case "startReport":
        //开始上报
        this.startReport(call,result);
        break;
      case "pauseReport":
        // 暂停上报
        this.pauseReport(call,result);
        break;
      case "stopReport":
        // 停止上报
        this.stopReport(call,result);
        break;
      case "sendReport":
        // 发送上报
        this.sendReport(call,result);
        break;
      case "reStartReport":
        // 重启
        this.restartReport(call,result);
        break;
      default:
        // Any other name, including a differently cased one such as restartReport, gets
        // notImplemented, which Dart receives as a MissingPluginException.
        result.notImplemented();
    }
  }


  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Clearing the handler stops the engine routing further calls here; the channel field itself
    // is left as it is.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // Every handler except getPlatformVersion depends on activity.
    this.activity = binding.getActivity();
  }

  /**
   * Left empty, so activity keeps the old instance until onReattachedToActivityForConfigChanges
   * replaces it.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    // Picks up the recreated activity after a configuration change.
    this.activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    // Until another attach, openService throws NullPointerException at activity.getApplication(),
    // and the report handlers pass null on to LocationOpenApi.
    this.activity = null;
  }

}
