// Stand-in for the freight location SDK's OnSendResultListener.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnSendResultListener {
    void onFailure(String errorCode, String errorMessage, List<ShippingNoteInfo> shippingNoteInfos);

    void onSuccess(List<ShippingNoteInfo> shippingNoteInfos);
}
