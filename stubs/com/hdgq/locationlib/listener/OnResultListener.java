// Stand-in for the freight location SDK's OnResultListener.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
    void onFailure(String errorCode, String errorMessage);

    void onSuccess(List<ShippingNoteInfo> shippingNoteInfos);
}
