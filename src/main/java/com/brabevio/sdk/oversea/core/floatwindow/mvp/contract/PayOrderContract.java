/*
 * Order status query by uid and order, with view callbacks for a success message or a failure
 * message.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface PayOrderContract {

    interface PayOrderPresenter {
        void queryOrderStatus(String uid, String order);
    }

    interface PayOrderView {
        void showSuccess(String msg);

        void showFailure(String msg);
    }
}
