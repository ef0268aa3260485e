// Stand-in for the Flutter engine's FlutterApplication: a plain Application, as the host needs nothing more here.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
