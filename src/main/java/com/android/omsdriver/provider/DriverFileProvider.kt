/*
 * Plain FileProvider subclass, kept by @Keep through code shrinking.
 */
package com.android.omsdriver.provider

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
class DriverFileProvider : FileProvider()
