package com.brabevio.sdk.oversea.core.api;

/**
 * TRFloatWindowActivity 显示的页面，作为 intent extra "extra_flow_view_type" 传递
 */
public enum TRFunctionViewType {
    /**
     * Any value other than Welcome, including Fans, opens the web page layout.
     */
    TRFunctionTypeWelcome,
    TRFunctionTypeFans,
    TRFunctionTypePay
}
