/*
 * Lists the payment routes as enum constants, and there are exactly two.
 */
package com.brabevio.sdk.oversea.core.pay;

/**
 * 支付方式
 */
public enum TRPayType {
    Google,
    Web
}
