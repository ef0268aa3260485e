// Stand-in for AMap's AMapCarInfo: the truck's plate, type, size and load.
package com.amap.api.navi.model;

public class AMapCarInfo {
    public String carNumber, carType, vehicleAxis, vehicleWidth, vehicleHeight, vehicleLength, vehicleWeight,
            vehicleLoad, vehicleSize;
    public boolean isVehicleLoadSwitch;
}
