/*
 * Builds a DeviceReq from the shared device id, fixed model and type values and the Build fields.
 * getOsName turns the running SDK level into a constant name from Build.VERSION_CODES.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.os.Build;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;

import java.lang.reflect.Field;

public class DeviceUtils {

    /**
     * Any exception is logged and gives null, so callers must handle a null result.
     */
    public static DeviceReq getDeviceObject() {
        DeviceReq deviceReq = null;
        try {
            deviceReq = new DeviceReq();
            deviceReq.setId(WindmillConfiguration.deviceId);
            deviceReq.setModel("PC_WINDOWS");
            deviceReq.setModelNo(Build.MODEL);
            deviceReq.setModelName(Build.MODEL);
            deviceReq.setOsName(getOsName());
            deviceReq.setOsVersion(Build.VERSION.RELEASE);
            deviceReq.setManufacturer(Build.MANUFACTURER);
            deviceReq.setType("phone");
        } catch (Exception ex) {
            Logger.logException(ex);
            deviceReq = null;
        }
        return deviceReq;
    }

    /**
     * The context is not read.
     */
    public static String getDeviceId(Context context) {
        String deviceId = WindmillConfiguration.deviceId;
        return deviceId;
    }

    /**
     * Appends the name of each public VERSION_CODES constant equal to SDK_INT. No match gives "",
     * and several matches are joined with no separator.
     */
    public static String getOsName() {
        StringBuilder builder = new StringBuilder();
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The receiver is ignored for static fields. A field unreadable as int keeps -1
                // and never matches.
                fieldValue = field.getInt(new Object());
            } catch (Exception ignored) {
                Logger.logException(ignored);
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(fieldName);
            }
        }
        return builder.toString();
    }
}
